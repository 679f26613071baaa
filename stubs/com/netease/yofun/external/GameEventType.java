package com.netease.yofun.external;

/**
 * Stand-in for the channel SDK's game event types.
 */
public enum GameEventType {
    LOGIN_SUCCESS,
    ROLE_CREATE_SUCCESS,
    ROLE_UPGRADE
}
