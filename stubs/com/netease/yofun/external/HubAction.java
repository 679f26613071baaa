package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * Stand-in for the channel SDK's listener: the events the SDK reports to the game.
 */
public interface HubAction {
    void onInit(int code, String message);

    void onLogin(int code, String message, UserInfo userInfo);

    void onLogout(int code);

    void onPay(int code, String message, PayInfo payInfo);

    void onSplash();

    void onQuit(boolean confirmed);

    void onIsShowingSdkUi(boolean showing);
}
