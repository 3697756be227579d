/*
 * Full report response holding the first page data, the curve data and the event list, decoded
 * into the same event item type used for the event request.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

import com.evledex.mycoffee.Http.RetrofitAPI.Body.RegisterReportEventsBody;
import com.evledex.mycoffee.common.pojo.TempJson;

import java.util.List;

public class GetReportResponse {

    public ReportFirstPageResponse roastReportPageOne;
    public TempJson curveData;
    public List<RegisterReportEventsBody.EventsItem> eventList;

    /**
     * Callers set this through setCurveId, which returns this so calls can be chained.
     */
    private String curveId;

    public GetReportResponse setCurveId(String curveId) {
        this.curveId = curveId;
        return this;
    }

    public String getCurveId() {
        return curveId;
    }
}
