/*
 * Bean entry from a report's first page, which can be converted into the app's BeanInfo model
 * under the current user.
 */
package com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.evledex.mycoffee.common.pojo.User;

/**
 *
 * 描述：报告生豆信息
 *
 */
public class ReportFirstPageBeanInfo {
    public String beanUid;
    public String name;
    public String country;
    public String grade;
    public String origin;
    public String processingMethod;
    public String farm;
    public int altitude;
    public float used;

    /**
     * Returns null when getCurrentUser returns null. Otherwise it builds a BeanInfo with the
     * current user's id and copies the descriptive fields, mapping origin to area,
     * processingMethod to process and farm to manor; used is not copied.
     */
    public BeanInfo getBeanInfo() {
        User currentUser = CoffeeApplication.getINSTANCE().getCurrentUser();
        if (currentUser == null) return null;
        BeanInfo beanInfo = new BeanInfo(beanUid, name, currentUser.getUserId());
        beanInfo.setCountry(country);
        beanInfo.setGrade(grade);
        beanInfo.setArea(origin);
        beanInfo.setProcess(processingMethod);
        beanInfo.setManor(farm);
        beanInfo.setAltitude(altitude);
        return beanInfo;
    }
}
