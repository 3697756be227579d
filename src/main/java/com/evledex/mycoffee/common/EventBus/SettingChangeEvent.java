/*
 * Event naming which setting changed through a SettingEnum key. The constructor takes the source
 * first and the key second.
 */
package com.evledex.mycoffee.common.EventBus;

import com.evledex.mycoffee.common.Enum.SettingEnum;

/**
 * Function: 设置修改的对象
 */

public class SettingChangeEvent extends Event {
    public SettingChangeEvent(Object object, SettingEnum settingEnum){
        super(object);
        this.settingEnum = settingEnum;
    }
    public SettingEnum settingEnum;
}
