package com.gg.uni.sdk.netease;

import static org.junit.Assert.assertEquals;

import com.gg.uni.sdk.bean.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NeteaseCallbackTest {
    private final Fakes.Calls calls = new Fakes.Calls();
    private final Fakes.Server server = new Fakes.Server();
    private final List<ServerConfig> session = new ArrayList<>();
    private final NeteaseCallback callback = new NeteaseCallback(calls, name -> "app", session::add, server);

    @Test
    public void initKeepsTheConfigAndAsksForTheAppSecret() {
        callback.onInit(0, "ok");
        assertEquals(List.of(server.config), session);
        assertEquals(List.of("init 61 [\"appSecret\"]"), server.requests);
        assertEquals(List.of("onInitSuccess"), calls.calls);
    }

    @Test
    public void initFailures() {
        callback.onInit(7, "channel init failed");
        server.config = new Fakes.Refusal(1001, "config refused");
        callback.onInit(0, "ok");
        server.config = new ServerConfig("{}");
        server.params = new Fakes.Refusal(1002, "params refused");
        callback.onInit(0, "ok");
        server.params = null;
        callback.onInit(0, "ok");
        assertEquals(List.of(
                "onInitFailed 1 channel init failed",
                "onInitFailed 1 config refused",
                "onInitFailed 1 params refused",
                "onInitFailed 1 开发者平台参数为空，请检查开发者平台参数配置"), calls.calls);
    }

    @Test
    public void malformedChannelParamsStillEndInSuccess() {
        server.params = Map.of("channel_params", "not json");
        callback.onInit(0, "ok");
        assertEquals(List.of("onInitSuccess"), calls.calls);
    }
}
