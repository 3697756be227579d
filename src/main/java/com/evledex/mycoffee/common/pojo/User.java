/*
 * Represents the signed-in user as a Room row in the user table keyed by userId. It is also
 * Parcelable and Gson-mappable. The JSON token key fills firstToken, which Room ignores, so the
 * token lives only in memory and in parcels, never in the table. Parceling writes and reads five
 * fields in a fixed order, and the image is not among them.
 */
package com.evledex.mycoffee.common.pojo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "user")
public class User implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Other tables, such as report_event and report_beans, point at this column with cascading
     * foreign keys, so deleting a user removes their rows there.
     */
    @ColumnInfo(name = "userId")
    @PrimaryKey
    @NonNull
    private String userId;
    /**
     * The field is named lastMobile but is stored under the column userPhoneId.
     */
    @ColumnInfo(name = "userPhoneId")
    @NonNull
    private String lastMobile;
    @ColumnInfo(name = "userName")
    private String userName;

    /**
     * This is persisted as a column, but writeToParcel skips it, so a user passed through a Parcel
     * arrives with a null image.
     */
    private String image;

    private String mobile;
    @SerializedName("token")
    @Ignore
    public String firstToken;


    public User(@NonNull String userId, @NonNull String lastMobile, String userName) {
        this.userId = userId;
        this.lastMobile = lastMobile;
        this.userName = userName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    @NonNull
    public String getLastMobile() {
        return lastMobile;
    }

    public void setLastMobile(@NonNull String lastMobile) {
        this.lastMobile = lastMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
    @Override
    public String toString(){
        return "userId:"+userId+"\n"+"lastMobile: "+lastMobile+"\n"+"userName: "+userName+"\n"+"firstToken:"+firstToken+"\n"+"mobile"+mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order userId, lastMobile, userName, firstToken, mobile must match the read order
     * in User(Parcel), or the fields are read into the wrong places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(lastMobile);
        dest.writeString(userName);
        dest.writeString(firstToken);
        dest.writeString(mobile);
    }

    /**
     * Reads the same five strings in the same order they were written. The image is not restored.
     */
    public User(Parcel in){
        userId = in.readString();
        lastMobile = in.readString();
        userName = in.readString();
        firstToken = in.readString();
        mobile = in.readString();
    }
}
