/*
 * Heating state reply event holding an integer state, an isCMD flag and its source.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 回复加热状态的事件
 */
public class HeatEvent extends Event {
    public int heatState;
    public boolean isCMD;
    public HeatEvent(int heatState, boolean isCMD,Object object) {
        super(object);
        this.heatState = heatState;
        this.isCMD = isCMD;
    }
}
