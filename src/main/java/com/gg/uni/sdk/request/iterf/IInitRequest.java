/*
 * Fetches init parameters; the answer maps each returned name to its value as text.
 */
package com.gg.uni.sdk.request.iterf;

import org.json.JSONArray;

import java.util.Map;

public interface IInitRequest {
    /**
     * Asks for the channel's parameters named in keys.
     */
    void init(int channelId, JSONArray keys, IRequestCallback<Map<String, String>> callback);
}
