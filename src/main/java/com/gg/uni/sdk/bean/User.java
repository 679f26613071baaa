/*
 * Holds the access token that RequestProxy reads from the login reply's data.
 */
package com.gg.uni.sdk.bean;

/**
 * The user the game's server signed in.
 */
public class User {
    private final String accessToken;

    public User(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
