/*
 * Fans out the adapter's results to a list of IGGUniSDKCallback observers. Each ICallbackManager
 * method walks the list in the order the observers were added and calls the method of the same
 * name with the same arguments. addObserver and removeObserver change that same list, and they may
 * run while a result is being delivered.
 */
package com.gg.uni.sdk.api;

import com.gg.uni.sdk.bean.PaymentInfo;
import com.gg.uni.sdk.bean.User;
import com.gg.uni.sdk.callback.IGGUniSDKCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each result of the channel adapter to every observer.
 */
public class CallbackManager implements ICallbackManager {
    /**
     * Copy-on-write, so each loop walks a snapshot. An observer added or removed during delivery
     * is affected only from the next result on, and the loop never throws
     * ConcurrentModificationException.
     */
    private final List<IGGUniSDKCallback> observers = new CopyOnWriteArrayList<>();

    public void addObserver(IGGUniSDKCallback observer) {
        // Duplicates by equals are ignored, so an observer added twice still receives each result
        // once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(IGGUniSDKCallback observer) {
        // Removing an observer that was never added does nothing.
        observers.remove(observer);
    }

    @Override
    public void onInitSuccess() {
        for (IGGUniSDKCallback observer : observers) {
            observer.onInitSuccess();
        }
    }

    @Override
    public void onInitFailed(int errorCode, String errorMsg) {
        for (IGGUniSDKCallback observer : observers) {
            observer.onInitFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        for (IGGUniSDKCallback observer : observers) {
            observer.onLoginSuccess(user);
        }
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMsg) {
        for (IGGUniSDKCallback observer : observers) {
            observer.onLoginFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onLogoutSuccess() {
        for (IGGUniSDKCallback observer : observers) {
            observer.onLogoutSuccess();
        }
    }

    @Override
    public void onQuitSuccess() {
        for (IGGUniSDKCallback observer : observers) {
            observer.onQuitSuccess();
        }
    }

    @Override
    public void onQuitFailed(int errorCode, String errorMsg) {
        for (IGGUniSDKCallback observer : observers) {
            observer.onQuitFailed(errorCode, errorMsg);
        }
    }

    @Override
    public void onPaySuccess(PaymentInfo paymentInfo) {
        for (IGGUniSDKCallback observer : observers) {
            observer.onPaySuccess(paymentInfo);
        }
    }

    @Override
    public void onPayFailed(int errorCode, String errorMsg) {
        for (IGGUniSDKCallback observer : observers) {
            observer.onPayFailed(errorCode, errorMsg);
        }
    }
}
