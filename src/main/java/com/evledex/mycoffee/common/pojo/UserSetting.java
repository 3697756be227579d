/*
 * Holds a user's display and unit preferences: weight unit, temperature unit, roaster colour,
 * language, chart axis values and two smoothing amounts. It is shaped for Gson, with timeX and
 * tempY exchanged as timer and temp. The no-argument constructor fills every field from static
 * enum defaults and fixed numbers. Units, colour and language are kept as the strings taken from
 * the enums.
 */
package com.evledex.mycoffee.common.pojo;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evledex.mycoffee.common.Enum.SettingLanguage;
import com.evledex.mycoffee.common.Enum.SettingRoasterColor;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.Enum.SettingWeight;

public class UserSetting {
    /**
     * These are static and not final, so they are shared by all instances. Reassigning one changes
     * what every later no-argument construction gets.
     */
    private static  SettingWeight defaultWeight = SettingWeight.KG;
    private static  SettingRoasterColor defaultColor = SettingRoasterColor.agron;
    private static  SettingTempUnit deafultUnit = SettingTempUnit.C;
    private static SettingLanguage deafultLanguage = SettingLanguage.CHINESE;


    //重量单位
    @NonNull
    private String weightUnit;

    @NonNull
    private String tempUnit;

    @NonNull
    private String roasterChroma;

    private String language;

    /**
     * The JSON key timer maps to timeX, which defaults to 15.
     */
    @SerializedName("timer")
    private int timeX;

    /**
     * The JSON key temp maps to tempY, which defaults to 350.
     */
    @SerializedName("temp")
    private int tempY;

    private int tempCurveSmooth;

    private int tempRateSmooth;

    public UserSetting(){
        // The arguments are passed in this order: weight KG, unit C, colour agron, timeX 15, tempY
        // 350, curve smoothing 30, rate smoothing 30, Chinese. Language uses getmContent, while
        // the others use getDescription.
        this(defaultWeight.getDescription(),deafultUnit.getDescription(),defaultColor.getDescription(),15,350,30,30,deafultLanguage.getmContent());
    }

    /**
     * The values are stored without any check, so strings that match no enum and zero or negative
     * numbers are kept as given.
     */
    public UserSetting(@NonNull String weightUnit, @NonNull String tempUnit, @NonNull String roasterChroma, int timeX, int tempY, int tempCurveSmooth, int tempRateSmooth,String language) {
        this.weightUnit = weightUnit;
        this.tempUnit = tempUnit;
        this.roasterChroma = roasterChroma;
        this.timeX = timeX;
        this.tempY = tempY;
        this.tempCurveSmooth = tempCurveSmooth;
        this.tempRateSmooth = tempRateSmooth;
        this.language = language;
    }

    @NonNull
    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(@NonNull String weightUnit) {
        this.weightUnit = weightUnit;
    }

    @NonNull
    public String getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(@NonNull String tempUnit) {
        this.tempUnit = tempUnit;
    }

    @NonNull
   public String getRoasterChroma() {
        return roasterChroma;
    }

    public void setRoasterChroma(@NonNull String roasterChroma) {
        this.roasterChroma = roasterChroma;
    }

    public int getTimeX() {
        return timeX;
    }

    public void setTimeX(int timeX) {
        this.timeX = timeX;
    }

    public int getTempY() {
        return tempY;
    }

    public void setTempY(int tempY) {
        this.tempY = tempY;
    }

    public int getTempCurveSmooth() {
        return tempCurveSmooth;
    }

    public void setTempCurveSmooth(int tempCurveSmooth) {
        this.tempCurveSmooth = tempCurveSmooth;
    }

    public int getTempRateSmooth() {
        return tempRateSmooth;
    }

    public void setTempRateSmooth(int tempRateSmooth) {
        this.tempRateSmooth = tempRateSmooth;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
