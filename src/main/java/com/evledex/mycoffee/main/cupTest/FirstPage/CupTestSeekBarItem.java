/*
 * Holds one labelled slider value on the cup-test page. The progress is an integer from 0 to 100
 * in tenths and is shown as a one-decimal number, so 75 reads as 7.5. Every setter clamps or
 * replaces bad input, so an item never holds a null label or an out-of-range value.
 */
package com.evledex.mycoffee.main.cupTest.FirstPage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CupTestSeekBarItem {
    private int index;
    private String labelName;
    // always use '.' as decimal separator, the split methods below rely on it
    private DecimalFormat formater = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Measured in tenths: 0 to 100 maps to 0.0 to 10.0.
     */
    private int seekProgress;
    private boolean isSeekBarEnable;
    

    /**
     * Goes through the setters so that clamping and the null-label rule also apply at
     * construction.
     */
    public CupTestSeekBarItem(int seekProgress, int index, String labelName, boolean isSeekBarEnable) {
        setIndex(index);
        setSeekProgress(seekProgress);
        setLabelName(labelName);
        setSeekBarEnable(isSeekBarEnable);
    }
    
    public CupTestSeekBarItem(int index,String labelName, boolean isSeekBarEnable) {
        // The default progress of 50 displays as 5.0.
        this(50,index,labelName,isSeekBarEnable);
    }

    public void setSeekBarEnable(boolean seekBarEnable) {
        isSeekBarEnable = seekBarEnable;
    }

    public int getIndex() {
        return index;
    }

    public boolean getSeekBarEnable() {
        return isSeekBarEnable;
    }

    public int getSeekProgress() {
        return seekProgress;
    }

    public void setLabelName(String labelName) {
        // A null label becomes an empty string, so getLabelName never returns null.
        if(labelName == null){
            this.labelName = "";
        }else {
            this.labelName = labelName;
        }
    }

    public String getLabelName() {
        return labelName;
    }

    
    public void setIndex(int index) {
        // Clamped to 0 to 12; for example, 13 is stored as 12.
        if(index < 0){
            index = 0;
        }
        
        if(index > 12){
            index = 12;
        }
        this.index = index;
    }
    
    public void setSeekProgress(int progress){
        // For example, 150 becomes 100, which shows as 10.0, and -5 becomes 0.
        if(progress > 100){
            progress = 100;
        }
        
        if(progress < 0){
            progress = 0;
        }
        seekProgress = progress;
    }

    public void setSeekProgress(float progress){
        // Converts a score to tenths by truncation: 7.56 becomes 75, which shows as 7.5, and 12.0
        // becomes 120, which is then clamped to 100.
        setSeekProgress((int)(progress * 10));
    }

    public float getFloatNum(){
        return (float)seekProgress / 10f;
    }

    public String getFloatNumString(){
        // The pattern always gives exactly one decimal digit, so 100 gives "10.0" and 0 gives
        // "0.0".
        return formater.format(getFloatNum());
    }

    public String getIntegerNumString(){
        String nums = getFloatNumString();
        return nums.split("\\.")[0];
    }

    public String getDecimalNumString(){
        String nums = getFloatNumString();
        // For "7.5" this returns "5"; the part after the dot always exists because the format
        // forces one decimal digit.
        return nums.split("\\.")[1];
    }
    
}
