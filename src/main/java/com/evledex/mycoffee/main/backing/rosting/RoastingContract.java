/*
 * Contract between the roasting screen and its presenter. The Presenter receives user commands:
 * the fan, power, fire and stir controls, starting and ending a bake, adding events, opening the
 * report and deleting the current one. The View receives the results as control states, enable
 * flags, temperature curves, connection and bake status, and timer state.
 */
package com.evledex.mycoffee.main.backing.rosting;

import android.support.annotation.Nullable;

import com.github.mikephil.charting.data.Entry;
import com.evledex.mycoffee.base.BasePresenter;
import com.evledex.mycoffee.base.BaseView;
import com.evledex.mycoffee.common.pojo.MyTemperature;

import java.util.List;

public interface RoastingContract {

    interface View extends BaseView<Presenter> {

        public void setCoolingUI(int[] ints);

        public void setPowerUI(boolean ischanged);

        public void setHeatUI(boolean ischanged);

        /**
         * All seven entry lists arrive in a single call, so the chart can be redrawn at once.
         */
        public void returnTempEntries(List<Entry> x1Entries, List<Entry> x2Entries, List<Entry> x3Entries, List<Entry> x4Entries, List<Entry> allTimeCurve, List<Entry> allTempMilk, List<Entry> allTempFlow);

        public void setFunEnable(boolean enable);

        public void setPowerEnable(boolean enable);

        public void setFireEnable(boolean enable);

        public void setStirEnable(boolean enable);

        public void onSettingChange();

        public void showLoading(boolean isShow);

        public void showBakingChange(int isBaking);

        public void showDisConnect(boolean isDisconnect);

        /**
         * The entry may be null, so implementations must handle a change that has no chart point.
         */
        public void tempChange(boolean isContinue, String tempName, MyTemperature temperatures, @Nullable Entry entry, int x1, String time);

        void initTimerState(int localState, String time);
    }

    interface Presenter extends BasePresenter {
        public void getTempEntries();

        public void controlFun();

        public void controlPower();

        public void controlFire();

        public void controlStir();

        public void toReportPage();

        /**
         * The flag tells a fresh start apart from continuing a bake.
         */
        public void startBake(boolean isContinue);

        /**
         * The flag tells whether the bake ends with its record saved.
         */
        public void endBake(boolean hasSave);

        public void addEvent(String id, String event, String time);

        public void deleteCurrentReport();

        public void getCurrentTimerState();
    }
}
