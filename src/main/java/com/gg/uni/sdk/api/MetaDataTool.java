/*
 * Looks up settings by name in the manifest's application meta-data.
 */
package com.gg.uni.sdk.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaDataTool implements IMetaDataTool {
    private final Context context;

    public MetaDataTool(Context context) {
        this.context = context;
    }

    @Override
    public String getMetaData(String name) {
        try {
            // Reads the whole bundle again on every call; nothing is cached.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // Non-string values are turned into text, so an integer 8080 comes back as "8080". A
            // name that is not present gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
