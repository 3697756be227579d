/*
 * Pairs one CoffeeDeviceType with a chosen flag. It is a plain mutable holder: the constructor
 * sets both values, either setter changes them later, and nothing is checked.
 */
package com.evledex.mycoffee.common.pojo;

import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;

public class DeviceTypeItem {
    private boolean isChoose;

    private CoffeeDeviceType type;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public CoffeeDeviceType getType() {
        return type;
    }

    public void setType(CoffeeDeviceType type) {
        this.type = type;
    }

    public DeviceTypeItem(boolean isChoose, CoffeeDeviceType type) {
        this.isChoose = isChoose;
        this.type = type;
    }
}
