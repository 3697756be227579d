/*
 * Row kinds that MainPageAdapter uses to choose which views show.
 */
package com.evledex.mycoffee.main.setting;

/**
 * 设置列表中每个item的类型
 */
public enum  SettingItemEnum{
    TYPE_MAIN_SHOW_ARROW,
    TYPE_MAIN_NO_ARROW,
    TYPE_SETTING

}
