package com.evledex.mycoffee.search.Service;

public class WorkingState {
    //1	Heater	ON=0xff
    //OFF=0x00
    //2	Stirring	1=ON
    //0=OFF
    //3	Timer Setting	0=Start
    //1=Stop
    //2=Reset
    //4	Functional enabling	0-1
    //5	PID power	0～255
    public static final int HEAT_ON = 255;
    public static final int HEAT_OFF = 0;
    public static final int STIR_ON = 1;
    public static final int STIR_OFF = 0;
    public static final int TIMER_START = 0;
    public static final int TIMER_STOP = 1;
    public final static int TIMER_RESERT = 2;
    public static final int POWER_ON = 255;
    public static final int POWER_OFF = 0;
    public static final int FUN_ON = 1;
    public static final int FUN_OFF = 0;
}
