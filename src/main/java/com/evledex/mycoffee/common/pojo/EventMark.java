/*
 * Room entity for the event table, storing one piece of event text per row. Rows are keyed by
 * eventId and tied to a user row through eventUserId, so deleting the user cascades to its events.
 * The Java field names differ from the column names set in @ColumnInfo, so queries must use
 * eventId, eventText and eventUserId.
 */
package com.evledex.mycoffee.common.pojo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 烘焙事件标记
 */
@Entity(tableName = "event", indices = @Index("eventUserId"), foreignKeys = @ForeignKey(entity = User.class, parentColumns = {"userId"}, childColumns = {"eventUserId"}, onDelete = ForeignKey.CASCADE))
public class EventMark {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "eventId")
    private String uuid;

    @ColumnInfo(name = "eventText")
    @NonNull
    private String eventMessage;

    //用户ID(对应user表的userId字段)(用来区分账号)
    @NonNull
    @ColumnInfo(name = "eventUserId")
    private String userId;

    // Leaves every field null. All three must be set through setters before insertion, because
    // each column is @NonNull.
    public EventMark() {
    }

    public EventMark(@NonNull String uuid, @NonNull String eventMessage, @NonNull String userId) {
        this.uuid = uuid;
        this.eventMessage = eventMessage;
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "eventId:" + uuid + " message:" + eventMessage + " userId:" + userId;
    }
}
