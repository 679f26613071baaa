/*
 * Hands out the adapter's five API groups. GGUniSDK calls init from attachBaseContext, before any
 * getter, and then reaches the lifecycle, login, pay and expand calls through the getters.
 */
package com.gg.uni.sdk.uniapi;

import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.api.ILogger;
import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.utils.IGGSessionManager;

/**
 * A channel adapter: it builds the channel's APIs from the collaborators handed to init.
 */
public interface IAPIFactory {
    void init(ICallbackManager callbackManager, ILogger logger, IMetaDataTool metaDataTool, IRequestProxy requestProxy, IGGSessionManager sessionManager);

    IActivityAPI getActivityAPI();

    IPayAPI getPayAPI();

    ILoginAPI getLoginAPI();

    IExpandAPI getExpandAPI();

    IInitAPI getInitAPI();
}
