/*
 * Runs the whole app once as a printed walk-through rather than a check. It starts the server,
 * launches LWMainActivity, accepts the privacy dialog, then logs in, logs out through the channel
 * SDK, pays, reports a role and quits. After each step it waits for the game's received messages
 * to reach a running total before the next step starts.
 */
package com.gg.touhoulw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gg.server.GameServer;
import com.gg.uni.sdk.GGUniLoginConfig;
import com.gg.uni.sdk.GGUniSDK;
import com.gg.uni.sdk.GGUniSDKMethodType;
import com.gg.uni.sdk.GameRoleInfo;
import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.uniapi.IAPIFactory;
import com.netease.yofun.external.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: the game's server stand-in on the manifest's port, then NeteaseApplication and
 * LWMainActivity launched under Robolectric as Android does. It prints what the screen shows and
 * each message the game receives (I/Unity). Run it with mvn -q test -Dtest=StartApp (mvn test
 * leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Sends all Log output to stdout as it is written, so the channel SDK's and the game's
        // lines appear between the steps.
        ShadowLog.stream = System.out;
        GameServer server = Game.startServer();
        // The finally stops the server even when a step throws.
        try {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
                    + " \"" + RuntimeEnvironment.getApplication().getApplicationInfo().loadLabel(RuntimeEnvironment.getApplication().getPackageManager()) + "\"");
            LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
            Dialog privacy = show(ShadowDialog.getLatestDialog());
            tap(privacy, "已确认使用须知");
            tap(privacy, "同意");
            // Counts are running totals: 1 after init, 2 after login, 3 after logout, 4 after
            // payment and 5 after quit. The role report adds no message, so no wait follows it.
            awaitMessages(1);
            IAPIFactory factory = GGUniSDK.getInstance().getAPIFactory();

            System.out.println("game: login");
            factory.getLoginAPI().login(activity, new GGUniLoginConfig());
            awaitMessages(2);
            System.out.println("user: logs out in the channel SDK's own UI");
            Api.getInstance().logoutInSdkUi();
            awaitMessages(3);

            System.out.println("game: pay 600 CNY for gem_60");
            factory.getPayAPI().pay(activity, new PaymentInfo("gem_60", "60 gems", 600, "CNY", "role-1"));
            awaitMessages(4);

            System.out.println("game: report the created role");
            factory.getExpandAPI().executeMethodWithParams(activity, GGUniSDKMethodType.GAME_ROLE, new GameRoleInfo(1, "r1", "Miko", 1, "s1", "East"));
            System.out.println("game: show the quit dialog");
            factory.getExpandAPI().executeMethod(activity, GGUniSDKMethodType.SHOW_QUIT_DIALOG);
            // "退出" is the positive button of the channel SDK's quit dialog; tapping it sends the
            // game onQuit.
            tap(show(ShadowDialog.getLatestDialog()), "退出");
            awaitMessages(5);
        } finally {
            server.stop();
        }
    }

    /**
     * Waits on the number of messages, not their names, so a step whose message is a failure still
     * lets the run go on.
     */
    private static void awaitMessages(int count) throws InterruptedException {
        Game.runUntil(() -> Game.received().size() >= count);
    }

    /**
     * Idles the main looper after the click so that whatever the click posted, such as the channel
     * SDK's answers, runs before the next step.
     */
    private static void tap(Dialog dialog, String text) {
        System.out.println("tap: " + text);
        Game.findByText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog show(Dialog dialog) {
        System.out.println("screen: dialog");
        print(dialog.getWindow().getDecorView());
        return dialog;
    }

    /**
     * Walks the view tree depth first and prints each TextView that has text, marking disabled
     * ones. Views with empty text add no line.
     */
    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + (view.isEnabled() ? "" : ", disabled") + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
