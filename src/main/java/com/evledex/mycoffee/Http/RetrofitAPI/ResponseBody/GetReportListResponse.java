/*
 * One report list entry whose fields are all strings; toString prints them on labelled lines,
 * showing sharedName as shareName, and ends with a dashed separator.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class GetReportListResponse {
    public String curveUid, name, createTime, sn, sharedName;
    @Override
    public String toString() {
        return "curveUid: " + curveUid + "\nname: " + name + " createTime:" + createTime + "\nsn: " + sn + " shareName: " +
                sharedName + "\n-----------------";
    }
}
