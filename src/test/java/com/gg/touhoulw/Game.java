/*
 * Test helpers that play the game's part. They read the Unity messages that the code under test
 * logged, run the main looper until an expected message arrives, start a server for the requests,
 * and find views by their text. The server's port and app id come from the same manifest settings
 * the SDK reads, so the SDK's requests reach that server.
 */
package com.gg.touhoulw;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gg.server.GameServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's side in tests: the messages its scripts received, read from the Unity stand-in's
 * log as "SDKCallBack.method(message)".
 */
public final class Game {
    private Game() {
    }

    /**
     * Starts the game's server stand-in on the port of the manifest's setting, serving appId.
     */
    public static GameServer startServer(String appId) throws Exception {
        // The URL must carry an explicit port, because Uri.getPort gives -1 otherwise.
        return new GameServer(Uri.parse(setting("com_gg_uni_server_url")).getPort(), appId);
    }

    /**
     * Starts the game's server stand-in serving the manifest's app.
     */
    public static GameServer startServer() throws Exception {
        return startServer(setting("com_gg_uni_netease_app_id"));
    }

    /**
     * Reads a manifest meta-data string through Robolectric's application, the same place
     * MetaDataTool reads from in the app.
     */
    private static String setting(String name) throws PackageManager.NameNotFoundException {
        return RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
    }

    public static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Strips the 12-character "SDKCallBack." prefix, so "SDKCallBack.onLogoutSuccess()"
            // becomes "onLogoutSuccess()". Every entry tagged Unity is assumed to carry this
            // prefix.
            messages.add(item.msg.substring("SDKCallBack.".length()));
        }
        return messages;
    }

    /**
     * Runs the main thread until the game receives method, and returns that message.
     */
    public static String await(String method) throws InterruptedException {
        String[] found = new String[1];
        runUntil(() -> {
            for (String message : received()) {
                // The "(" keeps "onLogout" from matching "onLogoutFailed(...)". For
                // "onLoginSuccess(x)", found holds "x".
                if (message.startsWith(method + "(")) {
                    found[0] = message.substring(method.length() + 1, message.length() - 1);
                    return true;
                }
            }
            return false;
        });
        // runUntil returns without error at its deadline, so the failure is raised here, listing
        // what did arrive.
        if (found[0] == null) {
            throw new AssertionError("the game did not receive " + method + "; it received " + received());
        }
        return found[0];
    }

    /**
     * Runs the main thread until done, for ten seconds at most.
     */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // The do-while checks at least once even if the deadline has passed. Idling first runs
        // callbacks posted by worker threads, and the short sleep gives those threads time to post
        // more.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
    }

    public static View findByText(View view, String text) {
        // Searches depth-first and returns the first match in tree order, or null if there is
        // none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
