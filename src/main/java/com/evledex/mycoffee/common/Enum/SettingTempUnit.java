/*
 * Temperature units Celsius and Fahrenheit, each with its degree symbol for display.
 */
package com.evledex.mycoffee.common.Enum;

public enum SettingTempUnit {
    C("℃"), F("℉");
    private String description;

    SettingTempUnit(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
