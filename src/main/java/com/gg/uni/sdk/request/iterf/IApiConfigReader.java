/*
 * Fetches the server's API config as a ServerConfig and answers through the callback.
 */
package com.gg.uni.sdk.request.iterf;

import com.gg.uni.sdk.bean.ServerConfig;

public interface IApiConfigReader {
    void getApiConfig(IRequestCallback<ServerConfig> callback);
}
