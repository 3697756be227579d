/*
 * Uploads local image files to an OSS bucket using short-lived STS credentials fetched from an app
 * server. init fetches a token once and builds the shared ossClient from it. putImage fetches a
 * fresh token, swaps it into that client, then runs asyncPutImage, which checks its inputs and
 * starts the asynchronous PUT. getTken reports token results through the private GetTokenCallback,
 * and callers get upload results through PutImagevCallback. When the system property
 * mycoffee.server.url is set, it replaces the token server base, the upload endpoint and the
 * prefix of the returned URL.
 */
package com.evledex.mycoffee.Data;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.TokenResponse;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Used as one instance via getInstance. init must have finished its token request before putImage
 * can upload, since ossClient stays null until then.
 */
public class ImageService {
    private final static String TAG = "ImageService";
    /**
     * Default token endpoint; getTken swaps out its scheme-host-port prefix when the server
     * property is set.
     */
    private final static String stsServer = "http://203.0.113.10:10011/app/sts";
    /**
     * Assigned only in init's token callback; both upload paths treat null as not initialised and
     * report onFinish(false).
     */
    private OSS ossClient ;
    private static final String IMAGE_ENDPOINT="oss-cn-hangzhou.aliyuncs.com";
    /**
     * Bucket name used for every upload and in the default public URL.
     */
    private static final String blockName="hb-coffee-image";
    private Context AppContext;
    public void init(Context context){
        AppContext=context.getApplicationContext();
        Log.i(TAG, "init: ");
        // The client is built inside the token callback, so init returns before ossClient exists;
        // if the token request fails, no client is built.
        getTken(
                new GetTokenCallback() {
                    @Override
                    public void onTokenGetBack(OSSStsTokenCredentialProvider provider) {
                        ClientConfiguration conf = new ClientConfiguration();
                        String serverUrl = System.getProperty("mycoffee.server.url");
                        if (serverUrl != null) {
                            // The setting points uploads at that server: the SDK sends PUT //<key> with this
                            // Host, through the same server as proxy (absolute URL) so that the path is kept.
                            java.net.URI server = java.net.URI.create(serverUrl);
                            conf.setIpWithHeader(server.getAuthority());
                            conf.setProxyHost(server.getHost());
                            conf.setProxyPort(server.getPort());
                        }
                        // The endpoint is the property value when it is set, otherwise
                        // IMAGE_ENDPOINT; the client is given the application context.
                        ossClient = new OSSClient(AppContext.getApplicationContext(), serverUrl != null ? serverUrl : IMAGE_ENDPOINT, provider, conf);
                        OSSLog.enableLog();
                    }

                    @Override
                    public void onFailed() {

                    }
                }
        );
    }
    private static ImageService INSTANCE=null;
    private ImageService(){}
    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static ImageService getInstance(){
        if (INSTANCE==null)
            INSTANCE=new ImageService();
        return INSTANCE;
    }
    /**
     * Runs its checks in order: client present, non-empty object name, local file exists. Any
     * failed check calls onFinish(false) and returns before a request is built. objectName must
     * not be null, since equals is called on it.
     */
    private void asyncPutImage(String objectName, String localFile, final PutImagevCallback putCallback){
        if (ossClient==null){
            Log.i(TAG, "没有初始化！");
            putCallback.onFinish(false);
            return;
        }
        final long upload_start = System.currentTimeMillis();
        OSSLog.logDebug("upload start");
        if (objectName.equals("")) {
            Log.w("ImageService","ObjectNull");
            putCallback.onFinish(false);
            return;
        }
        File file=new File(localFile);
        if (!file.exists()){
            Log.w("ImageService","FileNotExist");
            putCallback.onFinish(false);
            Log.w("ImageService",localFile);
            return;
        }
        OSSLog.logDebug("create PutObjectRequest ");
        PutObjectRequest put = new PutObjectRequest(blockName, objectName, localFile);
        // Asks the SDK to verify the uploaded data with a CRC64 checksum.
        put.setCRC64(OSSRequest.CRC64Config.YES);


        OSSLog.logDebug(" asyncPutObject ");
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.i(TAG, "obKey: "+request.getObjectKey());
                putCallback.onImageURL(System.getProperty("mycoffee.server.url", "http://"+blockName+"."+IMAGE_ENDPOINT+"/")+request.getObjectKey());

                // Elapsed time in seconds; for example, 2500 ms logs 2.5.
                OSSLog.logDebug("upload cost: " + (System.currentTimeMillis() - upload_start) / 1000f);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Request exception
                if (clientException != null) {
                    // Client exception
                    clientException.printStackTrace();
                    clientException.toString();
                }
                if (serviceException != null) {
                    // Service exception
                    Log.e(TAG,serviceException.getErrorCode());
                    Log.e(TAG,serviceException.getRequestId());
                    Log.e(TAG,serviceException.getHostId());
                    Log.e(TAG,serviceException.getRawMessage());
                    serviceException.toString();
                }
                // Either exception may be null; the caller gets onFinish(false) in every failure
                // case.
                putCallback.onFinish(false);
            }
        });
    }
    /**
     * Each upload first requests new STS credentials, so the client does not keep using the token
     * from init. The null check still requires init's client to exist already.
     */
    public void putImage(String objectName, String localFile, final PutImagevCallback putCallback){
        if (ossClient==null){
            Log.i(TAG, "没有初始化！");
            putCallback.onFinish(false);
            return;
        }
        getTken(
                new GetTokenCallback() {
                    @Override
                    public void onTokenGetBack(OSSStsTokenCredentialProvider provider) {
                        // Replaces the credentials on the shared client before the upload starts.
                        ossClient.updateCredentialProvider(provider);
                        asyncPutImage(objectName,localFile,putCallback);
                    }

                    @Override
                    public void onFailed() {
                        putCallback.onFinish(false);
                    }
                }
        );
    }
    private void getTken(final GetTokenCallback callback){
        Network.getGuiwuApis().getToken(stsServer.replace("http://203.0.113.10:10011/", System.getProperty("mycoffee.server.url", "http://203.0.113.10:10011/"))).
                enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        TokenResponse base=response.body();
                        // Retrofit gives a null body for non-2xx responses, so those count as
                        // failure here.
                        if (base==null){
                            Log.i(TAG, "onResponse: base = null");
                            callback.onFailed();
                            return;
                        }
                        // Only statusCode 200 builds a provider, from the key id, secret and
                        // security token.
                        if (base.statusCode==200){
                            Log.i(TAG, "onResponse: success");
                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(base.accessKeyId, base.accessKeySecret, base.securityToken);
                            callback.onTokenGetBack(credentialProvider);
                        }else {
                            Log.i(TAG, "onResponse: error"+base.errorMessage);
                            callback.onFailed();
                            return;
                        }
                    }
                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable t) {
                        Log.i(TAG, "onFailure: "+t.getMessage());
                        callback.onFailed();
                    }
                });
    }
    /**
     * Result channel for getTken; each token request ends in exactly one of these two calls.
     */
    private interface GetTokenCallback{
        void onTokenGetBack(OSSStsTokenCredentialProvider provider);
        void onFailed();
    }
    /**
     * onFinish is only ever called with false; a successful upload calls onImageURL with the
     * object's URL instead.
     */
    public interface PutImagevCallback{
        void onFinish(boolean success);
        void onImageURL(String path);
    }
}
