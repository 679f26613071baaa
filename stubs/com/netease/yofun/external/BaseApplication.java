package com.netease.yofun.external;

import android.app.Application;

/**
 * Stand-in for the channel SDK's application class; the stand-in SDK needs no set-up.
 */
public class BaseApplication extends Application {
}
