/*
 * Roast event markers, each with a fixed Chinese description and a uuid that starts as null. The
 * constructor's second argument is accepted but never stored.
 */
package com.evledex.mycoffee.common.Enum;

/**
 * Function: 用一个base来区分,一个base,有多个属性
 */

public enum BaseEventSEnum {
    START_BACKING("开始烘焙", null),
    OUT_WATER("脱水结束",null),
    FIRST_BOOM_START("一爆开始",null),
    FIRST_BOOM_END("一爆结束",null),
    SECOND_BOOM_START("二爆开始",null),
    SECOND_BOOM_END("二爆结束",null),
    STOP_BACKING("结束烘焙",null),
    WIND_FIRE_POWER("火力/风力",null),
    BACK_TEMP("回温点",null);

    private String description;
    private String uuid;

    BaseEventSEnum(String description, String extra) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Enum constants are single shared instances, so a uuid set here is seen by every caller until
     * it is overwritten.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
