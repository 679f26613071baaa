/*
 * Immutable pair of the server's order id and the payment parameters. RequestProxy fills it from
 * order_id and pay_param.
 */
package com.gg.uni.sdk.bean;

/**
 * An order the game's server created; payParam is the JSON text the channel payment needs.
 */
public class Order {
    private final String orderId;
    private final String payParam;

    public Order(String orderId, String payParam) {
        this.orderId = orderId;
        this.payParam = payParam;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayParam() {
        return payParam;
    }
}
