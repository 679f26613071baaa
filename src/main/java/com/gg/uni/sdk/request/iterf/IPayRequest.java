/*
 * Turns a PaymentInfo, a channel id and an extra text into a server Order, answered through the
 * callback.
 */
package com.gg.uni.sdk.request.iterf;

import com.gg.uni.sdk.bean.Order;
import com.gg.uni.sdk.bean.PaymentInfo;

public interface IPayRequest {
    /**
     * Creates the server order for a payment.
     */
    void pay(PaymentInfo paymentInfo, int channelId, String extra, IRequestCallback<Order> callback);
}
