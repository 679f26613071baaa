/*
 * Receives Netease SDK results through HubAction and turns them into callback manager calls.
 * getCallback shares one static instance, and each call replaces that instance's services, so the
 * last caller's services are the ones used. Initialization runs as a chain: onInit with code 0
 * leads to initApiConfig, which stores the server config in the session manager; then initParams
 * fetches the channel parameters, and finally onInitSuccess is reported. Login sends the SDK uid
 * and token to the backend through serverLogin. For payment, PayAPIImp stores the PaymentInfo here
 * before the pay starts, so that onPay can report it on success.
 */
package com.gg.uni.sdk.netease;

import android.util.Log;

import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.bean.ServerConfig;
import com.gg.uni.sdk.bean.User;
import com.gg.uni.sdk.request.iterf.IInitRequest;
import com.gg.uni.sdk.request.iterf.IRequestCallback;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.utils.IGGSessionManager;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeteaseCallback implements HubAction {

    private ICallbackManager callbackManager;
    /**
     * The single shared instance that getCallback creates once and reuses afterwards.
     */
    private static NeteaseCallback callback;
    /**
     * Set by PayAPIImp once an order is created. onPay success reports the value set most
     * recently, or null if none was ever set.
     */
    private PaymentInfo ggPaymentInfo;
    /**
     * Set to true only by onInit with code 0; InitAPIImp reads it to decide whether it must wait
     * for onInit.
     */
    private boolean hasInit = false;
    private IRequestProxy requestProxy;
    private IMetaDataTool metaDataTool;
    private IGGSessionManager sessionManager;

    public NeteaseCallback(ICallbackManager callbackManager, IMetaDataTool metaDataTool, IGGSessionManager sessionManager, IRequestProxy requestProxy) {
        init(callbackManager, metaDataTool, sessionManager, requestProxy);
    }

    private void init(ICallbackManager callbackManager, IMetaDataTool metaDataTool, IGGSessionManager sessionManager, IRequestProxy requestProxy) {
        this.callbackManager = callbackManager;
        this.metaDataTool = metaDataTool;
        this.sessionManager = sessionManager;
        this.requestProxy = requestProxy;

    }

    public static NeteaseCallback getCallback(ICallbackManager callbackManager, IMetaDataTool metaDataTool, IGGSessionManager sessionManager, IRequestProxy requestProxy) {
        // The first call builds the instance; each later call re-inits that same object, so every
        // holder sees the latest services.
        if (callback == null) {
            callback = new NeteaseCallback(callbackManager, metaDataTool, sessionManager, requestProxy);
        } else {
            callback.init( callbackManager, metaDataTool, sessionManager, requestProxy);
        }

        return callback;
    }

    public void setGgPaymentInfo(PaymentInfo ggPaymentInfo) {
        this.ggPaymentInfo = ggPaymentInfo;
    }


    @Override
    public void onInit(int code, String message) {
        // Only code 0 counts as success; any other code is reported as init failure code 1 with
        // the SDK's message.
        if (code == 0) {
           hasInit = true;
            //初始化参数
            initApiConfig();
        } else {
            if (callbackManager != null) {
                callbackManager.onInitFailed(1, message);
            }
        }
    }

    public boolean isHasInit(){
        return this.hasInit;
    }

    public void setHasInit(boolean hasInit){
        this.hasInit = hasInit;
    }

    public void initGG(){
        this.initApiConfig();
    }

    @Override
    public void onLogin(int code, String message, UserInfo userInfo) {
        // Code 0 goes on to the backend check, 9002 is reported as -1, and any other code as 1004;
        // for example, code 5 gives onLoginFailed(1004, message).
        if (code == 0) {
            serverLogin(userInfo);
        } else if (9002 == code) {
            if (callbackManager != null) {
                callbackManager.onLoginFailed(-1, message);
            }
        } else {
            if (callbackManager != null) {
                callbackManager.onLoginFailed(1004, message);
            }
        }
    }

    @Override
    public void onLogout(int code) {
        // The logout code is ignored, and every logout is reported as success.
        if (callbackManager != null) {
            callbackManager.onLogoutSuccess();
        }
    }

    @Override
    public void onPay(int code, String message, PayInfo payInfo) {
        // Same mapping as login: code 0 reports success with the stored ggPaymentInfo, 9002 gives
        // -1, and any other code gives 2003.
        if (code == 0) {
            if (callbackManager != null) {
                callbackManager.onPaySuccess(ggPaymentInfo);
            }
        } else if (9002 == code) {
            if (callbackManager != null) {
                callbackManager.onPayFailed(-1, message);
            }
        } else {
            if (callbackManager != null) {
                callbackManager.onPayFailed(2003, message);
            }
        }
    }

    @Override
    public void onSplash() {
    }

    @Override
    public void onQuit(boolean confirmed) {
        // Not confirmed gives onQuitFailed(-1, ...) and the app keeps running.
        if (confirmed) {
            System.out.println("onQuit:" + confirmed);
            if (callbackManager != null) {
                System.out.println();
                callbackManager.onQuitSuccess();
            }
            // Kills the app's own process right after the success callback, so nothing after this
            // call is reached.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            if (callbackManager != null) {
                callbackManager.onQuitFailed(-1, "用户取消");
            }
        }
    }

    @Override
    public void onIsShowingSdkUi(boolean showing) {
        Log.i("SDKIsShow:", String.valueOf(showing));
    }


    private void initApiConfig() {

        //第一步获取配置信息
        requestProxy.getApiConfigReader().getApiConfig(new IRequestCallback<ServerConfig>() {
            @Override
            public void onSuccess(ServerConfig data) {
                sessionManager.setApiConfig(data);

                initParams();
            }

            @Override
            public void onFailed(int code, String message) {
                if (callbackManager != null) {
                    callbackManager.onInitFailed(1, message);
                }
            }
        });

    }

    private void initParams() {
        IInitRequest initRequest = requestProxy.getInitRequest();

        JSONArray array = new JSONArray();

        // Requests the single key appSecret. 61 is the same value that the login and pay requests
        // pass.
        array.put("appSecret");

        initRequest.init(61, array, new IRequestCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                // A null result counts as an init failure, with a fixed message about empty
                // platform parameters.
                if (data == null) {
                    if (callbackManager != null) {
                        callbackManager.onInitFailed(1, "开发者平台参数为空，请检查开发者平台参数配置");
                    }
                    return;
                }
                String channelParams = data.get("channel_params");

                String appSecret = "";
                // Missing channel_params is read as empty; malformed channel_params JSON is only
                // printed, and onInitSuccess is still reported.
                try {
                    JSONObject jsonObject = new JSONObject(channelParams == null ? "{}" : channelParams);
                    appSecret = jsonObject.optString("appSecret");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Any non-null result ends the chain with onInitSuccess.
                if (callbackManager != null) {
                    callbackManager.onInitSuccess();
                }

            }

            @Override
            public void onFailed(int code, String message) {
                if (callbackManager != null) {
                    callbackManager.onInitFailed(1, message);
                }
            }
        });
    }

    private void serverLogin(UserInfo userInfo) {
        // The body carries app_id from meta-data plus the SDK uid and token; a JSONException is
        // printed and the request is still sent with whatever fields were already put.
        JSONObject jsonObject = new JSONObject();
        String appId = metaDataTool.getMetaData("com_gg_uni_netease_app_id");
        try {
            jsonObject.put("app_id", appId);
            jsonObject.put("user_id", userInfo.getUid());
            jsonObject.put("channel_token", userInfo.getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestProxy.getLoginRequest().login(61, jsonObject.toString(), new IRequestCallback<User>() {
            @Override
            public void onSuccess(User data) {
                if (callbackManager != null) {
                    callbackManager.onLoginSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (callbackManager != null) {
                    int loginCode = 1004;
                    // A backend code of -2 maps to 2 and every other failure to 1004, the same -2
                    // to 2 mapping that PayAPIImp uses.
                    if (code == -2) {
                        loginCode = 2;
                    }

                    callbackManager.onLoginFailed(loginCode, message);
                }
            }
        });

    }


}
