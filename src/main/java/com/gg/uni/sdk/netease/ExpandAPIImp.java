/*
 * Handles the channel's extra features. isMethodSupported reports SHOW_QUIT_DIALOG and GAME_ROLE,
 * executeMethod opens the SDK quit flow, and executeMethodWithParams turns a GameRoleInfo into an
 * uploaded game event. The quit result does not come back here; it arrives later in
 * NeteaseCallback.onQuit.
 */
package com.gg.uni.sdk.netease;

import android.app.Activity;

import com.gg.uni.sdk.GGUniSDKMethodType;
import com.gg.uni.sdk.GameRoleInfo;
import com.gg.uni.sdk.api.ICallbackManager;
import com.gg.uni.sdk.callback.IExpandCallback;
import com.gg.uni.sdk.request.iterf.IRequestProxy;
import com.gg.uni.sdk.uniapi.IExpandAPI;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;

public class ExpandAPIImp implements IExpandAPI {

    private ICallbackManager callbackManager;
    private IRequestProxy requestProxy;

    ExpandAPIImp(ICallbackManager callbackManager, IRequestProxy requestProxy) {
        this.callbackManager = callbackManager;
        this.requestProxy = requestProxy;
    }

    @Override
    public boolean isMethodSupported(GGUniSDKMethodType methodType) {
        boolean isSupport = false;
        // Any method type other than these two falls to default and is reported as unsupported.
        switch (methodType) {
            case SHOW_QUIT_DIALOG:
                isSupport = true;
                break;
            case GAME_ROLE:
                isSupport = true;
                break;
            default:
                break;
        }
        return isSupport;
    }

    @Override
    public void executeMethod(Activity activity, GGUniSDKMethodType methodType) {
        // GAME_ROLE does nothing on this path because it needs a GameRoleInfo, which only
        // executeMethodWithParams receives.
        if (methodType == GGUniSDKMethodType.SHOW_QUIT_DIALOG) {
            Api.getInstance().quit(activity);
        }
    }

    private void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo) {
        GameEventType gameEventType = null;
        //0 登录成功，1 创建角色，2 角色升级
        switch (gameRoleInfo.getRoleState()) {
            case 0:
                gameEventType = GameEventType.LOGIN_SUCCESS;
                break;
            case 1:
                gameEventType = GameEventType.ROLE_CREATE_SUCCESS;
                break;
            case 2:
                gameEventType = GameEventType.ROLE_UPGRADE;
                break;
            default:
                break;
        }
        // A role state outside 0 to 2 leaves the type null; for example, state 3 returns here and
        // nothing is uploaded.
        if (gameEventType == null) {
            return;
        }
        try {
            // Only role id, name, level, server id and server name come from GameRoleInfo; role
            // type, party name, power, VIP level and money are fixed values. Any exception from
            // building or uploading is printed and is not reported to a callback.
            final GameEventInfo eventInfo = new GameEventInfo.GameEventInfoBuilder()
                    .eventType(gameEventType)
                    .roleId(gameRoleInfo.getGameRoleID())
                    .roleName(gameRoleInfo.getGameRoleName())
                    .roleLevel(gameRoleInfo.getGameRoleLevel())
                    .serverId(gameRoleInfo.getServerID())
                    .serverName(gameRoleInfo.getServerName())
                    .roleType("外乡人")
                    .partyName("幻想乡")
                    .powerNum(1L)
                    .gameVipLevel(1L)
                    .gameMoney(1L)
                    .build();
            Api.getInstance().uploadGameEventInfo(activity, eventInfo);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void executeMethodWithParams(Activity activity, GGUniSDKMethodType methodType, Object... params) {

        if (methodType == GGUniSDKMethodType.GAME_ROLE) {
            // With null or empty params nothing happens. A first argument that is not a
            // GameRoleInfo throws ClassCastException here, outside the try in commitGameRole.
            if (params == null || params.length <= 0) {
                return;
            }
            this.commitGameRole(activity, (GameRoleInfo) params[0]);
        }
    }

    /**
     * No method type is handled here, so the callback is never invoked.
     */
    @Override
    public void executeMethodWithParamsCallback(Activity activity, GGUniSDKMethodType methodType, IExpandCallback callback, Object... params) {

    }

}
