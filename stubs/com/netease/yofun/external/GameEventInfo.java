package com.netease.yofun.external;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK's game event: the fields a game reports, printed by toString.
 */
public class GameEventInfo {
    private final Map<String, Object> fields;

    private GameEventInfo(Map<String, Object> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return "GameEventInfo" + fields;
    }

    public static class GameEventInfoBuilder {
        private final Map<String, Object> fields = new LinkedHashMap<>();

        public GameEventInfoBuilder eventType(GameEventType eventType) {
            return set("eventType", eventType);
        }

        public GameEventInfoBuilder roleId(String roleId) {
            return set("roleId", roleId);
        }

        public GameEventInfoBuilder roleName(String roleName) {
            return set("roleName", roleName);
        }

        public GameEventInfoBuilder roleLevel(long roleLevel) {
            return set("roleLevel", roleLevel);
        }

        public GameEventInfoBuilder serverId(String serverId) {
            return set("serverId", serverId);
        }

        public GameEventInfoBuilder serverName(String serverName) {
            return set("serverName", serverName);
        }

        public GameEventInfoBuilder roleType(String roleType) {
            return set("roleType", roleType);
        }

        public GameEventInfoBuilder partyName(String partyName) {
            return set("partyName", partyName);
        }

        public GameEventInfoBuilder powerNum(long powerNum) {
            return set("powerNum", powerNum);
        }

        public GameEventInfoBuilder gameVipLevel(long gameVipLevel) {
            return set("gameVipLevel", gameVipLevel);
        }

        public GameEventInfoBuilder gameMoney(long gameMoney) {
            return set("gameMoney", gameMoney);
        }

        public GameEventInfo build() {
            return new GameEventInfo(new LinkedHashMap<>(fields));
        }

        private GameEventInfoBuilder set(String name, Object value) {
            fields.put(name, value);
            return this;
        }
    }
}
