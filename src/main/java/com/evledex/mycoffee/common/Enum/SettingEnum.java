/*
 * Keys naming which setting changed, carried by SettingChangeEvent.
 */
package com.evledex.mycoffee.common.Enum;

/**
 * Function: 设置的枚举
 */

public enum SettingEnum {
    WEIGHT_UNIT,
    TEMP_UNIT,
    BACK_COLOR,
    TIME_X,
    TEMP_Y,
    TEMP_COUNT,
    ROR,
    LANGUAGE,
    TEMP_WARNING
}
