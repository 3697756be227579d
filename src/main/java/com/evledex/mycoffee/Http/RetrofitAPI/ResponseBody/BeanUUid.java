/*
 * Response payload holding a single beanUid string.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class BeanUUid {
    public String beanUid;//生豆ID
}
