/*
 * One cup test list entry whose fields are all strings; toString prints creatTime under the label
 * createTime and ends with a dashed separator line.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

public class GetCupTestListResponse {
    public String cupUid, creatTime, name, total;
    @Override
    public String toString() {
        return "cupUid: " + cupUid + "\nname: " + name + " createTime:" + creatTime
                + " total: " + total + "\n-----------------";
    }
}
