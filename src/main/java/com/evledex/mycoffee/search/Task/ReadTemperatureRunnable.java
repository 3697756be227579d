/*
 * Polls a device for its temperature once a second over a shared SocketTcpService until cancelSend
 * clears the flag. Before each send it asks the service how many resends remain for the expected
 * reply frame. It sends a new query only when that count is zero, so a query still pending is not
 * doubled.
 */
package com.evledex.mycoffee.search.Task;

import com.evledex.mycoffee.common.Frame.ReadTempCommonSend;
import com.evledex.mycoffee.common.pojo.ReturnFrame;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.utils.MyLog;

public class ReadTemperatureRunnable implements Runnable
{
    private static final String TAG = "DeviceConnect";
    private volatile boolean on = true;
    private SocketTcpService mService;
    private ReadTempCommonSend sendBean = new ReadTempCommonSend();
    private ReturnFrame tempsreturnFrame = SocketTcpService.changeSendToReturn(sendBean);

    public ReadTemperatureRunnable(SocketTcpService server)
    {
        this.mService = server;
    }


    @Override
    public void run()
    {
        while (on)
        {
            if (mService == null)
            {
                on = false;
                throw new RuntimeException("service socket 不能为空");

            }

            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                // The rest of this pass still runs, so one more query may be sent before the loop
                // exits.
                on = false;
            }
            //只有该帧没有待重发次数时才发送查询
            int retimes = mService.getResendTimes(tempsreturnFrame);

            if (retimes == 0)
            {
                MyLog.i(TAG,"发送查询温度");
                mService.send(sendBean);
            }
        }

    }


    public synchronized void cancelSend()
    {
        if (on)
            on = false;
    }

}
