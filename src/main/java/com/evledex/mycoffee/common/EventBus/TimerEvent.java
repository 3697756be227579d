/*
 * Timer state reply event with an integer state and an isCmd flag. Its separate fake flag is not a
 * constructor argument, so it stays false unless setFake is called.
 */
package com.evledex.mycoffee.common.EventBus;

/**
 * Function: 回复计时状态的事件
 */

public class TimerEvent extends Event {
    public int timerState;
    public boolean isCmd;
    public TimerEvent(int timerState, boolean isCmd, Object object) {
        super(object);
        this.timerState = timerState;
        this.isCmd = isCmd;
    }


    // 设置或获取是否是伪数据
    private boolean fake = false;

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public boolean getFake() {
        return fake;
    }


}
