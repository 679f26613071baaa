/*
 * The nine results a channel adapter can report. CallbackManager passes each one on to the
 * observers, whose interface also has results that this one lacks.
 */
package com.gg.uni.sdk.api;

import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.bean.User;

/**
 * Hands the channel adapter's results to the game.
 */
public interface ICallbackManager {
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMsg);

    void onLoginSuccess(User user);

    void onLoginFailed(int errorCode, String errorMsg);

    void onLogoutSuccess();

    void onQuitSuccess();

    void onQuitFailed(int errorCode, String errorMsg);

    void onPaySuccess(PaymentInfo paymentInfo);

    void onPayFailed(int errorCode, String errorMsg);
}
