/*
 * Presenter for the Wi-Fi add-device screen: it provisions a device through EspTouch and passes
 * Wi-Fi state to the view. The constructor attaches the presenter to the view. start and
 * removeWifiStateListener register and remove a WifiService callback that pushes each change to
 * the view. searchDevice runs one EspTouchAsyncTask at a time and cancels any earlier one.
 * myListener forwards each successful result to the view as it arrives, while the task itself
 * shows loading and reports a failed run.
 */
package com.evledex.mycoffee.search.add;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.evledex.mycoffee.search.Service.WifiService;
import com.evledex.mycoffee.utils.MyLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddDevicePresenter implements WifiAddContract.Presenter
{
    private Context context;
    private WifiAddContract.View mView;
    private EspTouchAsyncTask mTask;

    private static final String TAG = "DeviceSearch1";


    /**
     * Kept as a field so every task gets the same listener and its results pass through this
     * presenter.
     */
    private IEsptouchListener myListener = new IEsptouchListener()
    {
        @Override
        public void onEsptouchResultAdded(IEsptouchResult result)
        {
            onEsptoucResultAddedPerform(result);
        }
    };


    public AddDevicePresenter(WifiAddContract.View view,Context context)
    {
        this.mView = view;
        this.mView.setPresenter(this);
        this.context = context;
    }


    private void onEsptoucResultAddedPerform(final IEsptouchResult result)
    {
        MyLog.i("ceshi ","收到esp的回调，传给viewresult:"+result);
        MyLog.i(TAG,"收到esp的回调，传给view");
        // Cancelled or failed results are dropped here, and onPostExecute reports a failed run
        // instead.
        if (!result.isCancelled() &&
                 result.isSuc() )
        {
            MyLog.i("ceshi ","!result.isCancelled() && result.isSuc()");
            mView.showConnect(result);
        }
    }


    @Override
    public void getWifiInfo()
    {

        mView.WifiState(WifiService.getInstance(context).getCurrentWifiInfo());
    }

    @Override
    public void searchDeviceAP(String ssid, String pwd)
    {


    }

    @Override
    public void searchDevice(byte[] ssid, byte[] password, byte[] bssid , byte[] doNothing)
    {
        // Only one provisioning task runs at a time, so a new search first stops the previous one.
        if (mTask != null)
        {
            mTask.cancelEsptouch();
            MyLog.i(TAG,"任务存在，首先取消任务");
        }
        mTask = new EspTouchAsyncTask(mView,context,myListener );
        // The argument order is ssid, bssid, password, last, and doInBackground reads them by
        // these positions, so swapping them would pass the password as the BSSID.
        mTask.execute(ssid, bssid, password, doNothing);
    }

    @Override
    public void cancelSearch()
    {
        if (mTask != null)
        {
            mTask.cancelEsptouch();
        }
    }

    @Override
    public void removeWifiStateListener()
    {
        WifiService.getInstance(context).removeWifiStateCallback();

    }


    @Override
    public void start()
    {
        WifiService.getInstance(context).setWifiStateCallback(new WifiService.WifiStateCallback()
        {
            @Override
            public void onWifiChange(WifiInfo info)
            {
                Log.i(TAG,"AddDevicePresenter wifi INfo: "+info);
                mView.WifiState(info);
            }

        });
    }

    @Override
    public void destroy()
    {

    }

    /**
     * Holds the view and context through weak references so that a long-running task does not keep
     * them alive.
     */
    private static class EspTouchAsyncTask extends AsyncTask<byte[], Void, List<IEsptouchResult>>
    {
        private  WeakReference<WifiAddContract.View> mView;
        private  WeakReference<Context> mContext;
        private IEsptouchListener listener;
        private IEsptouchTask mEsptouchTask;
        private final Object mLock = new Object();

        EspTouchAsyncTask(WifiAddContract.View view, Context context, IEsptouchListener mlistener)
        {
            this.mView = new WeakReference<>(view);
            this.mContext = new WeakReference<Context>(context);
            this.listener = mlistener;
        }

        void cancelEsptouch()
        {

            mView.get().runLoading(false);

            // cancel(true) interrupts the background thread and makes AsyncTask call onCancelled
            // instead of onPostExecute, so a cancelled run shows no error. The EspTouch task is
            // interrupted as well.
            cancel(true);
            if (mEsptouchTask != null)
            {
                mEsptouchTask.interrupt();
            }
            MyLog.i(TAG,"取消任务");


        }

        @Override
        protected void onPreExecute()
        {
            if(mView.get() != null)
            {
                mView.get().runLoading(true);
            }
        }



        @Override
        protected List<IEsptouchResult> doInBackground(byte[]... params)
        {
            // The lock covers only building and wiring the EspTouch task, and the blocking
            // execution below runs outside it.
            synchronized (mLock)
            {
                byte[] apSsid = params[0];
                byte[] apBssid = params[1];
                byte[] apPassword = params[2];
                byte[] deviceCount = params[3];

                // The application context is passed on rather than the caller's context.
                Context context = mContext.get().getApplicationContext();
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, null, context);
                mEsptouchTask.setEsptouchListener(listener);

                MyLog.i(TAG,"搜索前设置");
            }
            // Blocks until one device answers or the EspTouch task ends, then returns its results.
            return mEsptouchTask.executeForResults(1);
        }


        @Override
        protected void onPostExecute(List<IEsptouchResult> results)
        {
            mView.get().runLoading(false);

            // myListener has already delivered successful results, so only the failure case needs
            // handling here.
            IEsptouchResult result = results.get(0);
            // check whether the task is cancelled and no results received
            if (!result.isCancelled() && !result.isSuc())
            {
                MyLog.i(TAG,"任务失败");
                mView.get().onError();
            }
        }
    }

}
