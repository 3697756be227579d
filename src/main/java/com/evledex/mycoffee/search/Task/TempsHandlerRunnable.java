package com.evledex.mycoffee.search.Task;

import com.evledex.mycoffee.common.Frame.FrameUtils;
import com.evledex.mycoffee.common.pojo.MyTemperature;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.utils.MyLog;

import java.util.List;

/**
 * Parses one frame of temperature groups and appends them to the repository's stock list, one
 * second apart.
 */
public class TempsHandlerRunnable implements Runnable
{

    private byte[] frame;

    public TempsHandlerRunnable(byte[] frame)
    {
        this.frame = frame;
    }

    @Override
    public void run()
    {
        List<float[]> perTemp = FrameUtils.resolePerTempsInMachine(frame);
        List<MyTemperature> stockSize = BakingDataRepository.getInstance().getTempList();
        // New groups continue one second after the time of the last stored temperature, or from 0
        // when the list is empty.
        float lastSecond;
        if (stockSize.size() != 0)
            lastSecond = stockSize.get(stockSize.size()-1).getTime() + 1;
        else
            lastSecond = 0;

        if (perTemp != null)
        {
            MyLog.i(TAG, "添加温度组数：" + perTemp.size()+"最后时间："+lastSecond );
            for (float[] temps : perTemp)
            {
                // Post-increment: with last time 12 and three groups the times are 13, 14 and 15.
                MyTemperature myTemperature = new MyTemperature(temps,lastSecond++);
                BakingDataRepository.getInstance().addStockTemp(myTemperature);
            }
        }
        else
        {
           // A frame that fails to parse throws here and nothing is added.
           throw  new RuntimeException("温度解析错误");
        }
    }

    private static final String TAG="Temp";
}
