/*
 * Credential response carrying a status code, an access key pair, a security token, an expiration
 * string, and an error code and message.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class TokenResponse {
    public int statusCode;
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;
    public String errorCode;
    public String errorMessage;

}
