package com.evledex.mycoffee.main.bean.IndexBar.bean;

import android.arch.persistence.room.Ignore;

import com.evledex.mycoffee.main.bean.IndexBar.ISuspensionInterface;

/**
 * Base of list items grouped by the index bar. getTarget names the text the group is taken from;
 * the index helper fills the pinyin and the tag. Both fields are worked out on the phone, so they
 * are neither database columns (@Ignore) nor sent to the server (transient).
 */
public abstract class BaseIndexPinyinBean implements ISuspensionInterface {

    /**
     * getTarget in upper-case letters, Chinese characters replaced by their pinyin.
     */
    @Ignore
    private transient String baseIndexPinyin;

    /**
     * "A".."Z", or "#" when the pinyin does not start with a letter.
     */
    @Ignore
    private transient String baseIndexTag;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    public abstract String getTarget();
}
