/*
 * Sends the logging interceptor's lines to MyLog under the shared GuiWuApi tag; GuiwuApi installs
 * it only in debug mode.
 */
package com.evledex.mycoffee.Http.Api;

import com.evledex.mycoffee.utils.MyLog;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        MyLog.i(GuiwuApi.LOG_TAG,message);
    }
}
