/*
 * Wraps a single image string as a JSON request body.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

public class ChangeImageRequest {
    public String image;

    public ChangeImageRequest(String image) {
        this.image = image;
    }
}
