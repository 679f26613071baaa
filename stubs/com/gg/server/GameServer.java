package com.gg.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the game's server (sign-in and orders): an HTTP server on 127.0.0.1 that serves
 * one app and answers the SDK's four requests from what it is sent. Every reply is
 * {"code":0,"msg":…,"data":{…}}; a refusal has a non-zero code and no data.
 */
public class GameServer {
    private final HttpServer server;
    private final String appId;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, String> appSecrets = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final AtomicLong orders = new AtomicLong();

    public GameServer(int port, String appId) throws IOException {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        handle("/api/config", this::apiConfig);
        handle("/init/params", this::initParams);
        handle("/user/login", this::login);
        handle("/order/create", this::createOrder);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The channel and user an access token was issued to, or null.
     */
    public String userOf(String accessToken) {
        return users.get(accessToken);
    }

    private JSONObject apiConfig(JSONObject request, HttpExchange exchange) throws JSONException {
        return new JSONObject().put("app_id", appId).put("server_time", System.currentTimeMillis());
    }

    private JSONObject initParams(JSONObject request, HttpExchange exchange) throws JSONException {
        int channelId = request.getInt("channel_id");
        JSONArray keys = request.getJSONArray("keys");
        JSONObject params = new JSONObject();
        for (int i = 0; i < keys.length(); i++) {
            if ("appSecret".equals(keys.getString(i))) {
                params.put("appSecret", appSecrets.computeIfAbsent(channelId, id -> newToken()));
            }
        }
        return new JSONObject().put("channel_params", params.toString());
    }

    private JSONObject login(JSONObject request, HttpExchange exchange) throws JSONException, Refusal {
        JSONObject loginData = new JSONObject(request.getString("login_data"));
        String userId = loginData.optString("user_id");
        if (userId.isEmpty() || loginData.optString("channel_token").isEmpty()) {
            throw new Refusal(-2, "user_id and channel_token are required");
        }
        String accessToken = newToken();
        users.put(accessToken, request.getInt("channel_id") + ":" + userId);
        return new JSONObject().put("access_token", accessToken);
    }

    private JSONObject createOrder(JSONObject request, HttpExchange exchange) throws JSONException, Refusal {
        if (request.optString("product_id").isEmpty() || request.optInt("amount") <= 0) {
            throw new Refusal(10002, "an order needs a product and a positive amount");
        }
        String orderId = String.format("%d%06d", System.currentTimeMillis(), orders.incrementAndGet() % 1_000_000);
        String notifyUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/order/notify";
        return new JSONObject()
                .put("order_id", orderId)
                .put("pay_param", new JSONObject().put("notifyURL", notifyUrl).toString());
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private interface Answer {
        JSONObject data(JSONObject request, HttpExchange exchange) throws JSONException, Refusal;
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(String path, Answer answer) {
        server.createContext(path, exchange -> {
            Map<String, Object> reply = new HashMap<>();
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("[game server] " + path + " " + body);
                JSONObject request = new JSONObject(body);
                if (!appId.equals(request.optString("app_id"))) {
                    throw new Refusal(1001, "unknown app " + request.optString("app_id"));
                }
                reply.put("data", answer.data(request, exchange));
                reply.put("code", 0);
                reply.put("msg", "ok");
            } catch (Refusal refusal) {
                reply.put("code", refusal.code);
                reply.put("msg", refusal.getMessage());
            } catch (JSONException e) {
                reply.put("code", 1000);
                reply.put("msg", "bad request: " + e.getMessage());
            }
            byte[] bytes = new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }
}
