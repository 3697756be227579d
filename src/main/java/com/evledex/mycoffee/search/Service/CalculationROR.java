/*
 * Turns a stream of bean temperature readings into rate-of-rise points for a chart, each an Entry
 * whose x is time/60 and whose y is the smoothed rate. calculateRor keeps a sliding window of
 * recent readings, derives a raw rate from its oldest and newest samples, then averages the latest
 * raw rates. calculateRorOld instead takes a difference over a fixed count of calls. Both append
 * to the same point list and replace the latest point, and tempAccSampleCount sets the span for
 * both.
 */
package com.evledex.mycoffee.search.Service;

import android.util.Log;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CalculationROR {

    private static final String TAG = "CalculationROR";
    private HashMap<Integer, Float> map = new HashMap<>();
    private Entry currentRoR;
    private List<Entry> beanTempsRoR = new LinkedList<>();
    private float firstTemp;
    private float firstTime;
    private int revTimes;
    private int tempAccSampleCount;

    private float rorAverage;

    public CalculationROR(int tempAccSampleCount) {
        setTempAccSampleCount(tempAccSampleCount);
    }

    public void setTempAccSampleCount(int tempAccSampleCount) {
        this.tempAccSampleCount = tempAccSampleCount;
    }

    private LinkedList<RoRItem> beanRoRQueue = new LinkedList<>();
    private LinkedList<TempItem> beanTempsQueue = new LinkedList<>();
    private DecimalFormat df1 = new DecimalFormat("#.0");

    /**
     * 移动平均算法
     */
    public void calculateRor(float beanTemp, float time) {
        // A time below 1 marks a fresh run, so both windows are emptied before the new reading
        // goes in; clearRORs does not touch these queues.
        if (time < 1) {
            beanTempsQueue.clear();
            beanRoRQueue.clear();
        }
        beanTempsQueue.offer(new TempItem(beanTemp, time));

        // First and last are read before the trim below, so once eight readings are held the rate
        // spans all eight, though only seven stay queued afterwards.
        TempItem firstTempItem = beanTempsQueue.getFirst();
        TempItem lastTempItem = beanTempsQueue.getLast();

        if (beanTempsQueue.size() >= 8) {
            beanTempsQueue.poll();
        }

        // This local shadows the field of the same name; the field is set further down.
        float currentRoR = 0;
        // With a single reading there is no span, so the raw rate stays 0. Otherwise it is the
        // temperature change scaled to 60 time units, so 100 to 104 over 24 gives 60*4/24 = 10.
        // Equal first and last times give an infinite or NaN rate.
        if (beanTempsQueue.size() == 1) {

        } else {
            //当前温度时间相隔60秒温度差
            currentRoR = 60f * (lastTempItem.temp - firstTempItem.temp) /
                    (lastTempItem.time - firstTempItem.time);
        }
        beanRoRQueue.offer(new RoRItem(currentRoR, time));
        // Trimming when the size reaches 32 keeps at most 31 raw rates.
        if (beanRoRQueue.size() == 32) {
            beanRoRQueue.poll();
        }

        //ROT 移動平均
        float total = 0;

        RoRItem lastRoRItem = beanRoRQueue.get(beanRoRQueue.size() - 1);

        int leftPosition = beanRoRQueue.size() - tempAccSampleCount;
        // While there are no more raw rates than the averaging count, all of them are averaged.
        // With fewer than seven readings in the temperature window the mean is also halved, so
        // rates 4, 6 and 8 with three readings give 18/3/2 = 3.
        if (leftPosition < 1) {
            for (int i = 0; i < beanRoRQueue.size(); i++) {
                total += beanRoRQueue.get(i).ror;
            }
            if (beanTempsQueue.size() < 7) {
                rorAverage = total / beanRoRQueue.size() / 2;
            } else {
                rorAverage = total / beanRoRQueue.size();
            }
        } else {
            // Walks back from the newest raw rate, so with a count of 5 and 20 rates it sums
            // indices 19 down to 15.
            for (int i = 0; i < tempAccSampleCount; i++) {
                int position = beanRoRQueue.size() - i - 1;
                RoRItem item = beanRoRQueue.get(position);
                total += item.ror;
                Log.i("total1 ", "total: " + total + " i:" + i);
            }
            // Divides the sum of the last tempAccSampleCount values by that count.
            rorAverage = total / tempAccSampleCount;
        }
        this.currentRoR = new Entry(time / 60f, rorAverage);
        beanTempsRoR.add(this.currentRoR);
        Log.i("ceshi", " lastRoR.time:" + lastRoRItem.time + " time:" + time + " rorAverage:" + rorAverage
                + " total:" + total);
    }

    /**
     * Stores each reading under a 1-based call counter. Once the counter passes
     * tempAccSampleCount, the rate is the plain difference from the reading that many calls back.
     * Before that it is the difference from the first reading scaled by count/calls, so with count
     * 10, third call, 100 then 106 gives 6*10/3 = 20. clearRORs resets the counter but not the
     * map, so new calls overwrite keys before reading them.
     */
    public void calculateRorOld(float beanTemp, float time) {
        revTimes++;
        float ror;
        map.put(revTimes, beanTemp);
        if (revTimes > tempAccSampleCount) {
            firstTemp = Float.valueOf(map.get(revTimes - tempAccSampleCount));
            ror = beanTemp - firstTemp;
            currentRoR = new Entry(time / 60f, ror);
            beanTempsRoR.add(currentRoR);
            map.put(revTimes - tempAccSampleCount, firstTemp);
        } else {
            firstTemp = Float.valueOf(map.get(1));
            ror = (beanTemp - firstTemp) * tempAccSampleCount / revTimes;
            currentRoR = new Entry(time / 60f, ror);
            beanTempsRoR.add(currentRoR);
            map.put(1, firstTemp);
        }
        Log.i(TAG, "revTimes：" + revTimes + " ror:" + ror + " beanTemp:"
                + beanTemp + " firstTemp:" + firstTemp + " time:" + time);
    }

    public Entry getCurrentRoR() {
        return currentRoR;
    }

    public void setCurrentRoR(Entry currentRoR) {
        this.currentRoR = currentRoR;
    }

    /**
     * Returns the live list, so what the caller holds keeps growing until clearRORs empties it.
     */
    public List<Entry> getBeanTempsRoR() {
        return beanTempsRoR;
    }

    /**
     * Resets only the plot list and the counter used by calculateRorOld.
     */
    public void clearRORs() {
        beanTempsRoR.clear();
        revTimes = 0;
    }


    /**
     * A raw rate paired with the time of the reading that produced it.
     */
    private static class RoRItem {
        public float ror;
        public float time;
        private DecimalFormat df1 = new DecimalFormat("#.0");

        public RoRItem(float ror, float time) {
            this.ror = ror;
            this.time = time;
        }

        @Override
        public String toString() {
            return "time: " + time +
                    " ror: " + ror;
        }
    }

    private static class TempItem {
        public float temp;
        public float time;
        private DecimalFormat df1 = new DecimalFormat("#.0");

        public TempItem(float temp, float time) {
            this.temp = temp;
            this.time = time;
        }

        @Override
        public String toString() {
            return "time: " + time +
                    " temp: " + temp;
        }
    }

    public LinkedList<TempItem> getBeanTempsQueue() {
        return beanTempsQueue;
    }
}
