/*
 * Room entity for the "bean" table. Each row is keyed by a UUID string stored in the beanId column
 * and belongs to a user row through beanUserId, so deleting that user also deletes its beans. Gson
 * maps JSON keys such as name, origin, farm and purchaseTime onto the differently named fields.
 * String getters return "" instead of null, and getBuyTimeDate parses the stored buyTime text only
 * when it is asked for. Equality and hashing depend on the uuid alone, and getTarget gives the raw
 * bean name to the BaseIndexPinyinBean parent.
 */
package com.evledex.mycoffee.common.pojo;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evledex.mycoffee.main.bean.IndexBar.bean.BaseIndexPinyinBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 咖啡豆信息类
 */
@Entity(tableName = "bean", indices = {@Index("beanUserId")}, foreignKeys = {@ForeignKey(entity = User.class, parentColumns = {"userId"}, childColumns = {"beanUserId"}, onDelete = ForeignKey.CASCADE)})
public class BeanInfo extends BaseIndexPinyinBean {

    //咖啡豆名称
    @SerializedName("name")
    private String beanName;

    //咖啡豆产地信息
    private String country;
    @SerializedName("origin")
    private String area;
    private float altitude;

    @SerializedName("farm")
    private String manor;
    private String species;
    private String grade;

    @SerializedName("processingMethod")
    private String process;

    @SerializedName("waterContent")
    private float water;

    private String supplier;
    private float price;
    private float stock;

    @SerializedName("purchaseTime")
    private String buyTime;//购买时间(yyyy-MM-dd)
    /**
     * 服务器用
     */
    @SerializedName("beanUid")
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "beanId")
    private String uuid;
    /**
     * 用户数据
     */
    @NonNull
    private String beanUserId;

    // Defaults to true, so a bean built by any constructor counts as the user's own until
    // setMine(false) is called.
    private boolean mine = true;//用来记录咖啡豆是自己的还是分享过来的

    @Ignore
    public BeanInfo(String beanName, @NonNull String beanUserId) {
        // A fresh random UUID gives every bean created here its own primary key; @Ignore keeps
        // Room from using this constructor.
        this.uuid = UUID.randomUUID().toString();
        this.beanName = beanName;
        this.beanUserId = beanUserId;
    }

    // The format buyTime is expected in: four-digit year, then two-digit month and day, joined by
    // hyphens. getBuyTimeDate parses with it.
    @Ignore
    public static final String DATA_PATTERN = "yyyy-MM-dd";

    // The only constructor without @Ignore, so it is the one Room can call when it reads rows. The
    // caller supplies the stored id instead of getting a new one.
    public BeanInfo(@NonNull String uuid, String beanName, @NonNull String beanUserId) {
        this.beanName = beanName;
        this.beanUserId = beanUserId;
        this.uuid = uuid;
    }

    // Fills the descriptive fields but leaves beanUserId unset. setBeanUserId must be called
    // before the bean is stored, because that column is @NonNull and references the user table.
    @Ignore
    public BeanInfo(String uuid, String beanName, String country, String area, float altitude, String manor, String species,
                    String grade, String process, float water, String supplier, float price, float stock, String buyTime) {
        this.beanName = beanName;
        this.uuid = uuid;
        this.country = country;
        this.area = area;
        this.altitude = altitude;
        this.manor = manor;
        this.species = species;
        this.grade = grade;
        this.process = process;
        this.water = water;
        this.supplier = supplier;
        this.price = price;
        this.stock = stock;
        this.buyTime = buyTime;
    }

    @Ignore
    public BeanInfo(String beanName, String country, String area, float altitude, String manor, String species,
                    String grade, String process, float water, String supplier, float price, float stock, String buyTime) {

        // Delegates to the full constructor with a newly generated UUID. beanUserId still has to
        // be set afterwards.
        this(UUID.randomUUID().toString(), beanName, country, area, altitude, manor, species,
                grade, process, water, supplier, price, stock, buyTime);
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getBeanName() {
        // Null becomes "", so callers can display or compare the name without a null check. The
        // other String getters follow the same rule.
        return beanName == null ? "" : beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getCountry() {
        return country == null ? "" : country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public String getManor() {
        return manor == null ? "" : manor;
    }

    public void setManor(String manor) {
        this.manor = manor;
    }

    public String getSpecies() {
        return species == null ? "" : species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getGrade() {
        return grade == null ? "" : grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getProcess() {
        return process == null ? "" : process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public float getWater() {
        return water;
    }

    public void setWater(float water) {
        this.water = water;
    }

    public String getSupplier() {
        return supplier == null ? "" : supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getStock() {
        return stock;
    }

    public void setStock(float stock) {
        this.stock = stock;
    }

    // Builds a new SimpleDateFormat on every call, so no formatter state is shared. Returns null
    // when buyTime is unset, and also when parsing fails, after printing the error.
    public Date getBuyTimeDate() {
        if (buyTime == null) return null;
        try {
            return new SimpleDateFormat(DATA_PATTERN, Locale.getDefault()).parse(buyTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getBuyTime() {
        return buyTime == null ? "" : buyTime;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    @NonNull
    public String getBeanUserId() {
        return beanUserId;
    }

    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    public void setBeanUserId(@NonNull String beanUserId) {
        this.beanUserId = beanUserId;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }


    // Two beans are equal only when their uuid strings match exactly. Name, owner and the other
    // fields play no part, and the getClass check keeps a subclass instance from equalling a
    // BeanInfo.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (getClass() != obj.getClass())
            return false;
        BeanInfo other = (BeanInfo) obj;
        return other.getUuid().equals(this.uuid);
    }

    // Returns 17 * 31 plus the hash of the upper-cased uuid. Equal uuids upper-case to the same
    // text, so beans that are equal always hash alike.
    @Override
    public int hashCode() {
        int prime = 17;
        int result = 31;
        return prime * result + uuid.toUpperCase().hashCode();
    }

    // Returns the raw field, which can be null, unlike getBeanName, which substitutes "".
    @Override
    public String getTarget() {
        return beanName;
    }

    @Override
    public String toString() {
        return "beanName: " + beanName + "---beanId: " + uuid
                + " beanUserId: " + beanUserId;
    }
}
