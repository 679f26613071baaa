/*
 * On failure, code is the server's non-zero code or RequestProxy's NO_REPLY.
 */
package com.gg.uni.sdk.request.iterf;

/**
 * The answer to one request to the game's server, run on the main thread.
 */
public interface IRequestCallback<T> {
    void onSuccess(T data);

    void onFailed(int code, String message);
}
