/*
 * Stores one event mark placed on a roast curve report for a user, with when it happened, the bean
 * temperature at that moment, and the event's name and content, as a Room row. Both constructors
 * give each new instance its own random UUID primary key. Equality and hashing ignore that key and
 * use the event name, report id and user id. So rows for the same named event in the same report
 * and user collapse together in hash-based collections. Rows named after the wind/fire power event
 * are the exception and are never merged.
 */
package com.evledex.mycoffee.common.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.evledex.mycoffee.common.Enum.BaseEventSEnum;

import java.util.UUID;

/**
 * Deleting the referenced user, curve report or event mark deletes this row too, and each foreign
 * key column gets its own index.
 */
@Entity(tableName = "report_event",
        foreignKeys = {@ForeignKey(entity = User.class, parentColumns = "userId", childColumns = "reportEventUserId", onDelete = ForeignKey.CASCADE),@ForeignKey(entity = CurveReport.class, parentColumns = "reportId", childColumns = "reportId", onDelete = ForeignKey.CASCADE), @ForeignKey(entity = EventMark.class, parentColumns = "eventId", childColumns = "eventId", onDelete = ForeignKey.CASCADE)},
        indices = {@Index("reportEventUserId"), @Index("reportId"), @Index("eventId")})
public class ReportAndEvent {


    // Foreign key to CurveReport.reportId, and one of the three fields that decide equality.
    @NonNull
    private String reportId;

    // Foreign key to EventMark.eventId. It is not part of equality, so two rows with different
    // eventIds can still be equal.
    @NonNull
    private String eventId;

    //事件发生时间
    private int eventHappenTime;

    //事件发生时的豆温
    private float eventBeanTemp;

    // Foreign key to User.userId. It is part of equality and the hash.
    @NonNull
    private String reportEventUserId;

    // Filled by both constructors with a random UUID, so two instances built with identical
    // arguments are still distinct rows in the table.
    @PrimaryKey
    @NonNull
    private String reportAndEventUuid;


    private String eventContent;

    private String eventName;

    public ReportAndEvent(@NonNull String reportId, @NonNull String eventId, int eventHappenTime, float eventBeanTemp, @NonNull String reportEventUserId, @NonNull String eventName, String eventContent) {
        this.reportId = reportId;
        this.eventId = eventId;
        this.eventHappenTime = eventHappenTime;
        this.eventBeanTemp = eventBeanTemp;
        this.reportEventUserId = reportEventUserId;
        this.eventName = eventName;
        this.eventContent = eventContent;
        // A fresh UUID is made on every construction, so callers that need to update an existing
        // row must set the stored id through setReportAndEventUuid.
        reportAndEventUuid = UUID.randomUUID().toString();

    }
    // Only the key is set here. The String fields stay null and the numbers stay zero until the
    // setters run, and equals needs both event names set.
    public ReportAndEvent(){
        reportAndEventUuid = UUID.randomUUID().toString();
    }

    @NonNull
    public String getReportId() {
        return reportId;
    }

    public void setReportId(@NonNull String reportId) {
        this.reportId = reportId;
    }

    @NonNull
    public String getEventId() {
        return eventId;
    }

    public void setEventId(@NonNull String eventId) {
        this.eventId = eventId;
    }

    public int getEventHappenTime() {
        return eventHappenTime;
    }

    public void setEventHappenTime(int eventHappenTime) {
        this.eventHappenTime = eventHappenTime;
    }

    public float getEventBeanTemp() {
        return eventBeanTemp;
    }

    public void setEventBeanTemp(float eventBeanTemp) {
        this.eventBeanTemp = eventBeanTemp;
    }

    public void setReportEventUserId(@NonNull String reportEventUserId) {
        this.reportEventUserId = reportEventUserId;
    }


    @NonNull
    public String getReportEventUserId() {
        return reportEventUserId;
    }

    public String getReportAndEventUuid() {
        return reportAndEventUuid;
    }

    public void setReportAndEventUuid(String reportAndEventUuid) {
        this.reportAndEventUuid = reportAndEventUuid;
    }

    public String getEventContent() {
        return eventContent;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }


    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String toString() {
        // eventContent is left out of this text.
        return reportAndEventUuid+" reportid: "+reportId+"\n eventId: "+eventId+"\n temp: "+eventBeanTemp+"\n happenTime: "+eventHappenTime+"\n currentUserId: "+reportEventUserId+"\n"+eventName;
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
        ReportAndEvent other = (ReportAndEvent)obj;
        // When the other row's name is the WIND_FIRE_POWER description, the result is false even
        // if every other field matches. Only the same reference, caught above, counts as equal, so
        // each such power change is kept as a separate entry.
        if (other.getEventName().equals(BaseEventSEnum.WIND_FIRE_POWER.getDescription())) {
            return false;
        }
        // Event id, happen time, bean temperature, content and UUID are not compared. For example,
        // two rows named the same in report R for user U, with happen times 300 and 420, are
        // equal.
        if (eventName.equals(other.getEventName())&&reportId.equals(other.getReportId())
                &&reportEventUserId.equals(other.getReportEventUserId())){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, treating null as 0, so equal rows
        // always hash alike.
        int result = eventName != null ? eventName.hashCode() : 0;
        result = 31 * result + (reportId != null ? reportId.hashCode() : 0);
        result = 31 * result + (reportEventUserId != null ? reportEventUserId.hashCode() : 0);
        return result;
    }
}
