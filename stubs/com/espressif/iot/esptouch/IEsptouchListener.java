package com.espressif.iot.esptouch;

/**
 * Stand-in for EspTouch's IEsptouchListener (not served here): told of each device as it answers,
 * on the thread that runs executeForResults.
 */
public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
