/*
 * Names of roast color measurement algorithms. Each description holds exactly the same text as its
 * constant's name, so either one can be shown.
 */
package com.evledex.mycoffee.common.Enum;

/**
 * Function: 烘焙颜色算法名称
 */

public enum SettingRoasterColor {
    agron("agron"),
    colortrack("colortrack"),
    lighttell("lighttell"),
    tonino("tonino"),
    javalytics("javalytics");

    private String description;

    SettingRoasterColor(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
