/*
 * Finds devices on the local network by sending one UDP search datagram to a target address on
 * port 17888 and collecting the replies on a background thread. run prepares the socket and
 * packet, and search loops on receive. For each reply, analyse drops any text seen before, so each
 * distinct reply gives one onSearchDevice callback. The loop ends when a receive gets nothing for
 * five seconds or when cancleSearch closes the socket from another thread. The volatile on flag
 * decides whether the loop or the cancelling caller reports the end.
 */
package com.evledex.mycoffee.search.Task;

import android.util.Log;

import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.utils.MyLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

/**
 * 局域网搜索相关
 */

public class DeviceSearchRunnable implements Runnable
{
    private static final String TAG="DeviceSearch";
    private String targetHostName = "255.255.255.255";
    public final int targetPort = 17888;
    private final String searchMsg = "whereareyou\r\n";
    private DatagramSocket mSocket;
    private SearchDeviceCallback mCallback;
    /**
     * Read by the receive loop and cleared by cancleSearch, which may run on another thread, hence
     * volatile.
     */
    private volatile boolean on;
    private int times;

    //当前搜索的设备信息
    private String curIP;
    private String curMAC;
    private int curPort;
    private int curState;


    //已收到过相应回复的信息保存
    private Set<String> receiveMsgPool =  new HashSet<>();


    public DeviceSearchRunnable(String ip)
    {
        this.targetHostName = ip;
    }


    @Override
    public void run()
    {
        try
        {
            Thread.sleep(100);
            on = true;
            mSocket = new DatagramSocket();
            // A receive that waits five seconds without data throws, and that is how the search
            // ends by itself.
            mSocket.setSoTimeout(5000);
            MyLog.i(TAG,"进入搜索线程"+ targetHostName);
            InetAddress target = InetAddress.getByName(targetHostName);
            byte[] sendMsg = searchMsg.getBytes("UTF-8");
            DatagramPacket sendPacket = new DatagramPacket(sendMsg,sendMsg.length,target,targetPort);
            // Cleared at the start of each run, so a reused instance reports earlier devices
            // again.
            receiveMsgPool.clear();
            search(sendPacket);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            sendFailedMsg(e.getMessage());
            // If the failure came before the socket existed, cancleSearch returns at once and no
            // finish callback is sent.
            cancleSearch(true);
        }
    }

    private void search(DatagramPacket sendPacket)
    {
        // A 64-byte buffer, so a longer reply is cut to its first 64 bytes.
        byte[] byteResult = new byte[256/4];
        try
        {
            mSocket.send(sendPacket);

            DatagramPacket receivePacket = new DatagramPacket(byteResult,byteResult.length);
            Log.i(TAG, "开始搜索socket");

            while (on)
            {
                mSocket.receive(receivePacket);

                Log.i(TAG,"数据长度"+receivePacket.getLength());


                int length = receivePacket.getLength();
                byte[] msg = new byte[length];
                System.arraycopy(receivePacket.getData(), 0, msg, 0, length);
                String result = new String(msg);
                Log.i(TAG,"收到数据："+result);

                boolean isNewDevice = analyse(result);
                if (isNewDevice)
                {
                    // The sender address and port come from the packet, while analyse set curMAC
                    // just before.
                    curIP = receivePacket.getAddress().getHostName();
                    curPort = receivePacket.getPort();
                    Device device = new Device(curIP,  curMAC,curState,curPort);
                    sendSuccessMsg(device);
                }


            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            MyLog.i(TAG, " 异常:" + e.getMessage());
            // When cancleSearch has already cleared on and closed the socket, the resulting
            // exception is ignored here, so the finish callback is not sent twice. After a
            // timeout, this instead reports whether any device replied.
            if (on)
                cancleSearch(!receiveMsgPool.isEmpty());
        }

    }

    /**
     * 处理是否满足添加到正确设备集合
     */
    private boolean analyse(String data)
    {
        try
        {
            if (receiveMsgPool.contains(data))  //不是新设备
                return false;
            // A reply shorter than eight characters throws here and is caught below, so it is
            // neither counted nor remembered.
            curMAC = data.substring(0,8);
            receiveMsgPool.add(data);
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void removeSearchCallback()
    {
        mCallback=null;
    }


    public void setSearchCallback(SearchDeviceCallback callback)
    {
        this.mCallback = callback;
    }


    private void sendFailedMsg(String errorM)
    {
        if (mCallback != null)
        {
            mCallback.onFailed(errorM);
        }
    }

    private void sendSuccessMsg(Device device)
    {
        if (mCallback != null)
        {
            mCallback.onSearchDevice(device);
        }
    }

    public void cancleSearch(boolean findDevice)
    {
        if (mSocket == null)
            return;
        if (on)
        {
            on = false;
        }
        Log.i(TAG,"取消");
        mSocket.close();
        if (mCallback != null)
            mCallback.onSearchFinished(findDevice);
    }


    public interface SearchDeviceCallback
    {
        void onFailed(String errorM);
        void onSearchDevice(Device server);
        void onSearchFinished(boolean findDevice);
    }




}
