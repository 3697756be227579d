/*
 * Reply event sent after the power button is pressed, holding an integer power state and an isCmd
 * flag.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 点击电源按钮之后，回复给我的信息
 */
public class PowerEvent extends Event {
    public int powerState;
    public boolean isCmd;

    public PowerEvent(int powerState, boolean isCmd, Object object) {
        super(object);
        this.powerState = powerState;
        this.isCmd = isCmd;
    }
}
