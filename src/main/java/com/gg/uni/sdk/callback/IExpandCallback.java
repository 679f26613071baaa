package com.gg.uni.sdk.callback;

/**
 * The callback of IExpandAPI.executeMethodWithParamsCallback.
 */
public interface IExpandCallback {
}
