/*
 * Login only opens the SDK login flow and returns. The result arrives at NeteaseCallback.onLogin,
 * which checks the user with the backend and then reports success or failure through the callback
 * manager.
 */
package com.gg.uni.sdk.netease;

import android.app.Activity;

import com.gg.uni.sdk.GGUniLoginConfig;
import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.api.ILogger;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.uniapi.ILoginAPI;
import com.netease.yofun.external.Api;

public class LoginAPIImp implements ILoginAPI {
    private ICallbackManager callbackManager;
    private IRequestProxy requestProxy;
    private ILogger logger;

    LoginAPIImp(ILogger logger, ICallbackManager callbackManager, IRequestProxy requestProxy) {
        this.logger = logger;
        this.callbackManager = callbackManager;
        this.requestProxy = requestProxy;
    }

    @Override
    public void login(Activity activity, GGUniLoginConfig loginConfig) {
        Api.getInstance().login(activity);
    }

    private void onFailed(String msg, int code) {
        if (callbackManager != null) {
            callbackManager.onLoginFailed(code, msg);
        }
    }

}
