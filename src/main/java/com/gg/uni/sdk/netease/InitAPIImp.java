/*
 * Starts the channel side of initialization. It reads a debug flag from meta-data and sets the
 * SDK's debug mode. If the shared NeteaseCallback has already seen a successful onInit, it
 * continues the GG setup at once; otherwise it registers the callback so that onInit drives the
 * setup later.
 */
package com.gg.uni.sdk.netease;

import android.app.Activity;
import android.os.Bundle;

import com.gg.uni.sdk.GGUniSDKChannelType;
import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.uniapi.IInitAPI;
import com.gg.uni.sdk.utils.IGGSessionManager;
import com.netease.yofun.external.Api;

public class InitAPIImp implements IInitAPI {

    private IRequestProxy requestProxy;
    private ICallbackManager callbackManager;
    private NeteaseCallback neteaseCallback;
    private IGGSessionManager ggSessionManager;
    private IMetaDataTool metaDataTool;

    InitAPIImp(ICallbackManager callbackManager, IRequestProxy requestProxy, IGGSessionManager ggSessionManager, IMetaDataTool metaDataTool) {
        this.callbackManager = callbackManager;
        this.requestProxy = requestProxy;
        this.ggSessionManager = ggSessionManager;
        this.metaDataTool = metaDataTool;
    }

    @Override
    public void init(Activity activity, Bundle savedInstanceState) {
        //初始化SDK
        String debugMetaData = metaDataTool.getMetaData("com_gg_uni_debug");
        // parseBoolean returns true only for "true" in any letter case; a missing value (null) or
        // any other text gives false.
        boolean isDebug = Boolean.parseBoolean(debugMetaData);

        neteaseCallback = NeteaseCallback.getCallback(callbackManager, metaDataTool, ggSessionManager, requestProxy);

        //设置是否为debug模式
        Api.getInstance().setDebugMode(isDebug);

        //如果 neteaseCallback onInit已经返回
        if (neteaseCallback.isHasInit()) {
            neteaseCallback.initGG();
        } else {
            Api.getInstance().register(neteaseCallback);
        }

    }

    @Override
    public GGUniSDKChannelType getChannelType() {
        return GGUniSDKChannelType.TYPE_NETEASE;
    }
}
