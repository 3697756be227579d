/*
 * Event signalling that user information changed; it carries only its source.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 用户信息发生改变,通知任务监听器
 */

public class UserInfoChangeEvnet extends Event {
    public UserInfoChangeEvnet(Object object) {
        super(object);
    }
}
