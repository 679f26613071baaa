/*
 * Receives every result the game can be told about. CallbackManager calls only the nine results it
 * shares with ICallbackManager, in the order the observers were added.
 */
package com.gg.uni.sdk.callback;

import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.bean.User;

/**
 * An observer of the SDK's results, added with GGUniSDK.addObserver.
 */
public interface IGGUniSDKCallback {
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMsg);

    void onLoginSuccess(User user);

    void onLoginFailed(int errorCode, String errorMsg);

    void onLogoutSuccess();

    /**
     * This failure, and the logoff, switch-account and play-disable results, are never called by
     * CallbackManager.
     */
    void onLogoutFailed(int errorCode, String errorMsg);

    void onLogoffSuccess();

    void onLogoffFailed(int errorCode, String errorMsg);

    void onSwitchAccountSuccess(User user);

    void onSwitchAccountFailed(int errorCode, String errorMsg);

    void onQuitSuccess();

    void onQuitFailed(int errorCode, String errorMsg);

    void onPaySuccess(PaymentInfo paymentInfo);

    void onPayFailed(int errorCode, String errorMsg);

    void onPlayDisable();
}
