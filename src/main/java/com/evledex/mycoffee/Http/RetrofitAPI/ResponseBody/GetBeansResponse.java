/*
 * Response payload with num and weight values plus a list of beans, each giving its uid, name,
 * purchase time and stock as strings.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

import java.util.ArrayList;
import java.util.List;

public class GetBeansResponse {

    public String num;
    public float weight;
    public List<BeanResponseItem> beans = new ArrayList<>();

    public static class BeanResponseItem{
        public String beanUid;
        public String name;
        public String purchaseTime;
        public String stock;
    }

}
