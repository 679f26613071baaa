/*
 * Keeps the latest server config for this session; each call to set replaces the previous one.
 */
package com.gg.uni.sdk.utils;

import com.gg.uni.sdk.bean.ServerConfig;

/**
 * Keeps what the game's server sent for this session.
 */
public class GGSessionManager implements IGGSessionManager {
    private ServerConfig apiConfig;

    @Override
    public void setApiConfig(ServerConfig apiConfig) {
        this.apiConfig = apiConfig;
    }
}
