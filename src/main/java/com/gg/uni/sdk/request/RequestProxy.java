/*
 * Talks to the game's server for the API config, the channel's init parameters, login and order
 * creation. Every request goes through post, which builds a JSON body, sends it on a new thread
 * and posts the result back to the main looper. One object plays all four request roles, so each
 * getter returns this and every request shares the manifest reader and the handler. The public
 * methods differ only in their path, their extra fields and the Reader that turns a code-0 reply
 * into the result.
 */
package com.gg.uni.sdk.request;

import android.os.Handler;
import android.os.Looper;

import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.bean.Order;
import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.bean.ServerConfig;
import com.gg.uni.sdk.bean.User;
import com.gg.uni.sdk.request.iterf.IApiConfigReader;
import com.gg.uni.sdk.request.iterf.IInitRequest;
import com.gg.uni.sdk.request.iterf.ILoginRequest;
import com.gg.uni.sdk.request.iterf.IPayRequest;
import com.gg.uni.sdk.request.iterf.IRequestCallback;
import com.gg.uni.sdk.request.iterf.IRequestProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The client of the game's server. Each request is one JSON POST to the base URL of the meta-data
 * com_gg_uni_server_url, sent off the main thread; the reply {"code":…,"msg":…,"data":{…}} is
 * handed to the callback on the main thread, a non-zero code or no reply as onFailed.
 */
public class RequestProxy implements IRequestProxy, IApiConfigReader, IInitRequest, ILoginRequest, IPayRequest {
    /**
     * The failure code used when a request throws: a network error, a reply that cannot be parsed,
     * or a reply missing a field the Reader needs.
     */
    private static final int NO_REPLY = -1;

    private final IMetaDataTool metaDataTool;
    /**
     * Bound to the main looper at construction, so callbacks run on the main thread whatever
     * thread started the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestProxy(IMetaDataTool metaDataTool) {
        this.metaDataTool = metaDataTool;
    }

    @Override
    public IApiConfigReader getApiConfigReader() {
        return this;
    }

    @Override
    public IInitRequest getInitRequest() {
        return this;
    }

    @Override
    public ILoginRequest getLoginRequest() {
        return this;
    }

    @Override
    public IPayRequest getPayRequest() {
        return this;
    }

    @Override
    public void getApiConfig(IRequestCallback<ServerConfig> callback) {
        // The data object is turned back into text. A reply without data fails with NO_REPLY.
        post("api/config", reply -> new ServerConfig(reply.getJSONObject("data").toString()), callback);
    }

    @Override
    public void init(int channelId, JSONArray keys, IRequestCallback<Map<String, String>> callback) {
        // Every field of data becomes a map entry, so {"data":{"a":"x"}} gives {a=x}. Unlike the
        // other readers, a missing data object gives onSuccess(null).
        post("init/params", reply -> {
            JSONObject data = reply.optJSONObject("data");
            if (data == null) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                params.put(name, data.getString(name));
            }
            return params;
        }, callback, "channel_id", channelId, "keys", keys);
    }

    @Override
    public void login(int channelId, String loginData, IRequestCallback<User> callback) {
        // Only data.access_token is kept from the reply.
        post("user/login", reply -> new User(reply.getJSONObject("data").getString("access_token")), callback,
                "channel_id", channelId, "login_data", loginData);
    }

    @Override
    public void pay(PaymentInfo paymentInfo, int channelId, String extra, IRequestCallback<Order> callback) {
        // Both order_id and pay_param must be present; otherwise the request fails with NO_REPLY.
        post("order/create", reply -> {
            JSONObject data = reply.getJSONObject("data");
            return new Order(data.getString("order_id"), data.getString("pay_param"));
        }, callback, "channel_id", channelId, "product_id", paymentInfo.getProductId(), "name", paymentInfo.getName(),
                "amount", paymentInfo.getAmount(), "currency", paymentInfo.getCurrency(), "ext", paymentInfo.getExt(), "extra", extra);
    }

    private interface Reader<T> {
        T read(JSONObject reply) throws JSONException;
    }

    /**
     * Sends the app id and the given name, value pairs; a successful reply is read by reader.
     */
    private <T> void post(String path, Reader<T> reader, IRequestCallback<T> callback, Object... fields) {
        String url = metaDataTool.getMetaData("com_gg_uni_server_url") + path;
        String appId = metaDataTool.getMetaData("com_gg_uni_netease_app_id");
        // Each request gets its own thread, so concurrent requests can finish in any order.
        new Thread(() -> {
            try {
                JSONObject body = new JSONObject().put("app_id", appId);
                // Fields alternate name then value. A null value leaves its name out of the body,
                // so a null ext is not sent.
                for (int i = 0; i < fields.length; i += 2) {
                    body.put((String) fields[i], fields[i + 1]);
                }
                JSONObject reply = new JSONObject(send(url, body.toString()));
                int code = reply.getInt("code");
                if (code != 0) {
                    // A reply without msg gives the empty string.
                    mainHandler.post(() -> callback.onFailed(code, reply.optString("msg")));
                    return;
                }
                // The Reader runs on the worker thread; only its result is posted to the main
                // thread.
                T data = reader.read(reply);
                mainHandler.post(() -> callback.onSuccess(data));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> callback.onFailed(NO_REPLY, e.toString()));
            }
        }).start();
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and ten to read. A timeout ends as onFailed(NO_REPLY, ...).
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status, getInputStream throws IOException, so such replies never
            // reach the code check.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs even when sending or reading fails.
            connection.disconnect();
        }
    }
}
