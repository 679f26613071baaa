package com.netease.yofun.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

/**
 * Stand-in for the channel SDK (its sign-in and billing services). Init succeeds, login signs in a
 * new guest, and payment answers unpaid unless a test's own call sets the next result. Each answer
 * reaches the registered HubActions on the main thread.
 */
public class Api {
    private static final String TAG = "ChannelSDK";
    private static Api instance;

    private final Set<HubAction> actions = new CopyOnWriteArraySet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextPayCode = 1;
    private String nextPayMessage = "unpaid";

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    public void register(HubAction action) {
        actions.add(action);
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    public void setDebugMode(boolean debug) {
        Log.i(TAG, "debug mode " + debug);
    }

    public void init(Activity activity) {
        dispatch(action -> action.onInit(0, "init success"));
    }

    public void login(Activity activity) {
        UserInfo guest = new UserInfo("guest-" + UUID.randomUUID(), UUID.randomUUID().toString());
        Log.i(TAG, "guest signed in: " + guest.getUid());
        dispatch(action -> action.onLogin(0, "login success", guest));
    }

    public void pay(Activity activity, PayInfo payInfo) {
        Log.i(TAG, "pay " + payInfo);
        int code = nextPayCode;
        String message = nextPayMessage;
        nextPayCode = 1;
        nextPayMessage = "unpaid";
        dispatch(action -> action.onPay(code, message, payInfo));
    }

    public void quit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> dispatch(action -> action.onQuit(true)))
                .setNegativeButton("取消", (dialog, which) -> dispatch(action -> action.onQuit(false)))
                .show();
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo eventInfo) {
        Log.i(TAG, "upload " + eventInfo);
    }

    /**
     * For tests only: the result of the next payment, 0 for paid; later payments answer unpaid.
     */
    public void setNextPayResult(int code, String message) {
        nextPayCode = code;
        nextPayMessage = message;
    }

    /**
     * Acts as the user logging out in the SDK's own UI (for tests and the start).
     */
    public void logoutInSdkUi() {
        dispatch(action -> action.onLogout(0));
    }

    private void dispatch(Consumer<HubAction> event) {
        mainHandler.post(() -> {
            for (HubAction action : actions) {
                event.accept(action);
            }
        });
    }
}
