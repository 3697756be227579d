/*
 * Passes OkHttp's background-thread results to a GuiwuApiCallback on the main thread. Each outcome
 * is packed into a Bundle inside a Message and delivered by a Handler on the main looper.
 * Responses without a 2xx status become failures whose exception text is the response summary.
 * GuiwuApi creates a new adapter for each request.
 */
package com.evledex.mycoffee.Http.Api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evledex.mycoffee.utils.MyLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class GuiwuApiCallbackAdapter implements okhttp3.Callback{

    private static final int MSG_SUCCESS = 0 ;
    private static final int MSG_FAILED = 1 ;

    /**
     * May be null; results are then dropped silently.
     */
    private GuiwuApiCallback mApiVallback;

    public GuiwuApiCallbackAdapter(GuiwuApiCallback callback){
        mApiVallback = callback;
    }

    // 将结果切换到主线程回调
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case MSG_SUCCESS:
                    if (mApiVallback != null){
                        Bundle data = msg.getData();
                        String json = data.getString("response");
                        mApiVallback.onSuccess(json);
                    }
                    break;
                case MSG_FAILED:
                    if (mApiVallback != null){

                        Bundle data = msg.getData();
                        // The cast is needed because the Bundle stores it as Serializable;
                        // sendFailedMessage puts only Exceptions here.
                        Exception exception = (Exception) data.getSerializable("exception");
                        mApiVallback.onFailed(exception);
                    }
                    break;
            }
        }
    };

    @Override
    public void onFailure(Call call, IOException e) {

        sendFailedMessage(e);

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // isSuccessful means a 2xx status; string() reads the whole body and closes it.
        if(response.isSuccessful()){
            String body = response.body().string();
            sendSuccessMessage(body);

        } else {

            if (GuiwuApi.sDebug) {
                MyLog.i(GuiwuApi.LOG_TAG, response.toString());
            }

            // The body is closed without being read, since only the status summary is reported.
            response.body().close();
            sendFailedMessage(new Exception(response.toString()));

        }
    }

    private void sendSuccessMessage(String json) {

        Message msg = mHandler.obtainMessage(MSG_SUCCESS);
        Bundle data = new Bundle();
        data.putString("response", json);
        msg.setData(data);
        mHandler.sendMessage(msg);

    }

    private void sendFailedMessage(Exception exception) {

        Message msg = mHandler.obtainMessage(MSG_FAILED);
        Bundle data = new Bundle();
        data.putSerializable("exception", exception);
        msg.setData(data);
        mHandler.sendMessage(msg);

    }
}
