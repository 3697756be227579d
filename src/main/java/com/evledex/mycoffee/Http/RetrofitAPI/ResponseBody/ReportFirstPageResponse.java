/*
 * First page of a report as returned by the server: names and creation time, the rawBean, cooked,
 * light and dryingRate values, and the detailed beans used.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

import java.util.List;

public class ReportFirstPageResponse {
    public String createTime;
    public String name;
    public String userName;
    public String roasterName;
    public float rawBean;
    public float cooked;
    public int light;
    public float dryingRate;
    public List<ReportFirstPageBeanInfo> beans;
}
