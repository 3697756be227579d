/*
 * Event signalling that cupping data changed; it carries only its source.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 杯测数据发生改变
 */

public class CupTestChangeEvent extends Event {
    public CupTestChangeEvent(Object object) {
        super(object);
    }
}
