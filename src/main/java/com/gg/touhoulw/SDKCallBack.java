/*
 * Forwards each SDK result to the game's scripts as a Unity message, with one static method per
 * result and all of them going through send. Each result's name is also the name of the script
 * method that receives it, so a method with exactly that name must exist on the target object. The
 * message text is passed on unchanged.
 */
package com.gg.touhoulw;

import com.unity3d.player.UnityPlayer;

/**
 * Sends each SDK result to the game's scripts: the method of the same name on the game object
 * GAME_OBJECT receives the message.
 */
public class SDKCallBack {
    /**
     * The message goes to the scene object with this name, so the object in the scene must be
     * named exactly this.
     */
    private static final String GAME_OBJECT = "SDKCallBack";

    public static void onInitSuccess(String message) {
        send("onInitSuccess", message);
    }

    public static void onInitFailed(String message) {
        send("onInitFailed", message);
    }

    public static void onLoginSuccess(String message) {
        send("onLoginSuccess", message);
    }

    public static void onLoginFailed(String message) {
        send("onLoginFailed", message);
    }

    public static void onLogoutSuccess(String message) {
        send("onLogoutSuccess", message);
    }

    public static void onLogoutFailed(String message) {
        send("onLogoutFailed", message);
    }

    public static void onLogoffSuccess(String message) {
        send("onLogoffSuccess", message);
    }

    public static void onLogoffFailed(String message) {
        send("onLogoffFailed", message);
    }

    public static void onSwitchAccountSuccess(String message) {
        send("onSwitchAccountSuccess", message);
    }

    public static void onSwitchAccountFailed(String message) {
        send("onSwitchAccountFailed", message);
    }

    public static void onQuitSuccess(String message) {
        send("onQuitSuccess", message);
    }

    public static void onPaySuccess(String message) {
        send("onPaySuccess", message);
    }

    public static void onPayFailed(String message) {
        send("onPayFailed", message);
    }

    public static void onPlayDisable(String message) {
        send("onPlayDisable", message);
    }

    /**
     * UnityPlayer is called only here, so every result above takes the same path.
     */
    private static void send(String methodName, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, methodName, message);
    }
}
