/*
 * Exchanges the channel's login data for a User holding the server's access token.
 */
package com.gg.uni.sdk.request.iterf;

import com.gg.uni.sdk.bean.User;

public interface ILoginRequest {
    /**
     * Signs in with the channel's login data, a JSON text.
     */
    void login(int channelId, String loginData, IRequestCallback<User> callback);
}
