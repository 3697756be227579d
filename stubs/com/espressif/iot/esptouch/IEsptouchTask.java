package com.espressif.iot.esptouch;

import java.util.List;

/**
 * Stand-in for EspTouch's IEsptouchTask (not served here): one provisioning run.
 */
public interface IEsptouchTask {
    void setEsptouchListener(IEsptouchListener listener);

    /**
     * Blocks until expectTaskResultCount devices answered, the run timed out or interrupt() was
     * called. The list is never empty: without an answer it holds one result that is not a success.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();
}
