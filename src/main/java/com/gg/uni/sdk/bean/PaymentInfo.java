/*
 * Immutable purchase request. RequestProxy sends each field under its own name when it creates the
 * order.
 */
package com.gg.uni.sdk.bean;

/**
 * A purchase the game asks for; amount is in the currency's smallest unit.
 */
public class PaymentInfo {
    private final String productId;
    private final String name;
    /**
     * For a currency with two decimal places, 600 means 6.00. Being an int, the amount cannot
     * exceed 2147483647.
     */
    private final int amount;
    private final String currency;
    /**
     * A null ext is left out of the request body.
     */
    private final String ext;

    public PaymentInfo(String productId, String name, int amount, String currency, String ext) {
        this.productId = productId;
        this.name = name;
        this.amount = amount;
        this.currency = currency;
        this.ext = ext;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExt() {
        return ext;
    }
}
