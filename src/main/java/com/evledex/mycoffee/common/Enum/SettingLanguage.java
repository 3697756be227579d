/*
 * Selectable app languages, each holding its label written in that language.
 */
package com.evledex.mycoffee.common.Enum;

/**
 * Function: 设置语言
 */

public enum SettingLanguage {
    CHINESE("简体中文"), ENGLISH("English");

    private String mContent;

    SettingLanguage(String content) {
        this.mContent = content;
    }

    public String getmContent() {
        return mContent;
    }
}
