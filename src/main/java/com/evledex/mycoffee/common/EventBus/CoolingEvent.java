/*
 * Cooling state reply event holding an int array and an isCmd flag, both stored exactly as passed.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 回复冷却状态的事件
 */

public class CoolingEvent extends Event {
    public int[] CoolingState;
    public boolean isCmd;

    public CoolingEvent(int[] CoolingState, boolean isCmd, Object object) {
        super(object);
        this.CoolingState = CoolingState;
        this.isCmd = isCmd;
    }
}
