/*
 * A dialog that renames a device on the server. newInstance stores the device identifier in the
 * fragment arguments, and onCreate reads it into sn. On confirm, the typed name, sn and the
 * current user id are sent as an async Retrofit request. Each response or failure goes through
 * handleResult, which passes the outcome to the listener set with setOnChangeNameListener and then
 * closes the dialog.
 */
package com.evledex.mycoffee.search.newList;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Http.RetrofitAPI.Body.ChangeNameRequest;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeNameDialog extends DialogFragment {
    private static final String TAG = "ChangeNameDialog";
    /**
     * Bundle key for the device identifier. newInstance writes it and onCreate reads it back.
     */
    public static final String DEVICE_MAC_MSG = "com.evledex.mycofee.mian.dialog.device_mac";

    /**
     * Device identifier sent with the rename request. It stays null if the dialog was created
     * without arguments carrying DEVICE_MAC_MSG.
     */
    private String sn;
    private EditText etName;
    public interface OnChangeNameListener {
        void onFinish(boolean suc, String msg, String newName);
    }

    private OnChangeNameListener listener;

    /**
     * The identifier travels in the arguments Bundle, not a constructor parameter, because Android
     * restores a fragment's arguments when it re-creates the fragment.
     */
    public static ChangeNameDialog newInstance(String deviceMac) {
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_MAC_MSG, deviceMac);
        ChangeNameDialog changeNameDialog = new ChangeNameDialog();
        changeNameDialog.setArguments(bundle);
        return changeNameDialog;
    }

    public void setOnChangeNameListener(OnChangeNameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            sn = arg.getString(DEVICE_MAC_MSG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout's own background shows.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.change_device_name_layout, container, false);
        etName = view.findViewById(R.id.et_change_name);
        Button confirm = view.findViewById(R.id.dialog_confirm);
        confirm.setOnClickListener(v -> {
            // An empty field shows a toast and sends nothing. A name of only spaces is not empty,
            // so it passes this check and is sent.
            if (TextUtils.isEmpty(etName.getText().toString())) {
                ToastUtil.showToast(getContext(), getString(R.string.wifi_device_name_null));
            } else {
                final String name = etName.getText().toString();
                // The current user id is sent in the request's token position.
                String token = CoffeeApplication.getINSTANCE().getCurrentUserId();
                ChangeNameRequest request = new ChangeNameRequest(sn, name, token);
                Call<BaseResponse> call = Network.getGuiwuApis().changeDeviceName(request);
                // The request runs asynchronously, and the dialog stays open until a callback
                // reaches handleResult.
                call.enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        // Retrofit returns a null body for a non-2xx HTTP status, so server-side
                        // HTTP errors end here as failures.
                        BaseResponse base = response.body();
                        if (base == null) {
                            MyLog.i(TAG, "更改名字失败: base = null");
                            handleResult(false, "base=null", null);
                            return;
                        }
                        // Only errorCode 0 counts as success. On success the listener gets the
                        // name captured when confirm was pressed, even if the field was edited
                        // since.
                        if (base.errorCode == 0) {
                            MyLog.i(TAG, "更改名字成功: ");
                            handleResult(true, "success", name);
                        } else {
                            MyLog.i(TAG, "更改名字失败: " + base.errorMsg);
                            handleResult(false, base.errorMsg, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        MyLog.i(TAG, "更改名字失败: "+t.getMessage());
                        // The message passed on may be null if the throwable carries none.
                        handleResult(false, t.getMessage(), null);
                    }
                });
            }
        });
        Button cancel = view.findViewById(R.id.dialog_cancel);
        // Cancel closes the dialog without calling the listener.
        cancel.setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }

    /**
     * With no listener set, the result is dropped and the dialog stays open, even on success. A
     * dialog no longer added (its activity was made again) has nothing left to dismiss.
     */
    final void handleResult(boolean suc, String msg, String newName) {
        if (listener != null) {
            listener.onFinish(suc, msg, newName);
            if (isAdded()) {
                dismiss();
            }
        }
    }
}
