/*
 * Lets NeteaseCallback and PayAPIImp run without a network or a game. recorder turns every
 * ICallbackManager call into a line of text. Server answers each request from a field that a test
 * may replace before the call. A field holding a Refusal makes that request fail with its code and
 * message; any other value, null included, goes to onSuccess as the result.
 */
package com.gg.uni.sdk.netease;

import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.bean.Order;
import com.gg.uni.sdk.bean.ServerConfig;
import com.gg.uni.sdk.bean.User;
import com.gg.uni.sdk.request.iterf.IApiConfigReader;
import com.gg.uni.sdk.request.iterf.IInitRequest;
import com.gg.uni.sdk.request.iterf.ILoginRequest;
import com.gg.uni.sdk.request.iterf.IPayRequest;
import com.gg.uni.sdk.request.iterf.IRequestCallback;
import com.gg.uni.sdk.request.iterf.IRequestProxy;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Test doubles for the adapter's collaborators: a callback manager that records each call, and a
 * game server whose answers a test sets (data, or a Refusal).
 */
final class Fakes {
    private Fakes() {
    }

    /**
     * Marks a refused request; answer passes its code and message to onFailed.
     */
    static final class Refusal {
        final int code;
        final String message;

        Refusal(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * A callback manager that adds each call to calls as "method [arguments]".
     */
    static ICallbackManager recorder(List<String> calls) {
        // A dynamic proxy records every interface method without each being written out, and every
        // call returns null. Arrays.toString of no arguments gives "null", so onInitSuccess() is
        // recorded as "onInitSuccess null" and onLoginFailed(2, "refused") as "onLoginFailed [2,
        // refused]".
        return (ICallbackManager) Proxy.newProxyInstance(ICallbackManager.class.getClassLoader(), new Class<?>[]{ICallbackManager.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                });
    }

    static final class Server implements IRequestProxy {
        /**
         * The answers are read at each call, so a test changes the next answer by assigning a
         * field first. requests lists, in order, every request except the config one.
         */
        Object config = new ServerConfig("{}");
        Object params = Map.of("channel_params", "{\"appSecret\":\"secret\"}");
        Object user = new User("token");
        Object order = new Order("order-1", "{\"notifyURL\":\"http://127.0.0.1/notify\"}");
        final List<String> requests = new ArrayList<>();

        @Override
        public IApiConfigReader getApiConfigReader() {
            return callback -> answer(config, callback);
        }

        @Override
        public IInitRequest getInitRequest() {
            return (channelId, keys, callback) -> {
                requests.add("init " + channelId + " " + keys);
                answer(params, callback);
            };
        }

        @Override
        public ILoginRequest getLoginRequest() {
            return (channelId, loginData, callback) -> {
                requests.add("login " + channelId + " " + loginData);
                answer(user, callback);
            };
        }

        @Override
        public IPayRequest getPayRequest() {
            return (paymentInfo, channelId, extra, callback) -> {
                requests.add("order " + channelId + " " + paymentInfo.getProductId());
                answer(order, callback);
            };
        }

        @SuppressWarnings("unchecked")
        private static <T> void answer(Object answer, IRequestCallback<T> callback) {
            if (answer instanceof Refusal) {
                callback.onFailed(((Refusal) answer).code, ((Refusal) answer).message);
            } else {
                callback.onSuccess((T) answer);
            }
        }
    }
}
