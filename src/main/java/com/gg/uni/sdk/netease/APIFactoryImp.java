/*
 * Builds this channel's API objects on demand from five shared services that init supplies. Each
 * getter creates its object on the first call, caches it in a field and returns that same instance
 * afterwards, passing in only the services that class needs. init has to run before the first
 * getter, because an object built earlier keeps whatever references it got in its constructor.
 */
package com.gg.uni.sdk.netease;

import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.api.ILogger;
import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.uniapi.IAPIFactory;
import com.gg.uni.sdk.uniapi.IActivityAPI;
import com.gg.uni.sdk.uniapi.IExpandAPI;
import com.gg.uni.sdk.uniapi.IInitAPI;
import com.gg.uni.sdk.uniapi.ILoginAPI;
import com.gg.uni.sdk.uniapi.IPayAPI;
import com.gg.uni.sdk.utils.IGGSessionManager;

public class APIFactoryImp implements IAPIFactory {

    /**
     * Services stored by init and handed to each API object when it is created; they stay null
     * until init runs.
     */
    private ICallbackManager callbackManager;
    private ILogger logger;
    private IMetaDataTool metaDataTool;
    private IRequestProxy requestProxy;
    private IGGSessionManager sessionManager;

    /**
     * Cached API instances, each null until its getter first builds it.
     */
    private IActivityAPI mActivityAPI;
    private IPayAPI mPayAPI;
    private ILoginAPI mLoginAPI;
    private IExpandAPI mExpandAPI;
    private IInitAPI mInitAPI;


    /**
     * 初始化数据
     *
     * @param callbackManager 回调管理类，SDK回调对象通过此类回调给主项目
     * @param logger          日志工具
     * @param metaDataTool    meta-data 工具类
     * @param requestProxy    网络请求代理
     * @param sessionManager  Session管理类
     */
    @Override
    public void init(ICallbackManager callbackManager, ILogger logger, IMetaDataTool metaDataTool, IRequestProxy requestProxy, IGGSessionManager sessionManager) {
        // Only stores references and builds nothing, so calling init again affects only API
        // objects that have not been created yet.
        this.callbackManager = callbackManager;
        this.logger = logger;
        this.metaDataTool = metaDataTool;
        this.requestProxy = requestProxy;
        this.sessionManager = sessionManager;
    }

    @Override
    public IActivityAPI getActivityAPI() {
        // First call builds the object with the services current at that moment; later calls
        // return the cached object without looking at the services again.
        if (mActivityAPI == null) {
            mActivityAPI = new ActivityAPIImp(callbackManager, metaDataTool, sessionManager, requestProxy);
        }
        return mActivityAPI;
    }

    @Override
    public IPayAPI getPayAPI() {
        if (mPayAPI == null) {
            mPayAPI = new PayAPIImp(sessionManager, callbackManager, requestProxy, metaDataTool);
        }
        return mPayAPI;
    }

    @Override
    public ILoginAPI getLoginAPI() {
        if (mLoginAPI == null) {
            mLoginAPI = new LoginAPIImp(logger, callbackManager, requestProxy);
        }
        return mLoginAPI;
    }

    @Override
    public IExpandAPI getExpandAPI() {
        if (mExpandAPI == null) {
            mExpandAPI = new ExpandAPIImp(callbackManager, requestProxy);
        }
        return mExpandAPI;
    }

    @Override
    public IInitAPI getInitAPI() {
        if (mInitAPI == null) {
            mInitAPI = new InitAPIImp(callbackManager, requestProxy, sessionManager, metaDataTool);
        }
        return mInitAPI;
    }
}
