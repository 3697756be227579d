/*
 * Reads a warning temperature in the user's unit and converts it to tenths of a degree Celsius. It
 * checks that the value fits two bytes and sends it to the roaster through SocketTcpService. When
 * the roaster acknowledges, a main-thread task stores the value, tells the listener and closes the
 * dialog. An entry that is not a number, or is out of range, is reported to the listener and the
 * dialog stays open.
 */
package com.evledex.mycoffee.main.setting.generalSetting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.search.Service.BakingDataRepository;
import com.evledex.mycoffee.search.Service.SocketTcpService;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

/**
 * Asks for the warning temperature in the user's unit and writes it to the roaster. The device
 * holds it in tenths of a degree Celsius (FrameUtils.resoleWarningTemp divides by 10). The
 * listener hears (true, msg, row text) once the roaster acknowledges, or (false, msg, null) for an
 * entry that is not a temperature.
 */
public class ChangeWarningDialog extends DialogFragment {

    private static final String TAG = "ChangeWarningDialog";

    private EditText etWarningTemp;
    private Button btConfirm;
    /**
     * Optional; the dialog works without it, and notifyListener just skips the call.
     */
    private OnChangeListener listener;

    public static ChangeWarningDialog newInstance() {
        Bundle args = new Bundle();
        ChangeWarningDialog fragment = new ChangeWarningDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog shows without a title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_warning_dialog_layout, container, false);
        etWarningTemp = view.findViewById(R.id.et_warning_temp);
        btConfirm = view.findViewById(R.id.bt_warning_confirm);
        String unit = Setting.getInstance().getTempUnit();
        // The hint names the current unit, so the user knows which scale to type.
        etWarningTemp.setHint(getString(R.string.change_warning_hint, unit));
        view.findViewById(R.id.bt_warning_cancel).setOnClickListener(v -> dismiss());
        btConfirm.setOnClickListener(v -> sendWarningTemp());
        return view;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    private void sendWarningTemp() {
        float input;
        try {
            // Empty or non-numeric text throws here and is reported as invalid.
            input = Float.parseFloat(etWarningTemp.getText().toString().trim());
        } catch (NumberFormatException e) {
            notifyListener(false, getString(R.string.change_warning_invalid), null);
            return;
        }
        // Fahrenheit input is converted first, since the device works in Celsius.
        float celsius = Setting.getInstance().isTempC() ? input : AppUtils.tempFtoC(input);
        // For example, 212 °F becomes 100 °C and then 1000; 98.76 °C becomes 988 after rounding.
        int tenths = Math.round(celsius * 10);
        // The frame carries two bytes, so the value must fit 0..65535.
        if (tenths < 0 || tenths > 0xffff) {
            notifyListener(false, getString(R.string.change_warning_invalid), null);
            return;
        }
        // Read now: the ack may come after the dialog has been closed.
        String successMsg = getString(R.string.change_warning_success);
        // Disabled while waiting for the acknowledgement, so the frame is not sent twice.
        btConfirm.setEnabled(false);
        MyLog.i(TAG, "设置报警温度: " + tenths);
        SocketTcpService.getInstance().setWarningFrame(tenths, () ->
                AppExecutors.getInstance().mainThread().execute(() -> {
                    // Tenths are turned back to degrees: 1000 is stored as 100.0.
                    BakingDataRepository.setWarningTemp(tenths / 10f);
                    // The row text comes from Setting, not from the raw input.
                    notifyListener(true, successMsg, Setting.getInstance().getWarningTemp());
                    // The dialog may already be gone; dismissAllowingStateLoss also works after
                    // state has been saved.
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                    }
                }));
    }

    private void notifyListener(boolean isSuccess, String msg, String num) {
        if (listener != null) {
            listener.onChange(isSuccess, msg, num);
        }
    }

    public interface OnChangeListener {
        void onChange(boolean isSuccess, String msg, String num);
    }
}
