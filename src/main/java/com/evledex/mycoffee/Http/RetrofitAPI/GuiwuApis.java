/*
 * Declares the server's REST endpoints as Retrofit calls covering SMS codes, registration and
 * login, password and phone changes, profile, beans, roasters, cupping records, settings and
 * roast-curve reports. Each method returns an unexecuted Call, mostly a BaseResponse typed by its
 * payload, and Network builds the implementation. Paths start with "/", so Retrofit resolves them
 * against the host root of the base URL. Register, login and code-login paths match the URLs
 * AddHeadsInterceptor exempts; other calls get userId and Authorization headers when a token and
 * user exist. Reports are uploaded in steps sharing one curveUid from createReportId.
 */
package com.evledex.mycoffee.Http.RetrofitAPI;

import com.evledex.mycoffee.Http.RetrofitAPI.Body.AddDeviceRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.ChangeImageRequest;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.ChangeNameRequest;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.LoginByVerifyRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.LoginRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterBaseReportInfoBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.ReportFirstPageChangeRequestBody;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.SendFeedBackRequest;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BeanUUid;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.CupTestUid;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.DeleteDeviceBody;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.DeviceLAN;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetBeansResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetCupTestListResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetDevicesReponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetReportListResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.GetReportResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportFirstPageResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportSecondPageResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.ReportUUid;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.Token;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.TokenResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.UserInfo;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.UserName;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.evledex.mycoffee.common.pojo.User;
import com.evledex.mycoffee.common.pojo.UserSetting;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit 接口API
 */
public interface GuiwuApis {


    /**
     * The phone number goes as a query parameter; this POST carries no body.
     */
    @POST("/coffee/util/smsCode")
    Call<BaseResponse> getVerifyCode(@Query("mobile") String mobile);

    /**
     * Reuses RegisterRequestBody for the code-based reset; this path is not on the interceptor's
     * exempt list, so auth headers are added if a user is logged in.
     */
    @Headers({"Content-Type:application/json"})
    @PUT("/coffee/user/password/code")
    Call<BaseResponse> reSetPassword(@Body RegisterRequestBody body);

    /**
     * Old and new passwords are sent as URL query parameters, not in a body.
     */
    @PUT("/coffee/user/password")
    Call<BaseResponse> changePsw(@Query("oldPass") String oldPass, @Query("newPass") String newPass);

    /**
     * Shares LoginByVerifyRequestBody with changePhone below; the two differ only in the "/code"
     * path suffix.
     */
    @PUT("/coffee/user/mobile/code")
    Call<BaseResponse> confirmVerifyCode(@Body LoginByVerifyRequestBody body);

    @PUT("/coffee/user/mobile")
    Call<BaseResponse> changePhone(@Body LoginByVerifyRequestBody body);

    /**
     * Matches REGISTER_URL, so the interceptor sends it without auth headers.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/coffee/user/register")
    Call<BaseResponse> register(@Body RegisterRequestBody body);

    /**
     * A raw okhttp RequestBody is passed through without Gson conversion, so the caller supplies
     * the bytes and media type.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/coffee/user/login")
    Call<BaseResponse<User>> loginByPsw(@Body RequestBody body);

    /**
     * Same endpoint as the overload above; Java picks the overload by the argument's static type,
     * and this one serializes LoginRequestBody with Gson.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/coffee/user/login")
    Call<BaseResponse<User>> loginByPsw(@Body LoginRequestBody body);


    /**
     * Not exempt in the interceptor, so it goes out with the current Authorization header whenever
     * a token and user are present.
     */
    @GET("/coffee/util/token")
    Call<BaseResponse<Token>> refreshToken();

    /**
     * Matches LOGIN_BY_CODE_URL and so is sent without auth headers.
     */
    @Headers({"Content-Type:application/json"})
    @POST("/coffee/user/login/code")
    Call<BaseResponse<User>> loginByVerifyCode(@Body LoginByVerifyRequestBody body);

    /**
     * Sends the new name as a UserName body to the user resource.
     */
    @PUT("/coffee/user")
    Call<BaseResponse> changeUserName(@Body UserName name);
    //反馈
    @POST("/coffee/util/email")
    Call<BaseResponse> sendFeedBack(@Body SendFeedBackRequest request);

    /**
     * Sends a ChangeImageRequest body to the user image resource.
     */
    @PUT("/coffee/user/image")
    Call<BaseResponse> changeImage(@Body ChangeImageRequest request);

    /**
     * The user id appears both here as a query parameter and, when logged in, in the userId header
     * the interceptor adds.
     */
    @GET("/coffee/user")
    Call<BaseResponse<UserInfo>> getUserInfo(@Query("userId") String userId);
    //注册并上传食豆信息
    @POST("/coffee/bean")
    Call<BaseResponse<BeanUUid>> addBean(@Body RequestBody body);

    @PUT("/coffee/bean")
    Call<BaseResponse> updateBean(@Body RequestBody body);

