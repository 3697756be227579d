/*
 * Holds only a base URL constant and declares no endpoint methods.
 */
package com.evledex.mycoffee.Http.RetrofitAPI;

/**
 * Retrofit 接口API
 */

public interface TestApi {
    String BASE_URL = "http://www.vendor-site.example/";

}
