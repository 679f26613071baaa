/*
 * Runs payment in two steps: it creates an order on the backend through the request proxy, then
 * starts the Netease pay with a PayInfo built from that order and the PaymentInfo. Before
 * starting, it stores the PaymentInfo on the shared NeteaseCallback, so that onPay success reports
 * the matching payment. Failures to create the order or to parse its parameters are reported here;
 * the final pay result comes through NeteaseCallback.onPay.
 */
package com.gg.uni.sdk.netease;

import android.app.Activity;

import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.api.IMetaDataTool;
import com.gg.uni.sdk.bean.Order;
import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.request.iterf.IRequestCallback;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.uniapi.IPayAPI;
import com.gg.uni.sdk.utils.IGGSessionManager;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.data.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayAPIImp implements IPayAPI {

    private ICallbackManager callbackManager;
    private IRequestProxy requestProxy;

    private IMetaDataTool metaDataTool;
    private final IGGSessionManager sessionManager;

    PayAPIImp(IGGSessionManager sessionManager, ICallbackManager callbackManager, IRequestProxy requestProxy, IMetaDataTool metaDataTool) {
        this.callbackManager = callbackManager;
        this.requestProxy = requestProxy;
        this.metaDataTool = metaDataTool;
        this.sessionManager = sessionManager;
    }


    @Override
    public void pay(Activity activity, PaymentInfo paymentInfo) {
        //下订单
        requestProxy.getPayRequest().pay(paymentInfo, 61, "", new IRequestCallback<Order>() {
            @Override
            public void onSuccess(Order data) {
                // This has to happen before startPay so onPay sees this payment; a second pay made
                // before the first onPay replaces the stored info.
                NeteaseCallback callback = NeteaseCallback.getCallback(callbackManager,metaDataTool, sessionManager, requestProxy);
                callback.setGgPaymentInfo(paymentInfo);

                startPay(activity, data, paymentInfo);
            }

            @Override
            public void onFailed(int code, String message) {
                // Backend -2 maps to 2, 10002 to 1004, and anything else stays 3; for example,
                // code 500 gives onPayFailed(3, message).
                int errorCode = 3;
                switch (code) {
                    case -2:
                        errorCode = 2;
                        break;
                    case 10002:
                        errorCode = 1004;
                        break;
                }
                if (callbackManager != null) {
                    callbackManager.onPayFailed(errorCode, message);
                }

            }
        });
    }

    private void startPay(Activity activity, Order order, PaymentInfo paymentInfo) {
        String payParam = order.getPayParam();
        PayInfo payInfo = new PayInfo();

        try {
            // payParam must be JSON carrying notifyURL. If parsing fails, the payment fails with
            // code 3 and the channel SDK pay is not started.
            JSONObject jsonObject = new JSONObject(payParam);
            // The same amount is used as the unit price, the order price and the actual price with
            // a count of 1, so one item makes up the whole order.
            int amount = paymentInfo.getAmount();
            payInfo.setGameOrderId(order.getOrderId());
            payInfo.setGoodsId(paymentInfo.getProductId());
            payInfo.setGoodsName(paymentInfo.getName());
            payInfo.setGoodsCount(1);
            payInfo.setGoodsPrice(amount);
            payInfo.setOrderPrice(amount);
            payInfo.setActualPrice(amount);
            payInfo.setCurrency(paymentInfo.getCurrency());
            // optString gives an empty string when notifyURL is absent, and that does not fail the
            // payment.
            payInfo.setNotifyUrl(jsonObject.optString("notifyURL"));
            payInfo.setReserved(paymentInfo.getExt());
        } catch (JSONException e) {
            e.printStackTrace();
            if (callbackManager != null) {
                callbackManager.onPayFailed(3, e.getMessage());
            }
            return;
        }

        //支付
        Api.getInstance().pay(activity, payInfo);
    }
}
