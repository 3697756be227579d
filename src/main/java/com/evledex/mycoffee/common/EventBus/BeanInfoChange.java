/*
 * Event signalling that roast bean information changed; it carries only its source.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 烘焙豆子信息,发生改变,通知一下界面相关的控件
 */

public class BeanInfoChange extends Event {
    public BeanInfoChange(Object object) {
        super(object);
    }
}
