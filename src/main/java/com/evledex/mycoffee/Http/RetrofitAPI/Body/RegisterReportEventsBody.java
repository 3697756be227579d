/*
 * Request body holding a list of report events, each with a type, a time, text content and a bean
 * temperature.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.Body;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class RegisterReportEventsBody {
    /**
     * Starts empty, so events can be appended without a null check.
     */
    public List<EventsItem> events = new LinkedList<>();

    public static class EventsItem {
        public int type;
        public String content;
        public float eventBeanTemp;
        /**
         * Written and read under the JSON key time.
         */
        @SerializedName("time")
        public int happenTime;

        /**
         * Takes happenTime second, before content, so the argument order differs from the field
         * order.
         */
        public EventsItem(int type, int happenTime, String content, float eventBeanTemp) {
            this.type = type;
            this.content = content;
            this.eventBeanTemp = eventBeanTemp;
            this.happenTime = happenTime;
        }
    }
}
