/*
 * Starts a channel payment for the given purchase on the activity.
 */
package com.gg.uni.sdk.uniapi;

import android.app.Activity;

import com.gg.uni.sdk.bean.PaymentInfo;

public interface IPayAPI {
    void pay(Activity activity, PaymentInfo paymentInfo);
}
