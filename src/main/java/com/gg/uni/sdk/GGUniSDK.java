/*
 * Holds one SDK per process, created lazily. attachBaseContext wires a channel adapter to a
 * CallbackManager, the manifest reader, the server client and a session store. Lifecycle calls go
 * unchanged to the adapter's activity and init APIs. Results come back from the adapter through
 * the CallbackManager to every added observer. attachBaseContext must run before any other
 * instance method, because both fields stay null until then.
 */
package com.gg.uni.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gg.uni.sdk.api.CallbackManager;
import com.gg.uni.sdk.api.ILogger;
import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.api.MetaDataTool;
import com.gg.uni.sdk.callback.IGGUniSDKCallback;
import com.gg.uni.sdk.netease.APIFactoryImp;
import com.gg.uni.sdk.request.RequestProxy;
import com.gg.uni.sdk.uniapi.IAPIFactory;
import com.gg.uni.sdk.utils.GGSessionManager;

/**
 * The unified SDK the application and the game's activity call. It builds the channel adapter
 * with its collaborators, passes the lifecycle on to it, and hands its results to the observers.
 * The game's scripts reach login, pay and the expand methods through getAPIFactory().
 */
public class GGUniSDK {
    private static GGUniSDK instance;

    private CallbackManager callbackManager;
    private IAPIFactory apiFactory;

    /**
     * Synchronized, so two threads asking at the same moment cannot build two instances.
     */
    public static synchronized GGUniSDK getInstance() {
        if (instance == null) {
            instance = new GGUniSDK();
        }
        return instance;
    }

    /**
     * One MetaDataTool serves both the adapter and RequestProxy, so both read the same manifest.
     * Calling this again replaces the manager, which drops every observer added before.
     */
    public void attachBaseContext(Context base) {
        IMetaDataTool metaDataTool = new MetaDataTool(base);
        callbackManager = new CallbackManager();
        apiFactory = new APIFactoryImp();
        apiFactory.init(callbackManager, new ILogger() {
        }, metaDataTool, new RequestProxy(metaDataTool), new GGSessionManager());
    }

    public void onApplicationCreate(Application application) {
        apiFactory.getActivityAPI().onApplicationCreate(application);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The adapter is initialised before its activity API receives onCreate.
        apiFactory.getInitAPI().init(activity, savedInstanceState);
        apiFactory.getActivityAPI().onCreate(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        apiFactory.getActivityAPI().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        apiFactory.getActivityAPI().onNewIntent(activity, intent);
    }

    public void onRestart(Activity activity) {
        apiFactory.getActivityAPI().onRestart(activity);
    }

    public void addObserver(IGGUniSDKCallback observer) {
        callbackManager.addObserver(observer);
    }

    public void removeObserver(IGGUniSDKCallback observer) {
        callbackManager.removeObserver(observer);
    }

    public IAPIFactory getAPIFactory() {
        return apiFactory;
    }
}
