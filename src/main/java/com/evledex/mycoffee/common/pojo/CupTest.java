/*
 * Room entity for the cupTest table. Each row holds one cupping session's attribute scores, its
 * defect intensities and the results computed from them. Rows are keyed by cupTestId and belong to
 * a user row through cupTestUserId, which cascades on delete. The class has no explicit
 * constructor, so cupTestId, createTime and cupTestUserId must be set through their setters before
 * a row is stored. clcTotal drives scoring: it recomputes the weighted score and the halved defect
 * sum, then stores their difference clamped at zero. An optional curveUid links the test to a
 * curve report.
 */
package com.evledex.mycoffee.common.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.evledex.mycoffee.main.bean.IndexBar.bean.BaseIndexPinyinBean;
import com.evledex.mycoffee.utils.AppUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 杯测数据
 */
@Entity(tableName = "cupTest", indices = @Index("cupTestUserId"), foreignKeys = @ForeignKey(entity = User.class, parentColumns = {"userId"}, childColumns = {"cupTestUserId"}, onDelete = ForeignKey.CASCADE))
public class CupTest extends BaseIndexPinyinBean {
    // getCreatDate reads createTime with this pattern, so createTime must hold date and time in
    // this form for the date to parse.
    @Ignore
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    @NonNull
    private String createTime;

    @PrimaryKey
    @NonNull
    private String cupTestId;

    @SerializedName("name")
    private String cupTestName;
    //烘焙度
    private int roastDegree;

    private float aroma;
    private float flavor;
    @SerializedName("aftertaste")
    private float afterTaste;
    private float acidity;
    private float taste;
    private float sweetness;
    private float balance;
    private float overall;

    private float undevelopment;//未发展
    private float overdevelopment;//发展过度
    private float baked;//烤焦
    private float scorched;//焦味
    private float tipped;//尖酸
    private float faced;//面味

    // These three results are not derived automatically. Their setters overwrite them directly,
    // and the clc methods rebuild them from the attribute fields, so they only stay consistent
    // when clcTotal runs after the inputs change.
    private float score;
    private float defects;
    private float total;

    //对应的曲线报告ID
    @Nullable
    private String curveUid;

    // 用户id(区分多账号)
    @NonNull
    private String cupTestUserId;

    public void setCreateTime(@NonNull String createTime) {
        this.createTime = createTime;
    }

    @NonNull
    public String getCreateTime() {
        return createTime;
    }

    @NonNull
    public String getCupTestUserId() {
        return cupTestUserId;
    }

    public void setCupTestUserId(@NonNull String cupTestUserId) {
        this.cupTestUserId = cupTestUserId;
    }

    // Returns null when AppUtils.stringToDate throws ParseException, after printing the stack
    // trace.
    public Date getCreatDate() {
        Date date = null;
        try {
            date = AppUtils.stringToDate(DATE_TIME_PATTERN, createTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @NonNull
    public String getCupTestId() {
        return cupTestId;
    }

    public void setCupTestId(@NonNull String cupTestId) {
        this.cupTestId = cupTestId;
    }

    public String getCupTestName() {
        return cupTestName == null ? "" : cupTestName;
    }

    public void setCupTestName(String cupTestName) {
        this.cupTestName = cupTestName;
    }

    public int getRoastDegree() {
        return roastDegree;
    }

    public void setRoastDegree(int roastDegree) {
        this.roastDegree = roastDegree;
    }

    public float getAroma() {
        return aroma;
    }

    public void setAroma(float aroma) {
        this.aroma = aroma;
    }

    public float getFlavor() {
        return flavor;
    }

    public void setFlavor(float flavor) {
        this.flavor = flavor;
    }

    public float getAfterTaste() {
        return afterTaste;
    }

    public void setAfterTaste(float afterTaste) {
        this.afterTaste = afterTaste;
    }

    public float getAcidity() {
        return acidity;
    }

    public void setAcidity(float acidity) {
        this.acidity = acidity;
    }

    public float getTaste() {
        return taste;
    }

    public void setTaste(float taste) {
        this.taste = taste;
    }

    public float getSweetness() {
        return sweetness;
    }

    public void setSweetness(float sweetness) {
        this.sweetness = sweetness;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getOverall() {
        return overall;
    }

    public void setOverall(float overall) {
        this.overall = overall;
    }

    public float getUndevelopment() {
        return undevelopment;
    }

    public void setUndevelopment(float undevelopment) {
        this.undevelopment = undevelopment;
    }

    public float getOverdevelopment() {
        return overdevelopment;
    }

    public void setOverdevelopment(float overdevelopment) {
        this.overdevelopment = overdevelopment;
    }

    public float getBaked() {
        return baked;
    }

    public void setBaked(float baked) {
        this.baked = baked;
    }

    public float getScorched() {
        return scorched;
    }

    public void setScorched(float scorched) {
        this.scorched = scorched;
    }

    public float getTipped() {
        return tipped;
    }

    public void setTipped(float tipped) {
        this.tipped = tipped;
    }

    public float getFaced() {
        return faced;
    }

    public void setFaced(float faced) {
        this.faced = faced;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    /**
     * 计算得分
     */
    public void clcScore() {
        // Weights the attributes as follows: aroma and flavor count half, afterTaste, balance and
        // overall count once, and acidity, taste and sweetness count double. With all eight at 8,
        // the score is 4+4+8+16+16+16+8+8 = 80.
        score = aroma / 2 + flavor / 2 + afterTaste + acidity * 2 + taste * 2 + sweetness * 2 + balance + overall;
    }

    public float getDefects() {
        return defects;
    }

    /**
     * 计算缺陷分
     */
    public void clcDefects() {
        // Halves the sum of the six defect intensities. With each defect at 2, the sum is 12 and
        // defects is 6.
        defects = (undevelopment + overdevelopment + baked + scorched + tipped + faced) / 2;
    }

    public void setDefects(float defects) {
        this.defects = defects;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    /**
     * 计算总分
     */
    public void clcTotal() {
        // Recomputes score and defects first, so total never uses stale parts. With a score of 80
        // and defects of 6, the total is 74.
        clcScore();
        clcDefects();
        total = score - defects;
        // A defect sum larger than the score would give a negative total, so the total is floored
        // at 0.
        if (total < 0) {
            total = 0;
        }
    }

    @Nullable
    public String getCurveUid() {
        return curveUid;
    }

    /**
     * 关联报告uid
     */
    public void setCurveUid(@Nullable String curveUid) {
        this.curveUid = curveUid;
    }

    // Equality depends only on an exact match of cupTestId. Scores and the owner are ignored.
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        if (getClass() != obj.getClass())
            return false;
        CupTest other = (CupTest) obj;
        return other.getCupTestId().equals(this.cupTestId);
    }

    // Hashes the upper-cased cupTestId plus the constant 17 * 31. Ids that are equal produce the
    // same upper-case text, so equal tests hash alike.
    @Override
    public int hashCode() {
        int prime = 17;
        int result = 31;
        return prime * result + this.cupTestId.toUpperCase().hashCode();
    }

    // Returns the raw name, which can be null, unlike getCupTestName.
    @Override
    public String getTarget() {
        return this.cupTestName;
    }

    // The value printed after "score:" is total, not the score field.
    @Override
    public String toString() {
        return "cupTest: " + cupTestName + " score: " + total + " reportId: " + curveUid;
    }
}
