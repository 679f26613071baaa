package com.gg.uni.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gg.uni.sdk.callback.IGGUniSDKCallback;

/**
 * The unified SDK the application and the game's activity call.
 */
public class GGUniSDK {
    private static GGUniSDK instance;

    public static synchronized GGUniSDK getInstance() {
        if (instance == null) {
            instance = new GGUniSDK();
        }
        return instance;
    }

    public void attachBaseContext(Context base) {
    }

    public void onApplicationCreate(Application application) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onRestart(Activity activity) {
    }

    public void addObserver(IGGUniSDKCallback observer) {
    }

    public void removeObserver(IGGUniSDKCallback observer) {
    }
}
