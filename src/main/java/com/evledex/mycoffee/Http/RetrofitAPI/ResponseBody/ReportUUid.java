/*
 * Response payload whose reportUid is decoded from the JSON key curveUid.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

import com.google.gson.annotations.SerializedName;

public class ReportUUid {
    @SerializedName("curveUid")
    public String reportUid;//报告ID
}
