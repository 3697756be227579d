/*
 * Event signalling that report data changed; it carries only its source.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 报告数据发生改变
 */

public class ReportChangeEvent extends Event {

    public ReportChangeEvent(Object object) {
        super(object);
    }
}
