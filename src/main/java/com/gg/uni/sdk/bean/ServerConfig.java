/*
 * Holds the config JSON as text; RequestProxy fills it from the reply's data object.
 */
package com.gg.uni.sdk.bean;

/**
 * The API config the game's server sends at start, as JSON text.
 */
public class ServerConfig {
    private final String config;

    public ServerConfig(String config) {
        this.config = config;
    }
}
