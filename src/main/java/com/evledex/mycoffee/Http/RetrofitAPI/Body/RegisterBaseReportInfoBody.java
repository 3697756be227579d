/*
 * Request body for a report's base data: device, report and roaster names, the light, rawBean and
 * cooked values, and the beans used.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class RegisterBaseReportInfoBody {
    
    /**
     * mac and reportName are written under the JSON keys sn and name, not their Java names.
     */
    @SerializedName("sn")
    public String mac;
    @SerializedName("name")
    public String reportName;
    public String roasterName;
    public int light;
    public float rawBean;
    public float cooked;
    /**
     * Starts empty rather than null, so callers can add BeanItem entries directly.
     */
    public List<BeanItem> beans = new LinkedList<>();
    public static class BeanItem {
        public String beanUid;
        public float used;

        public BeanItem(String beanUid, float used) {
            this.beanUid = beanUid;
            this.used = used;
        }
    }
}
