/*
 * Groups the four request kinds; RequestProxy returns itself from each getter.
 */
package com.gg.uni.sdk.request.iterf;

/**
 * The client of the game's server.
 */
public interface IRequestProxy {
    IApiConfigReader getApiConfigReader();

    IInitRequest getInitRequest();

    ILoginRequest getLoginRequest();

    IPayRequest getPayRequest();
}
