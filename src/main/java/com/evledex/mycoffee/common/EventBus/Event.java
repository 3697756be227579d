/*
 * Base event that stores its sender. isFromMySelf compares by reference, so an equal but distinct
 * object does not match.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function:所有事件的基类,用来判断事件的来源
 */

public class Event {
    private Object mSource;

    public Event(Object object){
        mSource = object;
    }

    public boolean isFromMySelf(Object object) {
        return object == mSource;
    }



}
