/*
 * Starts the channel on the activity; GGUniSDK calls init from its own onCreate.
 */
package com.gg.uni.sdk.uniapi;

import android.app.Activity;
import android.os.Bundle;

import com.gg.uni.sdk.GGUniSDKChannelType;

public interface IInitAPI {
    void init(Activity activity, Bundle savedInstanceState);

    GGUniSDKChannelType getChannelType();
}
