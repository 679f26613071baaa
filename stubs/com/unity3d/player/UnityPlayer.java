package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's player: it keeps the current activity and logs each message
 * sent to the game's scripts, so a run shows what the game receives.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        // Only logs; real Unity delivers this call to the named GameObject's method.
        Log.i("Unity", objectName + "." + methodName + "(" + message + ")");
    }
}
