/*
 * Links the host activity's lifecycle to the Netease SDK. onCreate registers the shared
 * NeteaseCallback and initializes the SDK with the activity, and onDestroy unregisters the
 * callback; every other hook is empty. The callback comes from NeteaseCallback.getCallback, so it
 * is the same object that InitAPIImp and PayAPIImp work with.
 */
package com.gg.uni.sdk.netease;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.uniapi.IActivityAPI;
import com.gg.uni.sdk.utils.IGGSessionManager;
import com.netease.yofun.external.Api;

public class ActivityAPIImp implements IActivityAPI {
    private NeteaseCallback neteaseCallback;
    private IMetaDataTool metaDataTool;
    private IRequestProxy requestProxy;

    ActivityAPIImp(ICallbackManager callbackManager, IMetaDataTool metaDataTool, IGGSessionManager sessionManager, IRequestProxy requestProxy) {
        this.metaDataTool = metaDataTool;
        // getCallback returns the one static NeteaseCallback and resets its services to the ones
        // passed here.
        this.neteaseCallback = NeteaseCallback.getCallback(callbackManager, metaDataTool, sessionManager, requestProxy);
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        // Registering before init lets an onInit result that arrives during or after init reach
        // the callback.
        Api.getInstance().register(neteaseCallback);
        Api.getInstance().init(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Unregistering here pairs with the registration in onCreate, so results are not delivered
        // to the callback once the activity is gone.
        Api.getInstance().unregister(neteaseCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

}
