package com.gg.uni.sdk.api;

/**
 * The SDK's logger, handed to the channel adapter.
 */
public interface ILogger {
}
