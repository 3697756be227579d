/*
 * Weight units kilogram, gram and pound, each with its abbreviation for display.
 */
package com.evledex.mycoffee.common.Enum;

public enum SettingWeight {
    KG("kg"),G("g"), LB("lb");
    private String description;

    SettingWeight(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
