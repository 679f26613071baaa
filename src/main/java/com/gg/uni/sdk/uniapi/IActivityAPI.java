/*
 * Receives the application's and the activity's lifecycle events, so the adapter can follow them.
 */
package com.gg.uni.sdk.uniapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public interface IActivityAPI {
    void onApplicationCreate(Application application);

    void onCreate(Activity activity);

    /**
     * GGUniSDK forwards only application create, create, activity result, new intent and restart.
     * The other events reach the adapter only if some other caller passes them on.
     */
    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
