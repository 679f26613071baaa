/*
 * An Application subclass that lets the Netease base application run first, then forwards
 * attachBaseContext and onCreate to GGUniSDK; in both methods the super call comes before the
 * forward.
 */
package com.gg.uni.sdk.netease;

import android.content.Context;

import com.gg.uni.sdk.GGUniSDK;
import com.netease.yofun.external.BaseApplication;

public class NeteaseApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GGUniSDK.getInstance().attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        GGUniSDK.getInstance().onApplicationCreate(this);
    }
}
