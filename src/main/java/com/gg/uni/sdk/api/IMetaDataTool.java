/*
 * Lets callers read named settings without holding a Context.
 */
package com.gg.uni.sdk.api;

public interface IMetaDataTool {
    /**
     * The value of the manifest's application meta-data with this name, or null.
     */
    String getMetaData(String name);
}
