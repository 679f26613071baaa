/*
 * Immutable record of the player's role and server, built once and read through getters. Nothing
 * is validated, so the strings may be null and the level and state may hold any int.
 */
package com.gg.uni.sdk;

/**
 * The game role reported through GGUniSDKMethodType.GAME_ROLE. roleState: 0 login, 1 role
 * created, 2 role upgraded.
 */
public class GameRoleInfo {
    private final int roleState;
    private final String gameRoleID;
    private final String gameRoleName;
    private final int gameRoleLevel;
    private final String serverID;
    private final String serverName;

    /**
     * The arguments follow the getters' order: state, role id, role name, level, server id, server
     * name.
     */
    public GameRoleInfo(int roleState, String gameRoleID, String gameRoleName, int gameRoleLevel, String serverID, String serverName) {
        this.roleState = roleState;
        this.gameRoleID = gameRoleID;
        this.gameRoleName = gameRoleName;
        this.gameRoleLevel = gameRoleLevel;
        this.serverID = serverID;
        this.serverName = serverName;
    }

    public int getRoleState() {
        return roleState;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }
}
