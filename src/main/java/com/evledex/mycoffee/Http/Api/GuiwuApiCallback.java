package com.evledex.mycoffee.Http.Api;

/**
 * Receives a request's result on the main thread: the response text, or the exception for a
 * failure.
 */
public interface GuiwuApiCallback {

    void onSuccess(String body);

    void onFailed(Exception e);
}
