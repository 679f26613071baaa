/*
 * The session store handed to the channel adapter through IAPIFactory.init.
 */
package com.gg.uni.sdk.utils;

import com.gg.uni.sdk.bean.ServerConfig;

public interface IGGSessionManager {
    void setApiConfig(ServerConfig apiConfig);
}
