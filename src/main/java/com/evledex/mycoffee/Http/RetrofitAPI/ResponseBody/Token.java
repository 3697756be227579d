/*
 * Response payload holding a single token string.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class Token {
    public String token;
}
