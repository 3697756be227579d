/*
 * Records one bean used in a roast report, as a Room row owned by a user, with that bean's weight
 * in kilograms and its name. The constructor assigns a random UUID as the row key. Equality and
 * hashing ignore that key and the weight, and use only the bean, report and user ids. As a result,
 * a set holds at most one entry per bean per report per user. The class is Serializable, so
 * instances can be written whole through Java serialization.
 */
package com.evledex.mycoffee.common.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.UUID;

//存储当前报表正在使用的豆子信息
@Entity(tableName = "report_beans",
        foreignKeys = {@ForeignKey(entity = User.class, parentColumns = "userId", childColumns = "reportBeanUserId", onDelete = ForeignKey.CASCADE),@ForeignKey(entity = CurveReport.class, parentColumns = "reportId", childColumns = "reportId", onDelete = ForeignKey.CASCADE), @ForeignKey(entity = BeanInfo.class, parentColumns = "beanId", childColumns = "beanId", onDelete = ForeignKey.CASCADE)},
        indices = {@Index("reportBeanUserId"), @Index("reportId"), @Index("beanId")})
public class ReportsAndBeans implements Serializable {

    // A random UUID is generated in the constructor, because there is no no-arg constructor that
    // would leave it unset.
    @PrimaryKey
    @NonNull
    private String reportsAndBeansId;
    @NonNull
    private String reportId;
    @NonNull
    private String reportBeanUserId;
    // This is not marked @NonNull, yet equals and hashCode call methods on it, so it must be set
    // before instances are compared or hashed.
    private String beanId;
    private float beanWightKg;//使用多宫豆子下的当前豆子使用量，单位kg
    private String beanName;

    // Every call produces a new row id, even for the same report and bean.
    public ReportsAndBeans(@NonNull String reportId, @NonNull String reportBeanUserId, String beanId,String beanName, float beanWightKg) {
        this.reportId = reportId;
        this.reportBeanUserId = reportBeanUserId;
        this.beanId = beanId;
        this.beanWightKg = beanWightKg;
        this.beanName = beanName;
        reportsAndBeansId = UUID.randomUUID().toString();
    }

    @NonNull
    public String getReportsAndBeansId() {
        return reportsAndBeansId;
    }

    public void setReportsAndBeansId(@NonNull String reportsAndBeansId) {
        this.reportsAndBeansId = reportsAndBeansId;
    }

    @NonNull
    public String getReportId() {
        return reportId;
    }

    public void setReportId(@NonNull String reportId) {
        this.reportId = reportId;
    }

    @NonNull
    public String getReportBeanUserId() {
        return reportBeanUserId;
    }

    public void setReportBeanUserId(@NonNull String reportBeanUserId) {
        this.reportBeanUserId = reportBeanUserId;
    }

    public String getBeanId() {
        return beanId;
    }

    public void setBeanId(String beanId) {
        this.beanId = beanId;
    }

    public float getBeanWightKg() {
        return beanWightKg;
    }

    public void setBeanWightKg(float beanWightKg) {
        this.beanWightKg = beanWightKg;
    }

    public String getBeanName() {
        return beanName;
    }

    @Override
    public String toString() {
        // The owning user id is not printed.
        return "myUUid: "+reportsAndBeansId+" beanId: "+beanId+" reportId: "+reportId+" beanWeight: "+beanWightKg+" beanName:"+beanName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        if (this == obj){
            return true;
        }
        if (this.getClass() != obj.getClass()){
            return false;
        }
        ReportsAndBeans other = (ReportsAndBeans)obj;
        // The comparison is exact and case-sensitive. Weight, name and row id are ignored. For
        // example, bean B in report R for user U at 1.5 kg equals bean B in report R for user U at
        // 2.0 kg.
        if (other.getBeanId().equals(beanId)&&other.getReportId().equals(reportId)&&other.getReportBeanUserId().equals(reportBeanUserId)){
            return true;
        }else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Each id is upper-cased before hashing. Equal ids still give equal hashes. Ids that
        // differ only in case, such as "ab" and "AB", share a hash but are not equal.
        int hash = 17;

        hash = 31 * hash +beanId.toUpperCase().hashCode();
        hash = 31 * hash +reportId.toUpperCase().hashCode();
        hash = 31 * hash +reportBeanUserId.toUpperCase().hashCode();
        return hash;
    }
}
