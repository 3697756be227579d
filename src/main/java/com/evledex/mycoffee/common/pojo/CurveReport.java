/*
 * Room entity for the curve_report table, holding the summary of one roast report. Rows are keyed
 * by reportId and belong to a user row through reportUserId, with cascade delete. Fields marked
 * @Ignore, such as developTime, developRate and the four temperatures, are not columns. They live
 * only in the object and come back as zero when a report is read from the database. Through
 * ISuspensionInterface, every report supplies a header tag: the date part of reportTime, so
 * reports from the same day share one tag.
 */
package com.evledex.mycoffee.common.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evledex.mycoffee.main.bean.IndexBar.ISuspensionInterface;
import com.evledex.mycoffee.utils.AppUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.UUID;

/**
 * 专门记录一份烘培报告的基本信息
 */
@Entity(tableName = "curve_report", indices = @Index("reportUserId"), foreignKeys = @ForeignKey(entity = User.class, parentColumns = {"userId"}, childColumns = {"reportUserId"}, onDelete = ForeignKey.CASCADE))
public class CurveReport implements ISuspensionInterface {


    // reportTime is parsed with this date-time pattern by both getReportDate and getSuspensionTag.
    @Ignore
    public static final String REPORT_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";


    /**
     * 分享字段 nullable
     */
    @Nullable
    private String sharedName;

    @NonNull
    private String reportName;

    private String deviceName;

    @PrimaryKey
    @NonNull
    private String reportId;

    @NonNull
    private String reportTime;

    private float rawBeanWeight;
    private float bakedBeanWeight;

    private float outWaterRate;

    private int bakeLight;
    private String curveValue;

    private int bakeTime;

    // @Ignore keeps this field out of the table. The value passed to the full constructor is lost
    // once the report is reloaded; developRate behaves the same way.
    @Ignore
    private int developTime;

    @Ignore
    private float developRate;

    private String bakerName;

    //用户ID(对应user表的userId字段)(用来区分账号)
    @NonNull
    private String reportUserId;

    private String sn;

    @Ignore
    private float tempBack;

    @Ignore
    private float tempFirstBoom;

    @Ignore
    private float startTemp;

    @Ignore
    private float endTemp;

    // The only constructor without @Ignore, so it is the one Room can call. It delegates with a
    // freshly generated random UUID as reportId.
    public CurveReport(@NonNull String reportName, @NonNull String reportTime,
                       @NonNull String reportUserId) {
        this(UUID.randomUUID().toString(), reportName, reportTime, reportUserId);
    }


    /**
     * @param reportName 烘焙报告名称
     * @param reportTime 烘焙报告生成时间
     */
    @Ignore
    public CurveReport(@NonNull String reportId, @NonNull String reportName, @NonNull String reportTime, @NonNull String reportUserId) {
        this.reportId = reportId;
        this.reportName = reportName;
        this.reportTime = reportTime;
        this.reportUserId = reportUserId;
    }

    // Same as the four-argument form, but it also records sn. deviceName, the weights and the
    // other data stay at their defaults until the setters run.
    @Ignore
    public CurveReport(@NonNull String reportId, @NonNull String reportName, @NonNull String reportTime,
                       @NonNull String reportUserId, String sn) {
        this.reportId = reportId;
        this.reportName = reportName;
        this.reportTime = reportTime;
        this.reportUserId = reportUserId;
        this.sn = sn;
    }

    // Sets everything except sn, sharedName and the ignored temperatures. The developTime and
    // developRate passed here are not persisted.
    @Ignore
    public CurveReport(@NonNull String reportId, @NonNull String reportName, @NonNull String reportTime, String deviceName,
                       float rawBeanWeight, float bakedBeanWeight, float outWaterRate, int bakeLight, String curveValue,
                       int bakeTime, int developTime, float developRate, String bakerName, @NonNull String reportUserId) {
        this.reportId = reportId;
        this.reportName = reportName;
        this.reportTime = reportTime;
        this.deviceName = deviceName;
        this.rawBeanWeight = rawBeanWeight;
        this.bakedBeanWeight = bakedBeanWeight;
        this.outWaterRate = outWaterRate;
        this.bakeLight = bakeLight;
        this.curveValue = curveValue;
        this.bakeTime = bakeTime;
        this.developTime = developTime;
        this.developRate = developRate;
        this.bakerName = bakerName;
        this.reportUserId = reportUserId;
    }

