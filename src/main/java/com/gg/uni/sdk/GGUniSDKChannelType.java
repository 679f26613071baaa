/*
 * Names the channel an adapter serves, as returned by IInitAPI.getChannelType.
 */
package com.gg.uni.sdk;

public enum GGUniSDKChannelType {
    TYPE_NETEASE
}
