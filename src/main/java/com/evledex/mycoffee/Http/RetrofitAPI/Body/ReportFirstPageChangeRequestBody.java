/*
 * Request body for editing a report's first page: its name, cooked and light values, and the beans
 * used with their amounts.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

import java.util.LinkedList;
import java.util.List;

public class ReportFirstPageChangeRequestBody {
    public String name;
    public float cooked;
    public int light;

    /**
     * The constructor does not set this list; it starts empty and is filled by adding
     * ReportFirstPageBeans entries.
     */
    public List<ReportFirstPageBeans> beans = new LinkedList<>();

    public ReportFirstPageChangeRequestBody(String name, float cooked, int light) {
        this.name = name;
        this.cooked = cooked;
        this.light = light;
    }

    /**
     * One bean entry: the bean's uid and the amount used.
     */
    public static class ReportFirstPageBeans{
        public String beanUid;
        public float used;

        public ReportFirstPageBeans(String beanUid, float used) {
            this.beanUid = beanUid;
            this.used = used;
        }
    }
}
