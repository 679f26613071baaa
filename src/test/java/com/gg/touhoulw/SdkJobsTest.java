/*
 * Runs the SDK end to end under Robolectric. Each test launches LWMainActivity, lets it initialise
 * against a GameServer from Game.startServer, and calls the login, pay and expand APIs from
 * GGUniSDK's factory. It then checks what the game got through Game.await and Game.received. The
 * channel SDK's Api singleton is driven from the test through logoutInSdkUi and setNextPayResult,
 * and its ChannelSDK log lines show what reached it. A started server is kept in the server field
 * so stopServer can stop it; tests that need init to fail start none, or start one for another app
 * id.
 */
package com.gg.touhoulw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.gg.server.GameServer;
import com.gg.uni.sdk.GGUniSDK;
import com.gg.uni.sdk.GGUniLoginConfig;
import com.gg.uni.sdk.GGUniSDKChannelType;
import com.gg.uni.sdk.GGUniSDKMethodType;
import com.gg.uni.sdk.GameRoleInfo;
import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.netease.NeteaseApplication;
import com.gg.uni.sdk.uniapi.IExpandAPI;
import com.gg.uni.sdk.uniapi.IPayAPI;
import com.netease.yofun.external.Api;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SDK's jobs as the game runs them: LWMainActivity launched as Android does, the game's
 * server stand-in on the manifest's port, the game's scripts calling GGUniSDK's factory.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private GameServer server;

    @After
    public void stopServer() {
        // Stays null in initFailsWhenTheServerIsDown, initFailsWhenTheServerRefuses (which keeps
        // its server in no field) and gameRoleReachesTheChannelSdk.
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The server must be up before setup, because init runs while the activity is set up. The
     * await means callers start with an SDK whose init has reached the game.
     */
    private LWMainActivity launchAndInit() throws Exception {
        server = Game.startServer();
        LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        Game.await("onInitSuccess");
        return activity;
    }

    @Test
    public void initReachesTheGame() throws Exception {
        // Checks the wiring before any launch: the manifest's application class and a Netease init
        // API from the factory.
        assertTrue(RuntimeEnvironment.getApplication() instanceof NeteaseApplication);
        assertEquals(GGUniSDKChannelType.TYPE_NETEASE, GGUniSDK.getInstance().getAPIFactory().getInitAPI().getChannelType());
        // Clears the static flag so the assertion below can only pass if this launch sets it, not
        // a value left from before.
        LWMainActivity.hasInitSuccess = false;

        launchAndInit();
        // The test expects onInitSuccess to reach the game with an empty payload.
        assertEquals("", Game.await("onInitSuccess"));
        assertTrue(LWMainActivity.hasInitSuccess);
    }

    @Test
    public void initFailsWhenTheServerIsDown() throws Exception {
        // With no server listening, the SDK's first request cannot connect. The game is expected
        // to get code 1, with the connection exception's text in msg.
        Robolectric.buildActivity(LWMainActivity.class).setup();
        JSONObject failure = new JSONObject(Game.await("onInitFailed"));
        assertEquals(1, failure.getInt("code"));
        assertTrue(failure.getString("msg"), failure.getString("msg").contains("ConnectException"));
    }

    @Test
    public void initFailsWhenTheServerRefuses() throws Exception {
        // This server refuses any app id but its own with 1001 and "unknown app " plus the id
        // sent. The game is expected to get code 1 with that message, which shows the SDK sent
        // gg-lw-netease.
        server = Game.startServer("another-app");
        Robolectric.buildActivity(LWMainActivity.class).setup();
        assertEquals("{\"code\":1,\"msg\":\"unknown app gg-lw-netease\"}", Game.await("onInitFailed"));
    }

    @Test
    public void lifecycleReachesTheSdkAndDestroyRemovesTheObserver() throws Exception {
        server = Game.startServer();
        ActivityController<LWMainActivity> controller = Robolectric.buildActivity(LWMainActivity.class).setup();
        Game.await("onInitSuccess");
        // Takes the activity through a new intent, a full pause-to-resume cycle and an activity
        // result, so each forwarded callback runs without throwing.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.pause().stop().restart().start().resume();
        Intent request = new Intent(Intent.ACTION_PICK);
        controller.get().startActivityForResult(request, 5);
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent());

        // After destroy, a logout from the channel SDK's UI must not reach the game. Api posts
        // each answer to the main looper, so idling runs it. No onLogoutSuccess arrives only if
        // destroy removed the observer.
        controller.pause().stop().destroy();
        Api.getInstance().logoutInSdkUi();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Game.received().contains("onLogoutSuccess()"));
    }

    @Test
    public void loginAndLogoutReachTheGame() throws Exception {
        LWMainActivity activity = launchAndInit();
        // The channel signs in a new "guest-" user, and the server keys each access token to
        // "channel_id:user_id". So userOf gives "61:guest-…" for channel 61.
        GGUniSDK.getInstance().getAPIFactory().getLoginAPI().login(activity, new GGUniLoginConfig());
        String accessToken = new JSONObject(Game.await("onLoginSuccess")).getString("accessToken");
        assertTrue(server.userOf(accessToken).startsWith("61:guest-"));

        Api.getInstance().logoutInSdkUi();
        assertEquals("", Game.await("onLogoutSuccess"));
    }

    @Test
    public void paymentReachesTheGame() throws Exception {
        LWMainActivity activity = launchAndInit();
        IPayAPI payAPI = GGUniSDK.getInstance().getAPIFactory().getPayAPI();
        PaymentInfo gems = new PaymentInfo("gem_60", "60 gems", 600, "CNY", "role-1");
        // The first pay gets the channel's default answer, code 1 "unpaid", which the game
        // receives as 2003. setNextPayResult sets code 0 for the next payment only, so the second
        // pay succeeds.
        payAPI.pay(activity, gems);
        assertEquals("{\"code\":2003,\"msg\":\"unpaid\"}", Game.await("onPayFailed"));
        Api.getInstance().setNextPayResult(0, "paid");
        payAPI.pay(activity, gems);
        assertEquals("", Game.await("onPaySuccess"));

        // Each pay logs its PayInfo under ChannelSDK. A set of game order ids with two entries
        // shows each pay created its own order.
        Set<String> orderIds = new HashSet<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelSDK")) {
            Matcher payInfo = Pattern.compile("pay PayInfo\\{gameOrderId=(\\d+), (.*)}").matcher(item.msg);
            if (payInfo.matches()) {
                orderIds.add(payInfo.group(1));
                // The price 600 fills goodsPrice, orderPrice and actualPrice, and the role id
                // arrives as reserved. notifyUrl is /order/notify on the Host the server was
                // called with.
                assertEquals("goodsId=gem_60, goodsName=60 gems, goodsCount=1, goodsPrice=600, orderPrice=600, actualPrice=600, "
                        + "currency=CNY, notifyUrl=http://127.0.0.1:18090/order/notify, reserved=role-1", payInfo.group(2));
            }
        }
        assertEquals(2, orderIds.size());

        // Clears the log so these payments are not seen later. Amount 0 makes the server refuse
        // with 10002, which the game receives as 1004.
        ShadowLog.reset();
        payAPI.pay(activity, new PaymentInfo("gem_60", "60 gems", 0, "CNY", null));
        assertEquals("{\"code\":1004,\"msg\":\"an order needs a product and a positive amount\"}", Game.await("onPayFailed"));
    }

    @Test
    public void quitDialogReachesTheGame() throws Exception {
        LWMainActivity activity = launchAndInit();
        IExpandAPI expandAPI = GGUniSDK.getInstance().getAPIFactory().getExpandAPI();
        assertTrue(expandAPI.isMethodSupported(GGUniSDKMethodType.SHOW_QUIT_DIALOG));
        expandAPI.executeMethod(activity, GGUniSDKMethodType.SHOW_QUIT_DIALOG);
        // The negative button must neither message the game nor kill the process. The main looper
        // is idled so the dispatch the button posted has run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.received().stream().noneMatch(message -> message.startsWith("onQuit")));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        expandAPI.executeMethod(activity, GGUniSDKMethodType.SHOW_QUIT_DIALOG);
        // The positive button sends onQuitSuccess and kills this pid, which ShadowProcess records
        // instead of ending the JVM.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", Game.await("onQuitSuccess"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void gameRoleReachesTheChannelSdk() {
        // No server is started and init is not awaited; role reports are read back only from the
        // ChannelSDK log.
        LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        IExpandAPI expandAPI = GGUniSDK.getInstance().getAPIFactory().getExpandAPI();
        assertTrue(expandAPI.isMethodSupported(GGUniSDKMethodType.GAME_ROLE));
        // Four role states give three uploads, so one of states 0 to 3 is not reported to the
        // channel.
        for (int roleState = 0; roleState <= 3; roleState++) {
            expandAPI.executeMethodWithParams(activity, GGUniSDKMethodType.GAME_ROLE, new GameRoleInfo(roleState, "r1", "Miko", 12, "s1", "East"));
        }
        // A GAME_ROLE call with no role info, by either method, must add no upload; the list holds
        // exactly the three above.
        expandAPI.executeMethodWithParams(activity, GGUniSDKMethodType.GAME_ROLE);
        expandAPI.executeMethod(activity, GGUniSDKMethodType.GAME_ROLE);

        List<String> uploads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelSDK")) {
            if (item.msg.startsWith("upload ")) {
                uploads.add(item.msg);
            }
        }
        // Fields the game does not pass arrive with fixed values: roleType, partyName, and 1 for
        // powerNum, gameVipLevel and gameMoney.
        String fields = ", roleId=r1, roleName=Miko, roleLevel=12, serverId=s1, serverName=East, roleType=外乡人, partyName=幻想乡, powerNum=1, gameVipLevel=1, gameMoney=1}";
        assertEquals(List.of(
                "upload GameEventInfo{eventType=LOGIN_SUCCESS" + fields,
                "upload GameEventInfo{eventType=ROLE_CREATE_SUCCESS" + fields,
                "upload GameEventInfo{eventType=ROLE_UPGRADE" + fields), uploads);
    }
}
