/*
 * A confirm/cancel dialog whose message comes from the fragment arguments, while its title and
 * button labels come from chained setters called before it is shown. Either button reports its
 * choice to the registered listener and then closes the dialog. While the fragment exists it is
 * registered on the event bus, and it dismisses itself when a command timer event with state 0
 * arrives.
 */
package com.evledex.mycoffee.main.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.EventBus.TimerEvent;
import com.evledex.mycoffee.utils.MyLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDialogFragment extends DialogFragment {
    private static final String TAG = "MyDialogFragment";
    /**
     * Bundle key for the message. Kept in the arguments, the message survives fragment recreation,
     * unlike the title and labels, which live only in fields.
     */
    public static final String DIALOG_MSG = "com.evledex.mycofee.mian.dialog.dialogMsg";
    private OnclickButtonListener listener;
    private String showMsg;
    private String title;
    private String leftBtMsg;
    private String rightBtMsg;

    public static MyDialogFragment newInstance(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString(DIALOG_MSG , msg);
        MyDialogFragment fragment = new MyDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so calls can chain after newInstance. It must run before onCreateView, because
     * the text is applied only there.
     */
    public MyDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public MyDialogFragment setLeftBtMsg(String msg) {
        this.leftBtMsg = msg;
        return this;
    }


    public MyDialogFragment setRightBtMsg(String msg) {
        this.rightBtMsg = msg;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs creation through newInstance; without arguments, getArguments returns null.
        showMsg = getArguments().getString(DIALOG_MSG);
        MyLog.i(TAG, "onCreate: ");
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime, even while it is not visible.
        EventBusUtil.register(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        ((TextView) view.findViewById(R.id.dialog_msg)).setText(showMsg);
        Button confirm = view.findViewById(R.id.dialog_confirm);
        // A null label keeps the default text from the layout.
        if (rightBtMsg != null) {
            confirm.setText(rightBtMsg);
        }
        confirm.setOnClickListener(v -> {
            // dismiss sits inside the listener check, so without a listener both buttons leave the
            // dialog open.
            if (listener != null) {
                listener.onClickBt(true);
                dismiss();
            }
        });
        Button cancel = view.findViewById(R.id.dialog_cancel);
        if (leftBtMsg != null) {
            cancel.setText(leftBtMsg);
        }
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickBt(false);
                dismiss();
            }
        });
        TextView titleView = view.findViewById(R.id.title_dialog);
        if (title != null) {
            titleView.setText(title);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
        }
    }

    public void setOnClickButtonListener(OnclickButtonListener listener) {
        this.listener = listener;
    }


    public interface OnclickButtonListener {
        void onClickBt(boolean isConfirm);
    }

  @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }


    /**
     * POSTING delivers on the posting thread. Priority 2 places this subscriber ahead of
     * lower-priority subscribers to the same event.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING,priority =2)
    public void  onBakeStateChange(TimerEvent event){
        MyLog.i(TAG, "onBakeStateChange: ");
        // Only command events with timer state 0 close the dialog; any other timer event is just
        // logged.
        if(event.isCmd&&event.timerState== 0){
            MyLog.i(TAG, "onBakeStateChange: dismiss");
            dismiss();
        }
    }
}
