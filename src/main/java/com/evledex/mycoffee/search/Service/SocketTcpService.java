/*
 * Keeps one TCP connection to a device as a process-wide singleton, writes protocol frames to it,
 * pairs each reply with the command that asked for it, resends commands left unanswered, and
 * passes parsed device state on to BakingDataRepository and connection events to EventBus. Every
 * command frame written is recorded in needFrameReturnMap and gets a delayed main-thread message;
 * a matching reply removes the entry and cancels the message, otherwise the message resends the
 * frame until the limit is reached and the connection is torn down. Replies then go to
 * distributionCMDCallback for write acknowledgements or to distributionCMD for state reads and
 * device-pushed commands. connect must run before send, and destroyConnect resets all connection
 * state and counters so the next connect builds everything afresh.
 */
package com.evledex.mycoffee.search.Service;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.common.EventBus.ConnectEvent;
import com.evledex.mycoffee.common.EventBus.CoolingEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.HeatEvent;
import com.evledex.mycoffee.common.EventBus.PowerEvent;
import com.evledex.mycoffee.common.EventBus.TimerEvent;
import com.evledex.mycoffee.common.EventBus.WarningTempEvent;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.Frame.ChangWarningTempFrame;
import com.evledex.mycoffee.common.Frame.ChangeCoolingStateFrame;
import com.evledex.mycoffee.common.Frame.ChangeHeatFrame;
import com.evledex.mycoffee.common.Frame.ChangePowerFrame;
import com.evledex.mycoffee.common.Frame.CmdSendReturn;
import com.evledex.mycoffee.common.Frame.FrameUtils;
import com.evledex.mycoffee.common.Frame.GetWarningTempFrame;
import com.evledex.mycoffee.common.Frame.ReadCoolingStateSend;
import com.evledex.mycoffee.common.Frame.ReadHeatStateSend;
import com.evledex.mycoffee.common.Frame.ReadPowerStateSend;
import com.evledex.mycoffee.common.Frame.ReadTempCountsSend;
import com.evledex.mycoffee.common.Frame.ReadTempsInFrame;
import com.evledex.mycoffee.common.Frame.ReadTimerNum;
import com.evledex.mycoffee.common.Frame.ReadTimerStateSend;
import com.evledex.mycoffee.common.Frame.SendPswFrame;
import com.evledex.mycoffee.common.Frame.SendSsidFrame;
import com.evledex.mycoffee.common.Frame.SettingTimerFrame;
import com.evledex.mycoffee.common.pojo.Device;
import com.evledex.mycoffee.common.pojo.MyTemperature;
import com.evledex.mycoffee.common.pojo.ReturnFrame;
import com.evledex.mycoffee.search.Task.ReadTemperatureRunnable;
import com.evledex.mycoffee.search.Task.TempsHandlerRunnable;
import com.evledex.mycoffee.utils.HexUtil;
import com.evledex.mycoffee.utils.MyLog;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.NoneReconnect;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SocketTcpService {
    private static final String TAG = "test123456";
    /**
     * Passed to setWritePackageBytes when the socket options are first built in connect.
     */
    private static final int WRITE_PACKAGE_BYTES = 100;
    /**
     * Delay after each write of a command frame before the resend handler fires, unless a matching
     * reply has cancelled it first.
     */
    private static final int RESEND_MILLIS = 3000;
    /**
     * When the timer fires and a frame's recorded write count equals this, the link is dropped.
     * First write sets count 1 and each resend adds 1, so after the 4th unanswered write (about 4
     * x 3000 ms) the next firing triggers MSG_BREAK.
     */
    public static final int RESEND_TIMES = 4;
    public static final int MSG_RESEND = 1;
    /**
     * Message code that handleMessage checks before anything else and treats as a request to tear
     * down the connection; resend messages use a frame's hashCode as their code instead.
     */
    public static final int MSG_BREAK = 16;

    private ConnectionInfo mInfo;
    private OkSocketOptions mOkOptions;
    private IConnectionManager mManager;

    /**
     * The temperature polling task currently running, kept so it can be cancelled before a new one
     * starts or on disconnect.
     */
    private ReadTemperatureRunnable temperatureRunnable;
    /**
     * Last non-negative timer state parsed from a frame; handlerTempCounts reads it to decide
     * whether to fetch stored temperatures.
     */
    private int currentTimerState;
    /**
     * Number of batched reads needed to fetch all stored temperatures; set in handlerTempCounts
     * and counted down against hasSend.
     */
    private int countNeedRead;
    /**
     * Size of the final batch, i.e. the remainder after all full 126-entry batches.
     */
    private int countLastFrame;
    /**
     * Number of stored-temperature batches already received in the current batched read.
     */
    private int hasSend;
    /**
     * Start index of the next batch request, always 126 times the batches received so far.
     */
    private int perStartRead;
    /**
     * Consecutive received frames that were neither command frames nor an expected reply; reset by
     * a command frame or a matched read reply, and 4 in a row tears the connection down.
     */
    private int unKnowFrameCount;

    /**
     * Key is the reply expected for a sent command (mirrored control code plus data type, see
     * changeSendToReturn); value is how many times that command has been written. An entry leaves
     * the map when an equal reply arrives or when everything is cleared.
     */
    private Map<ReturnFrame, Integer> needFrameReturnMap = new HashMap<>();

    private int reSendTimes = 0;

    private Device currentConnectDevice;
    /**
     * Rolling counter stamped into each outgoing command frame, kept within 0..255 by send.
     */
    private int frameSendCount = 0;

    /**
     * The holder's static field is created once, by class initialization, on the first getInstance
     * call.
     */
    private static class SocketServiceHolder {
        private static final SocketTcpService INSTANCE = new SocketTcpService();
    }

    public static SocketTcpService getInstance() {
        return SocketServiceHolder.INSTANCE;
    }

    private SocketTcpService() {

    }

    private AppExecutors appExecutors = AppExecutors.getInstance();

    /**
     * Single callback slot: each set* write method overwrites it, and any write acknowledgement of
     * a handled data type fires whatever callback is stored at that moment.
     */
    private WriteCMDCallback writeCMDCallback;

    /**
     * Receives socket lifecycle and I/O callbacks; registered in connect and unregistered in
     * disconnect.
     */
    private SocketActionAdapter adapter = new SocketActionAdapter(){

        @Override
        public void onSocketIOThreadStart(Context context, String action) {
            super.onSocketIOThreadStart(context, action);
        }

        @Override
        public void onSocketIOThreadShutdown(Context context, String action, Exception e) {
            super.onSocketIOThreadShutdown(context, action, e);
        }

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            MyLog.i(TAG,"连接失败" + e.getMessage());
            EventBusUtil.postSync(new ConnectEvent(false, e.getMessage(), null, info, this));
            saveThisTest();
            destroyConnect();
        }

        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
            MyLog.i(TAG,"连接完成:" + info.getIp());
            frameSendCount = 0;
            BakingDataRepository.getInstance().clearTempList();
            EventBusUtil.postSyncSticky(new ConnectEvent(true, "success", currentConnectDevice,info, this));
        }

        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            MyLog.i(TAG,"断开连接" + e.getMessage());
            EventBusUtil.postSync(new ConnectEvent(false, e.getMessage(), null, info, this));
            saveThisTest();
            destroyConnect();
        }

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            MyLog.i("qiaoguan",info.getIp() + "收到数据" + HexUtil.formatHexString(data.getOneFrame(),true));
            // Two bytes 0D 0A are appended to the delivered frame before parsing; the header
            // protocol in connect sets the body length to two less than getDateAndTailLength
            // reports.
            byte[] frame = HexUtil.hexStringToBytes(HexUtil.formatHexString(data.getOneFrame()) + "0D0A");
            int frameType = FrameUtils.getFrameType(frame);
            // 19: command frame sent by the device
            if (frameType == 19) {
                distributionCMD(frame, true);
                unKnowFrameCount = 0;
            } else {
                // Counts every non-command frame received, matched or not; shown next to countTest
                // in the log and in saveThisTest.
                revCount ++;
                MyLog.i(TAG,"收到：" + revCount +  "发送：" + countTest);
                // checkoutIsReturn removes the matched entry as a side effect, so a second
                // identical reply for the same command lands in the unknown-frame branch.
                if (checkoutIsReturn(frame)) {
                    ReturnFrame returnFrame = new ReturnFrame(frame);
                    // Cancels the pending resend for this command; the message code is the
                    // hashCode of an equal ReturnFrame, which the map match guarantees for objects
                    // whose equals and hashCode agree.
                    msgHandlerForResend.removeMessages(returnFrame.hashCode());
                    MyLog.i("qiaoguan","当前needFrameReturnMap" + needFrameReturnMap);
                    int dateType = FrameUtils.getFrameType(frame);
                    // 20: reply to a write command
                    if (dateType == 20) {
                        MyLog.i(TAG,"我收到了命令帧写入的回复帧");
                        distributionCMDCallback(frame);
                    } else {
                        distributionCMD(frame, false);
                        unKnowFrameCount = 0;
                    }
                } else {
                    //收到回复帧，但是不是我想要的回复帧
                    MyLog.i(TAG,"我收到了回复帧，但是不是我想要的格式" + unKnowFrameCount);
                    unKnowFrameCount ++;
                    // Example: three unknown frames then one matched read reply brings the counter
                    // back to 0; four unknown in a row tears down first and then posts the failure
                    // event.
                    if (unKnowFrameCount >= 4) {
                        //断开连接
                        MyLog.i(TAG,"连续收到未知帧太多断开连接");
                        destroyConnect();
                        EventBusUtil.postSync(new ConnectEvent(false, "连续收到未知帧太多", null, info, this));
                    }
                }
            }
        }



        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
            MyLog.i("qiaoguan",info.getIp() + "写数据完成：" + HexUtil.formatHexString(data.parse(),true));
            byte[] sendByte = data.parse();
            if (FrameUtils.getFrameType(sendByte) != 19) {
                MyLog.i(TAG,"我发送了命令帧的回复");
                return;
            }
            ReturnFrame resturnFrame = changeSendToReturn(data);
            // Every write of the same command, including resends, schedules a fresh timer and
            // bumps its count, so each write restarts the 3000 ms wait.
            Message message = Message.obtain();
            message.what = resturnFrame.hashCode();
            message.obj = resturnFrame;
            msgHandlerForResend.sendMessageDelayed(message, RESEND_MILLIS);
            addResendTimes(resturnFrame);
        }
    };

    /**
     * Bound to the main looper, so resends, the resend limit check and the teardown on MSG_BREAK
     * all run on the main thread.
     */
    private Handler msgHandlerForResend = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BREAK) {
                MyLog.i("qiaoguan","连接出现问题，发送多条没回复");
                // Drops queued messages with code MSG_RESEND before tearing down and posting a
                // failure event with no connection info.
                msgHandlerForResend.removeMessages(MSG_RESEND);
                destroyConnect();
                EventBusUtil.postSync(new ConnectEvent(false, "连接异常", null, null, this));
                return;
            }
            ReturnFrame resendReturnFrame = (ReturnFrame) msg.obj;
            ISendable resendSendable = resendReturnFrame.getSendAble();
            // A message whose entry is already gone (reply received or map cleared) is ignored.
            if (needFrameReturnMap.containsKey(resendReturnFrame)) {
                MyLog.i("qiaoguan","此帧的重发次数：" + getResendTimes(resendReturnFrame));
                // Clearing the map before posting MSG_BREAK makes any resend messages still queued
                // for other frames fall through the containsKey check.
                if (getResendTimes(resendReturnFrame) == RESEND_TIMES ) {
                    clearAllNeedReturnFrames();
                    msgHandlerForResend.sendEmptyMessage(MSG_BREAK);
                    return;
                }
                int frameType = FrameUtils.getDataType(resendSendable.parse());
                // 2: temperature data
                if (frameType == 2) {
                    MyLog.i("qiaoguan","重发触发，重新发送温度命令帧：" + HexUtil.formatHexString(resendSendable.parse(), true));
                    // Resending goes through send(), which stamps the next frame count into the
                    // bytes and leads to another write callback and timer.
                    send(resendSendable);
                } else {
                    MyLog.i(TAG,"重发触发，重新发送普通命令帧：" + HexUtil.formatHexString(resendSendable.parse(), true));
                    send(resendSendable);
                }
            }
        }
    };

    /**
     * Records one more write of a command: absent frames start at 1, present ones are incremented.
     */
    private synchronized void addResendTimes(ReturnFrame frame) {
        MyLog.i(TAG,"添加进集合：" + frame);
        MyLog.i(TAG,"当前集合：" + needFrameReturnMap);
        if (needFrameReturnMap.containsKey(frame)) {
            int times = needFrameReturnMap.get(frame);
            times ++;
            needFrameReturnMap.put(frame, times);
            MyLog.i(TAG,"已经包含在集合");
        } else {
            needFrameReturnMap.put(frame, 1);
            MyLog.i(TAG,"不包含在集合");
        }
    }

    private synchronized void clearAllNeedReturnFrames() {
        needFrameReturnMap.clear();
    }

    /**
     * Returns 0 for a frame that is not pending, so the RESEND_TIMES check never fires for it.
     */
    public synchronized int getResendTimes(ReturnFrame frame) {
        if (needFrameReturnMap.containsKey(frame)) {
            return needFrameReturnMap.get(frame);
        } else {
            return 0;
        }
    }

    /**
     * Tests whether the received frame is an awaited reply by building a ReturnFrame from it and
     * looking it up by equality; removes it on a hit.
     */
    private boolean checkoutIsReturn(byte[] data) {
        ReturnFrame needJudge = new ReturnFrame(data);
        if (needFrameReturnMap.containsKey(needJudge)) {
            MyLog.i(TAG,"返回符合要求从集合中删除：" + needJudge);
            needFrameReturnMap.remove(needJudge);
            return true;
        } else {
            MyLog.i(TAG,"返回不符合要求不在集合中：" + needJudge);
            return false;
        }
    }

    /**
     * Builds the expected reply for a sent frame from the mirrored control code (from byte 1) and
     * the data type at byte 5; parse() is called twice, once per byte.
     */
    public static ReturnFrame changeSendToReturn(ISendable sendable) {
        byte controlCode = FrameUtils.getControlCodeMirror(sendable.parse()[1]);
        byte type = sendable.parse()[5];
        ReturnFrame returnFrame = new ReturnFrame(controlCode, type, sendable);
        return returnFrame;
    }

    /**
     * Handles acknowledgements of write commands: each listed data type fires the stored callback
     * when one is set, -2 from getDataType marks a bad checksum and fires nothing, and unlisted
     * types are ignored.
     */
    private void distributionCMDCallback(byte[] frame) {
        switch (FrameUtils.getDataType(frame)) {
            case 33:
                MyLog.i(TAG,"我收到了发送psw的回复: ");
                if (writeCMDCallback != null) {
                    writeCMDCallback.receiveCallback();
                }
                break;
            case 32:
                MyLog.i(TAG,"我收到了发送ssid的回复: ");
                if (writeCMDCallback != null) {
                    writeCMDCallback.receiveCallback();
                }
                break;
            case 6:
                // power state
                if (writeCMDCallback != null) {
                    writeCMDCallback.receiveCallback();
                }
                break;
            case 1:
                MyLog.i(TAG,"我收到了冷却命令帧写入的回复帧");
                if (writeCMDCallback != null) {
                    writeCMDCallback.receiveCallback();
                }
                break;
            case 0:
                // heat state
                if (writeCMDCallback != null) {
                    writeCMDCallback.receiveCallback();
                }
                break;
            case 3:
                MyLog.i(TAG,"我收到了设置报警温的回复: ");
                if (writeCMDCallback != null) {
                    writeCMDCallback.receiveCallback();
                }
                break;
            case 16:
                // timer state
                if (writeCMDCallback != null) {
                    writeCMDCallback.receiveCallback();
                }
                break;
            case -2:
                MyLog.i(TAG,"此帧校验码错误");
                break;
            default:
                break;
        }
    }

    /**
     * With isCMD true the frame was pushed by the device: an acknowledgement is sent at once, then
     * timer, power, cooling or heat states are applied, and any other data type is acknowledged
     * but otherwise ignored. The isCMD flag is carried into each event so listeners can tell
     * pushed changes from query replies.
     */
    private void distributionCMD(byte[] frame, boolean isCMD) {
        if (isCMD) {
            MyLog.i(TAG,"我收到了命令帧");
            CmdSendReturn cmdSendReturn = new CmdSendReturn(frame);
            send(cmdSendReturn);
            switch (FrameUtils.getDataType(frame)) {
                case 16:
                    MyLog.i(TAG,"我收到了定时器状态命令帧");
                    handlerTimerState(frame, true);
                    break;
                case 6:
                    MyLog.i(TAG,"我收到了电源状态的命令帧");
                    handlerPowerState(frame, true);
                    break;
                case 1:
                    MyLog.i(TAG,"我收到了冷却状态的命令帧");
                    handlerCoolingState(frame, true);
                    break;
                case 0:
                    MyLog.i(TAG,"我收到了加热状态的命令帧");
                    handlerHeatState(frame, true);
                    break;
            }
        } else {
            // Replies to read commands; each data type is routed to its parser, and types not
            // listed here are dropped silently.
            MyLog.i(TAG,"我收到了命令读取回复帧");
            switch (FrameUtils.getDataType(frame)) {
                case -2:
                    MyLog.i(TAG,"此帧校验码错误");
                    break;
                case 1:
                    MyLog.i(TAG,"我收到了查询计冷却状态的帧");
                    handlerCoolingState(frame, false);
                    break;
                case 0:
                    MyLog.i(TAG,"我收到了查询加热状态的回复帧");
                    handlerHeatState(frame, false);
                    break;
                case 6:
                    MyLog.i(TAG,"我收到了查询电源状态的回复帧");
                    handlerPowerState(frame, false);
                    break;
                case 16:
                    MyLog.i("同步","我收到了查询定时器状态回复帧");
                    handlerTimerState(frame, false);
                    break;
                case 2:
                    handlerNormalTemp(frame);
                    break;
                case 4:
                    MyLog.i(TAG,"我收到了查询温度数量和版本的回复帧");
                    handlerTempCounts(frame);
                    break;
                case 5:
                    MyLog.i(TAG,"我收到了查询温度库的单条温度帧");
                    handlerTempsInMachine(frame);
                    break;
                case 3:
                    MyLog.i(TAG,"我收到了报警温度查询的帧: ");
                    handlerWarningTemp(frame);
                    break;
                case 17:
                    MyLog.i(TAG,"我收到了查询计时器数值的帧");
                    handlerTimerNum(frame);
                    break;
            }
        }

    }

    /**
     * Connection info, options and manager are built only when null, so after destroyConnect
     * everything is rebuilt, while an existing manager with the same address that is not connected
     * is reused and its connect retried.
     */
    public void connect(Device ipAddress) {
        MyLog.i(TAG,"准备连接" + ipAddress);
        // A live connection, or one pending to another address, is torn down, and the calling
        // thread sleeps 100 ms before the new one is set up.
        if (mManager != null && (mManager.isConnect() || !mInfo.getIp().equals(ipAddress.getIp())
                || mInfo.getPort() != ipAddress.getPort())) {
            MyLog.i(TAG,"连接存在，重连");
            disconnect();
            destroyConnect();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
            MyLog.i(TAG,"进入连接准备");
            // Set before connecting so the sticky success event can carry the device.
            currentConnectDevice = ipAddress;
            if (mInfo == null) {
                mInfo = new ConnectionInfo(ipAddress.getIp(), ipAddress.getPort());
            }
            if (mOkOptions == null) {
                mOkOptions = new OkSocketOptions.Builder()
                        .setReconnectionManager(new NoneReconnect())
                        .setWritePackageBytes(WRITE_PACKAGE_BYTES)
                        .build();
            }
            if (mManager == null) {
                // Options are applied twice: first the base options, then a copy of them with a
                // header protocol that reads a 5-byte header and takes the body length from
                // FrameUtils.
                mManager = OkSocket.open(mInfo).option(mOkOptions);
                OkSocketOptions.Builder builder = new OkSocketOptions.Builder(mOkOptions);
                builder.setHeaderProtocol(new IHeaderProtocol() {
                    @Override
                    public int getHeaderLength() {
                        return 5;
                    }

                    @Override
                    public int getBodyLength(byte[] bytes, ByteOrder byteOrder) {
                        return FrameUtils.getDateAndTailLength(bytes) - 2;
                    }
                });
                mManager.option(builder.build());
            }
            // The adapter is registered on every call; disconnect unregisters it.
            mManager.registerReceiver(adapter);
            if (!mManager.isConnect()) {
                MyLog.i(TAG,"开始连接");
                mManager.connect();
            }
    }

    /**
     * Posts the disconnect event first, while mInfo still holds the address, then resets
     * everything.
     */
    public void pDisconnect() {
        EventBusUtil.postSync(new ConnectEvent(false, "主动断开连接", null, mInfo, this));
        destroyConnect();
    }


    /**
     * Does nothing when no manager exists and only logs when not connected. Command frames get the
     * next count before writing: from 255 the counter goes to 256, exceeds 0xff and becomes 0, so
     * after connect the sequence is 1, 2, ..., 255, 0, 1, ...
     */
    public void send(ISendable sendable) {
        if (mManager == null) {
            return;
        }
        if (!mManager.isConnect()) {
            MyLog.i(TAG,"socket未连接");
        } else {
            //添加帧计数
            //只给命令帧添加计数
            if (FrameUtils.getFrameType(sendable.parse()) == 19) {
                frameSendCount ++;
                if (frameSendCount > 0xff) {
                    frameSendCount = 0;
                }
                addFrameCount(sendable);
                countTest ++;
            }
            mManager.send(sendable);
        }
    }

    /**
     * Stops temperature polling and closes the socket but keeps mInfo and mManager; destroyConnect
     * additionally nulls them.
     */
    public void disconnect() {
        cancelReadTemp();
        if (mManager != null) {
            mManager.disconnect();
            mManager.unRegisterReceiver(adapter);
        }
    }

    /**
     * Resets everything tied to the session: connection objects, the current device in Setting,
     * pending replies, all counters, and the repository warning flag, warning temperature (-1.0F)
     * and ROR.
     */
    public void destroyConnect() {
        disconnect();
        mInfo = null;
        mOkOptions = null;
        mManager = null;
        currentConnectDevice = null;
        Setting.getInstance().setCurrentConnectDevice(null);
        Setting.getInstance().setCurrentConnectType(null);
        clearAllNeedReturnFrames();
        frameSendCount = 0;
        countTest = 0;
        revCount = 0;
        unKnowFrameCount = 0;
        BakingDataRepository.getInstance().setShowWarning(true);
        BakingDataRepository.setWarningTemp(-1.0F);
        BakingDataRepository.getInstance().setRorNull();
    }

    private boolean bakeingFlag;

    /**
     * Runs a new polling task on the ThreeThread executor; an existing task is cancelled first so
     * only one keeps sending.
     */
    public void startReadTemp() {
        if (temperatureRunnable == null) {
            temperatureRunnable = new ReadTemperatureRunnable(this);
            appExecutors.ThreeThread().execute(temperatureRunnable);
        } else {
            //先取消，再执行新的
            temperatureRunnable.cancelSend();
            temperatureRunnable = new ReadTemperatureRunnable(this);
            appExecutors.ThreeThread().execute(temperatureRunnable);
        }
    }

    private void cancelReadTemp() {
        if (temperatureRunnable != null) {
            temperatureRunnable.cancelSend();
        }
    }

    private long tempStartTime;

    public void startCountingTime() {
        tempStartTime = System.currentTimeMillis();

    }

    public void setBakeingFlag(boolean bakeingFlag) {
        this.bakeingFlag = bakeingFlag;
    }

    public boolean getBackingFlag() {
        return bakeingFlag;
    }

    public boolean isConnect() {
        if (mManager == null) {
            return false;
        } else {
            return mManager.isConnect();
        }
    }

    public Device getCurrentConnectDevice() {
        return currentConnectDevice;
    }

    /**
     * Query methods like this only write a read command; the result arrives later through
     * onSocketReadResponse and distributionCMD and reaches BakingDataRepository.
     */
    public void getTimerState() {
        send(new ReadTimerStateSend());
    }

    public void getPowerState() {
        send(new ReadPowerStateSend());
    }

    public void getHeatState() {
        send(new ReadHeatStateSend());
    }

    public void getCoolingState() {
        send(new ReadCoolingStateSend());
    }

    public void queryTempCounts() {
        send(new ReadTempCountsSend());
    }

    public void queryWarningTemp() {
        send(new GetWarningTempFrame());
    }

    public void queryTempByGroups(int startIndex, int groups) {
        send(new ReadTempsInFrame(startIndex, groups));
    }

    public void queryCurrentTimerTime() {
        send(new ReadTimerNum());
    }

    public interface WriteCMDCallback {
        public void receiveCallback();
    }

    public void removeWriteCMDCallback() {
        writeCMDCallback = null;
    }

    /**
     * The callback is stored before the frame is sent so the acknowledgement finds it; with
     * overlapping writes the last caller's callback is the one fired.
     */
    public void setSSID(String name, WriteCMDCallback callback) {
        SendSsidFrame ssidFrame = new SendSsidFrame(name);
        this.writeCMDCallback = callback;
        send(ssidFrame);
    }

    public void setPsw(String psw, WriteCMDCallback callback) {
        SendPswFrame pswFrame = new SendPswFrame(psw);
        this.writeCMDCallback = callback;
        send(pswFrame);
    }

    public void setTimer(int minute, WriteCMDCallback callback) {
        SettingTimerFrame settingTimerFrame = new SettingTimerFrame(minute);
        this.writeCMDCallback = callback;
        send(settingTimerFrame);
    }

    public void setPowerState(int power, WriteCMDCallback callback) {
        ChangePowerFrame powerFrame = new ChangePowerFrame(power);
        this.writeCMDCallback = callback;
        send(powerFrame);
    }

    public void setHeatState(int heatState, WriteCMDCallback callback) {
        ChangeHeatFrame changeHeatFrame = new ChangeHeatFrame(heatState);
        this.writeCMDCallback = callback;
        send(changeHeatFrame);
    }

    public void setWarningFrame(int warningTemp, WriteCMDCallback callback) {
        ChangWarningTempFrame changWarningTempFrame = new ChangWarningTempFrame(warningTemp);
        this.writeCMDCallback = callback;
        send(changWarningTempFrame);
    }

    public void setCoolingState(int[] coolingArray, WriteCMDCallback callback) {
        ChangeCoolingStateFrame changeCoolingStateFrame = new ChangeCoolingStateFrame(coolingArray);
        this.writeCMDCallback = callback;
        send(changeCoolingStateFrame);
    }


    /**
     * Writes the current frameSendCount into the frame bytes through setSendByte; a frame whose
     * parse() returns null is left unchanged.
     */
    private void addFrameCount(@NonNull ISendable data) {
        if (data.parse() == null) {
            return;
        }
        data.setSendByte(FrameUtils.addFrameCount(data.parse(), frameSendCount));
    }

    /**
     * Parsed readings are appended to the repository; a frame that does not parse (null) is
     * skipped.
     */
    private void handlerNormalTemp(byte[] resolve) {
        float[] temps = FrameUtils.resoleTemp(resolve);
        if (temps == null) {
            return;
        }
        MyTemperature myTemperature = new MyTemperature(temps);
        BakingDataRepository.getInstance().addTemp(myTemperature);

    }


    /**
     * A negative parse result is ignored; a valid state is kept in currentTimerState before being
     * passed to the repository.
     */
    private void handlerTimerState(byte[] resolve, boolean isCMD) {
        int timerState = FrameUtils.resoleTimerState(resolve);
        if (timerState < 0) {
            return;
        }
        currentTimerState = timerState;
        TimerEvent timerEvent = new TimerEvent(timerState, isCMD, this);
        BakingDataRepository.getInstance().timerStateChange(timerEvent);
    }

    private void handlerPowerState(byte[] resolve, boolean isCMD) {
        int powerState = FrameUtils.resolePowerState(resolve);
        if (powerState < 0) {
            return;
        }
        PowerEvent powerEvent = new PowerEvent(powerState, isCMD, this);
        BakingDataRepository.getInstance().powerChange(powerEvent);
    }

    private void handlerHeatState(byte[] resolve, boolean isCMD) {
        int heatState = FrameUtils.resoleHeatState(resolve);
        if (heatState < 0) {
            return;
        }
        HeatEvent heatEvent = new HeatEvent(heatState, isCMD, this);
        BakingDataRepository.getInstance().heatChange(heatEvent);
    }

    private void handlerTimerNum(byte[] resolve) {
        int min = FrameUtils.resoleTimeNum(resolve);
        BakingDataRepository.getInstance().timerNum(min);
    }

    private void handlerWarningTemp(byte[] resolve) {
        float warning = FrameUtils.resoleWarningTemp(resolve);
        BakingDataRepository.getInstance().warningTemp(new WarningTempEvent(this, warning));
    }


    private void handlerCoolingState(byte[] resolve, boolean isCMD) {
        int[] coolingState = FrameUtils.resoleCoolingState(resolve);
        // Skips frames that fail to parse, signalled by null or -1 in the first element.
        if (coolingState == null || coolingState[0] == -1) {
            return;
        }
        CoolingEvent coolingEvent = new CoolingEvent(coolingState, isCMD, this);
        BakingDataRepository.getInstance().coolingChange(coolingEvent);
    }

    private int revCount;
    private int countTest;

    /**
     * Chooses between live polling and a batched read of stored temperatures. Example: 300 stored
     * gives readCount (299)/126+1 = 3 and remainder 300-2*126 = 48, so batches start at 0, 126,
     * 252 with sizes 126, 126, 48. With 0 stored, or with timer state 1, readCount is 1 and
     * remainder 0, so live polling starts; 126 stored gives readCount 1, remainder 126 and one
     * request (0, 126).
     */
    private void handlerTempCounts(byte[] resolve) {
        int[] tempConts = FrameUtils.resoleTempsCount(resolve);
        if (tempConts == null) {
            return;
        }
        BakingDataRepository repository = BakingDataRepository.getInstance();
        int temps = tempConts[0];
        int readCount, remainder = 0;
        // timer state 1: no batched read of the stored temperatures
        if (currentTimerState == 1) {
            readCount = 1;
        } else {
            readCount = temps == 0 ? 1 : (temps - 1) / 126 + 1;
            remainder = temps - (readCount - 1) * 126;
            // Version, cleared list and expected size are set only on the batched path; with timer
            // state 1 the existing list is kept.
            repository.setCurrentTemperatureVersion(tempConts[1]);
            repository.clearTempList();
            repository.setStandardSize(temps);
        }
        if (readCount == 1 && remainder == 0) {
            //请求读取实时数据
            startReadTemp();
        } else {
            //请求读取库内存数据
            countNeedRead = readCount;
            countLastFrame = remainder;
            hasSend = 0;
            perStartRead = 0;
            if (readCount == 1) {
                queryTempByGroups(perStartRead, remainder);
            } else {
                queryTempByGroups(perStartRead, 126);
            }
        }
    }

    /**
     * Called once per batch reply. Example with 3 batches: reply 1 requests (126, 126), reply 2
     * equals countNeedRead-1 and requests (252, 48), reply 3 equals countNeedRead, resets the
     * counters and requests nothing more. Each batch is parsed on the single-thread executor, in
     * arrival order.
     */
    private void handlerTempsInMachine(byte[] resolve) {
        hasSend ++;
        AppExecutors.getInstance().singleThread().execute(new TempsHandlerRunnable(resolve));
        if (hasSend == countNeedRead) {
            hasSend = 0;
            perStartRead = 0;
            countNeedRead = 0;
            countLastFrame = 0;
            return;
        }
        perStartRead = 126 * hasSend;
        if (hasSend == countNeedRead - 1) {
            queryTempByGroups(perStartRead, countLastFrame);
        } else {
            queryTempByGroups(perStartRead, 126);
        }

    }

    public int getCountTest() {
        return countTest;
    }

    public int getRevCount() {
        return revCount;
    }

    /**
     * Appends one timestamped line with the send and receive counts to coffeeSendTest.txt in the
     * public Documents directory; the writer is closed in finally, and write errors are only
     * logged.
     */
    private void saveThisTest() {
        String test = "sendTest send: " + countTest + " receive: " + revCount;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(Calendar.getInstance().getTime());
        time += " " + test;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory (Environment.DIRECTORY_DOCUMENTS), "/coffeeSendTest.txt");
            FileWriter fileWriter = new FileWriter(file,true);
            try {
                fileWriter.append(time);
                fileWriter.append("\n");
            } finally {
                fileWriter.close();
            }
            MyLog.i(TAG,"write file: " + file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLog.i(TAG,e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            MyLog.i(TAG,e.getMessage());
        }
    }

}