    @DELETE("/coffee/bean")
    Call<BaseResponse> deleteBean(@Query("beanUid") String beanUid);
    //服务器查询所有食豆列表
    @GET("/coffee/bean/list")
    Call<BaseResponse<GetBeansResponse>> getAllBeansList();
    //服务器通过食豆uuid查询单个食豆信息
    @GET("/coffee/bean")
    Call<BaseResponse<BeanInfo>> getOneBeanInfo(@Query("beanUid") String beanUid);

    /**
     * No fixed path: the caller passes the full or relative URL, and the reply is parsed as
     * TokenResponse directly, not wrapped in BaseResponse.
     */
    @GET
    Call<TokenResponse> getToken(@Url String url);
    //获取所有咖啡机
    @GET("/coffee/roaster")
    Call<BaseResponse<List<GetDevicesReponse>>> getDevicesFromClound(@Query("userId") String userId);
    //删除咖啡机
    @HTTP(method = "DELETE", path = "/coffee/roaster", hasBody = true)
    Call<BaseResponse> deleteCoffeeDevice(@Body DeleteDeviceBody body);
    //获取设备局域网地址
    @GET("/coffee/setting/routing/msg")
    Call<BaseResponse<DeviceLAN>> getDevicesLAN(@Query("sn") String sn);
    //用户注册设备到服务器
    @POST("/coffee/roaster")
    Call<BaseResponse> registerCoffeeDevice(@Body AddDeviceRequestBody body);

    /**
     * Same PUT path as changeDeviceName; only the body type differs.
     */
    @PUT("/coffee/roaster")
    Call<BaseResponse> updateCoffeeDevice(@Body AddDeviceRequestBody body);
    //修改已注册的设备名称
    @PUT("/coffee/roaster")
    Call<BaseResponse> changeDeviceName(@Body ChangeNameRequest body);
    //获取品鉴纪录列表
    @GET("/coffee/cupping/list")
    Call<BaseResponse<List<GetCupTestListResponse>>> getCupTestList();
    //注册品鉴记录到服务器
    @POST("/coffee/cupping")
    Call<BaseResponse<CupTestUid>> addCupTest(@Body RequestBody body);
    //更新品鉴记录到服务器
    @PUT("/coffee/cupping")
    Call<BaseResponse> updateCupTest(@Query("cupUid") String cupUid,@Body RequestBody body);
    //获取单个品鉴
    @GET("/coffee/cupping")
    Call<BaseResponse<CupTest>> getPerCupTest(@Query("cupUid") String cupUid);

    /**
     * Deletes one cupping record chosen by its cupUid.
     */
    @DELETE("/coffee/cupping")
    Call<BaseResponse> deleteCupTest(@Query("cupUid") String cupUid);

    //获取用户设置
    @GET("/coffee/setting")
    Call<BaseResponse<UserSetting>> getUserSetting();

    //新建
    @POST("/coffee/setting")
    Call<BaseResponse> insertUserSetting(@Body UserSetting setting);

    //修改
    @PUT("/coffee/setting")
    Call<BaseResponse> updateUserSetting(@Body UserSetting setting);

    //发送报告的时候，生成一个uid
    @GET("/coffee/roastCurve/id")
    Call<BaseResponse<ReportUUid>> createReportId();
    //发送报告的第一部分
    @POST("/coffee/roastCurve/report")
    Call<BaseResponse> registerReportBaseInfo(@Query("curveUid") String curveUid, @Body RegisterBaseReportInfoBody body);
    //发送报告的第二部分
    @POST("/coffee/roastCurve")
    Call<BaseResponse> registerReportTempsInfo(@Query("curveUid") String curveUid, @Body TempJson temps);
    //发送报告的第三部分
    @POST("/coffee/roastCurve/event")
    Call<BaseResponse> registerReportEventsInfo(@Query("curveUid") String curveUid,@Body RegisterReportEventsBody body);
    //发送报告的第四部分
    @POST("/coffee/roastCurve/share")
    Call<BaseResponse> registerShareReport(@Query("curveUid") String curveUid,@Query("sharerName") String sharerName);
    //通过uuid 来更新报告第一页的信息
    @PUT("/coffee/roastCurve/bean")
    Call<BaseResponse> changeReportFirstPageInfo(@Query("curveUid") String curveUid,@Body ReportFirstPageChangeRequestBody body);

    //获取报告列表
    @GET("/coffee/roastCurve/list")
    Call<BaseResponse<List<GetReportListResponse>>> getReportLists();
    //获取单个报告的第一页信息
    @GET("/coffee/roastCurve/bean/message")
    Call<BaseResponse<ReportFirstPageResponse>> getReportFirstPage(@Query("curveUid") String curveUid);
    //获取单个报告的第二页信息
    @GET("/coffee/roastCurve")
    Call<BaseResponse<ReportSecondPageResponse>> getReportSecondPage(@Query("curveUid") String curveUid);
    //获取单个报告的信息
    @GET("/coffee/roastCurve/allReport")
    Call<BaseResponse<GetReportResponse>> getOneReport(@Query("curveUid") String curveUid,@Query("num") int num);

    /**
     * Takes the same curveUid and num pair as getOneReport.
     */
    @DELETE("/coffee/roastCurve/deleteReport")
    Call<BaseResponse> deleteReportById(@Query("curveUid") String curveUid,@Query("num") int num);
}
