/*
 * Runs channel extras named by GGUniSDKMethodType, such as the quit dialog or reporting a
 * GameRoleInfo. isMethodSupported tells whether this adapter handles a given type.
 */
package com.gg.uni.sdk.uniapi;

import android.app.Activity;

import com.gg.uni.sdk.GGUniSDKMethodType;
import com.gg.uni.sdk.callback.IExpandCallback;

public interface IExpandAPI {
    boolean isMethodSupported(GGUniSDKMethodType methodType);

    void executeMethod(Activity activity, GGUniSDKMethodType methodType);

    void executeMethodWithParams(Activity activity, GGUniSDKMethodType methodType, Object... params);

    void executeMethodWithParamsCallback(Activity activity, GGUniSDKMethodType methodType, IExpandCallback callback, Object... params);
}
