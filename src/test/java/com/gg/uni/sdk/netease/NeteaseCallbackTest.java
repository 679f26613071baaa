/*
 * Tests how NeteaseCallback and PayAPIImp turn each channel answer and server answer into a game
 * callback with its code, using the doubles in Fakes. Each test drives several calls and then
 * compares the whole recorded list, so the order of calls in the test is the order of the expected
 * list. session collects the ServerConfig the callback keeps, and the lambda gives "app" for any
 * name.
 */
package com.gg.uni.sdk.netease;

import static org.junit.Assert.assertEquals;

import com.gg.uni.sdk.bean.Order;
import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.bean.ServerConfig;
import com.netease.yofun.external.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NeteaseCallbackTest {
    private final List<String> calls = new ArrayList<>();
    private final Fakes.Server server = new Fakes.Server();
    private final List<ServerConfig> session = new ArrayList<>();
    /**
     * JUnit makes a new instance per test, so calls, server and session start empty each time.
     */
    private final NeteaseCallback callback = new NeteaseCallback(Fakes.recorder(calls), name -> "app", session::add, server);

    @Test
    public void initKeepsTheConfigAndAsksForTheAppSecret() {
        // A channel init success triggers the config request, then an init request for channel 61
        // asking only for appSecret, then onInitSuccess.
        callback.onInit(0, "ok");
        assertEquals(List.of(server.config), session);
        assertEquals(List.of("init 61 [\"appSecret\"]"), server.requests);
        assertEquals(List.of("onInitSuccess null"), calls);
    }

    @Test
    public void initFailures() {
        // One failure per step: the channel's own code 7, the config refused with 1001, the params
        // refused with 1002, and params null. All reach the game as code 1, and the null case gets
        // a fixed message.
        callback.onInit(7, "channel init failed");
        server.config = new Fakes.Refusal(1001, "config refused");
        callback.onInit(0, "ok");
        server.config = new ServerConfig("{}");
        server.params = new Fakes.Refusal(1002, "params refused");
        callback.onInit(0, "ok");
        server.params = null;
        callback.onInit(0, "ok");
        assertEquals(List.of(
                "onInitFailed [1, channel init failed]",
                "onInitFailed [1, config refused]",
                "onInitFailed [1, params refused]",
                "onInitFailed [1, 开发者平台参数为空，请检查开发者平台参数配置]"), calls);
    }

    @Test
    public void malformedOrMissingChannelParamsStillEndInSuccess() {
        // Params that are not JSON, or no channel_params at all, still end in onInitSuccess.
        server.params = Map.of("channel_params", "not json");
        callback.onInit(0, "ok");
        server.params = Map.of();
        callback.onInit(0, "ok");
        assertEquals(List.of("onInitSuccess null", "onInitSuccess null"), calls);
    }

    @Test
    public void loginCodeMappings() {
        // Keeps the default user so the success line can be compared with what onLoginSuccess
        // received.
        Object user = server.user;
        callback.onLogin(0, "ok", new UserInfo("u1", "t1"));
        // Server code -2 becomes 2 and any other server failure 1004. The channel's 9002 becomes
        // -1 and its other failure codes 1004, always keeping the message.
        server.user = new Fakes.Refusal(-2, "refused");
        callback.onLogin(0, "ok", new UserInfo("u1", "t1"));
        server.user = new Fakes.Refusal(500, "error");
        callback.onLogin(0, "ok", new UserInfo("u1", "t1"));
        callback.onLogin(9002, "cancelled", null);
        callback.onLogin(1, "failed", null);
        // The login data holds the app id, the channel's uid and its token, in that key order.
        assertEquals("login 61 {\"app_id\":\"app\",\"user_id\":\"u1\",\"channel_token\":\"t1\"}", server.requests.get(0));
        assertEquals(List.of(
                "onLoginSuccess [" + user + "]",
                "onLoginFailed [2, refused]",
                "onLoginFailed [1004, error]",
                "onLoginFailed [-1, cancelled]",
                "onLoginFailed [1004, failed]"), calls);
    }

    @Test
    public void payCodeMappings() {
        PaymentInfo gems = new PaymentInfo("gem_60", "60 gems", 600, "CNY", null);
        // The success callback passes the PaymentInfo set here. Channel 9002 becomes -1 and
        // channel 1 becomes 2003.
        callback.setGgPaymentInfo(gems);
        callback.onPay(0, "paid", null);
        callback.onPay(9002, "cancelled", null);
        callback.onPay(1, "unpaid", null);
        // Built with a recorder on the same calls list, so its failures follow the callback's in
        // the expectation.
        PayAPIImp payAPI = new PayAPIImp(session::add, Fakes.recorder(calls), server, name -> "app");
        // Server refusals -2, 10002 and 500 reach the game as 2, 1004 and 3.
        for (int serverCode : new int[]{-2, 10002, 500}) {
            server.order = new Fakes.Refusal(serverCode, "refused");
            payAPI.pay(null, gems);
        }
        // An order whose pay_param is not JSON fails with 3 and the JSON parser's message.
        server.order = new Order("order-2", "not json");
        payAPI.pay(null, gems);
        assertEquals(List.of(
                "onPaySuccess [" + gems + "]",
                "onPayFailed [-1, cancelled]",
                "onPayFailed [2003, unpaid]",
                "onPayFailed [2, refused]",
                "onPayFailed [1004, refused]",
                "onPayFailed [3, refused]",
                "onPayFailed [3, Value not of type java.lang.String cannot be converted to JSONObject]"), calls);
    }
}
