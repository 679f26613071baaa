/*
 * Starts the channel's login on the given activity.
 */
package com.gg.uni.sdk.uniapi;

import android.app.Activity;

import com.gg.uni.sdk.GGUniLoginConfig;

public interface ILoginAPI {
    void login(Activity activity, GGUniLoginConfig loginConfig);
}