    @Nullable
    public String getSharedName() {
        return sharedName;
    }

    public void setSharedName(@Nullable String sharedName) {
        this.sharedName = sharedName;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @NonNull
    public String getReportId() {
        return reportId;
    }

    public void setReportId(@NonNull String reportId) {
        this.reportId = reportId;
    }

    @NonNull
    public String getReportName() {
        return reportName;
    }

    public void setReportName(@NonNull String reportName) {
        this.reportName = reportName;
    }

    @NonNull
    public String getReportTime() {
        // Even though the field is marked @NonNull, null becomes "" here, so callers always
        // receive text.
        return reportTime == null ? "" : reportTime;
    }

    public void setReportTime(@NonNull String reportTime) {
        this.reportTime = reportTime;
    }

    public String getDeviceName() {
        return deviceName == null ? "" : deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public float getRawBeanWeight() {
        return rawBeanWeight;
    }

    public void setRawBeanWeight(float rawBeanWeight) {
        this.rawBeanWeight = rawBeanWeight;
    }

    public float getBakedBeanWeight() {
        return bakedBeanWeight;
    }

    public void setBakedBeanWeight(float bakedBeanWeight) {
        this.bakedBeanWeight = bakedBeanWeight;
    }

    public float getOutWaterRate() {
        return outWaterRate;
    }

    public void setOutWaterRate(float outWaterRate) {
        this.outWaterRate = outWaterRate;
    }

    public int getBakeLight() {
        return bakeLight;
    }

    public void setBakeLight(int bakeLight) {
        this.bakeLight = bakeLight;
    }

    public String getCurveValue() {
        return curveValue;
    }

    public void setCurveValue(String curveValue) {
        this.curveValue = curveValue;
    }

    public int getBakeTime() {
        return bakeTime;
    }

    public void setBakeTime(int bakeTime) {
        this.bakeTime = bakeTime;
    }

    public int getDevelopTime() {
        return developTime;
    }

    public void setDevelopTime(int developTime) {
        this.developTime = developTime;
    }

    public float getDevelopRate() {
        return developRate;
    }

    public void setDevelopRate(float developRate) {
        this.developRate = developRate;
    }

    public String getBakerName() {
        return bakerName == null ? "" : bakerName;
    }

    public void setBakerName(String bakerName) {
        this.bakerName = bakerName;
    }

    @NonNull
    public String getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(@NonNull String reportUserId) {
        this.reportUserId = reportUserId;
    }

    public float getTempBack() {
        return tempBack;
    }

    public void setTempBack(float tempBack) {
        this.tempBack = tempBack;
    }

    public float getTempFirstBoom() {
        return tempFirstBoom;
    }

    public void setTempFirstBoom(float tempFirstBoom) {
        this.tempFirstBoom = tempFirstBoom;
    }

    public float getStartTemp() {
        return startTemp;
    }

    public void setStartTemp(float startTemp) {
        this.startTemp = startTemp;
    }

    public float getEndTemp() {
        return endTemp;
    }

    public void setEndTemp(float endTemp) {
        this.endTemp = endTemp;
    }

    // Returns null when reportTime does not parse as REPORT_TIME_PATTERN, after printing the
    // error.
    public Date getReportDate() {
        Date date = null;
        try {
            date = AppUtils.stringToDate(REPORT_TIME_PATTERN, reportTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // Labels are run straight into their values with no separator, for example "nameX".
    @Override
    public String toString() {
        return "report-> id:" + reportId + "\nname" + reportName + "\nreportTime" + reportTime
                + "\nrawBeanWeight" + rawBeanWeight + "\nbakedBeanWeight" + bakedBeanWeight;
    }

    // Parses the full date-time, then reformats it as year-month-day only, dropping the clock
    // part. Null or empty reportTime, checked through AppUtils.isEmptyOrNull, gives "". A
    // ParseException is printed and also gives "".
    @Override
    public String getSuspensionTag() {
        String tag = "";
        if (!AppUtils.isEmptyOrNull(reportTime)) {
            //时间->日期
            try {
                tag = AppUtils.dateToString("yyyy-MM-dd", AppUtils.stringToDate(REPORT_TIME_PATTERN, reportTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return tag;
    }

    // Every report asks for a header, whatever its tag is, including an empty one.
    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
