/*
 * Pairs each supported app language with its two-letter code, which getLanguage returns.
 */
package com.evledex.mycoffee.common.Enum;

/**
 * Function: 语言代码，保存在SpUtil的"language"中
 */
public enum LanguageType {
    CHINESE("zh"), ENGLISH("en");

    private String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
