/*
 * Temperature warning event carrying the warning temperature as a float; the constructor takes the
 * source first.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 温度报警，给个通知
 */

public class WarningTempEvent extends Event {
    public float warningTemp;

    public WarningTempEvent(Object object, float temp) {
        super(object);
        warningTemp = temp;
    }
}
