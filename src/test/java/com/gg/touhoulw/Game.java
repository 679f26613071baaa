package com.gg.touhoulw;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's side in tests: the messages its scripts received, read from the Unity stand-in's
 * log as "SDKCallBack.method(message)".
 */
public final class Game {
    private Game() {
    }

    public static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.substring("SDKCallBack.".length()));
        }
        return messages;
    }

    /**
     * Runs the main thread until the game receives method, and returns that message.
     */
    public static String await(String method) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : received()) {
                if (message.startsWith(method + "(")) {
                    return message.substring(method.length() + 1, message.length() - 1);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the game did not receive " + method + "; it received " + received());
    }

    public static View findByText(View view, String text) {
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
