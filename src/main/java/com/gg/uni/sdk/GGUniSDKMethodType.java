/*
 * Extra channel operations the game can run through IExpandAPI.
 */
package com.gg.uni.sdk;

public enum GGUniSDKMethodType {
    SHOW_QUIT_DIALOG,
    GAME_ROLE
}
