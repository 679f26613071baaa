package com.gg.uni.sdk;

/**
 * Login options the game hands to ILoginAPI.login.
 */
public class GGUniLoginConfig {
}
