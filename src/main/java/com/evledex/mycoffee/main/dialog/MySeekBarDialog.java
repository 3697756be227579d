/*
 * A dialog with two bubble seek bars, one for fire power and one for wind. Both start from the
 * arguments and show their value in tenths. The raw integer progress is held in currentPower and
 * currentWind, saved across recreation and updated on every bar change together with its label. On
 * dismissal the listener receives both formatted labels and both raw values.
 */
package com.evledex.mycoffee.main.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evledex.mycoffee.R;
import com.xw.repo.BubbleSeekBar;

import java.text.DecimalFormat;

public class MySeekBarDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    private static final String CURRENT_POWER = "com.evledex.myseekBarDialog.power";
    private static final String CURRENT_WIND = "com.evledex.myseekBarDialog.wind";

    private BubbleSeekBar mfireSeekBar;
    private BubbleSeekBar mWindSeekBar;
    private TextView mfirePower;
    private TextView mWindPower;
    private OnDisMissListener listener;
    private int currentPower;
    private int currentWind;
    /**
     * The pattern keeps exactly one decimal place; getShowNum is its only user.
     */
    private DecimalFormat formater= new DecimalFormat("0.0");

    public static MySeekBarDialog newInstance(int power, int wind) {
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_POWER, power);
        bundle.putInt(CURRENT_WIND, wind);
        MySeekBarDialog fragment = new MySeekBarDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Saved state takes precedence over the arguments, so values the user moved survive
        // recreation instead of reverting to the initial ones.
        if (savedInstanceState != null) {
            arguments = savedInstanceState;
        }
        // If neither bundle exists, both values stay 0.
        if (arguments != null) {
            currentPower = arguments.getInt(CURRENT_POWER);
            currentWind = arguments.getInt(CURRENT_WIND);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current progress, not the initial value, under the same keys as the arguments,
        // so onCreate reads either bundle the same way.
        outState.putInt(CURRENT_POWER, currentPower);
        outState.putInt(CURRENT_WIND, currentWind);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_seek_bar_layout, container, false);
        mWindPower = view.findViewById(R.id.dialog_wind_power);
        mfirePower = view.findViewById(R.id.dialog_fire_power);
        mfireSeekBar = view.findViewById(R.id.fire_seekBar);
        mWindSeekBar = view.findViewById(R.id.wind_seekBar);
        // The labels are filled from the stored values here, because the progress listeners are
        // attached only after setProgress.
        mfirePower.setText(getShowNum(currentPower));
        mWindPower.setText(getShowNum(currentWind));

        mfireSeekBar.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mfireSeekBar.setProgress(currentPower);
        mfireSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
 //                 精确到 0.1
             mfirePower.setText(getShowNum(progress));
             // Stores the raw progress while the label shows tenths. Example: progress 25 is
             // stored as 25 and shown as "2.5".
             currentPower = progress;
            }
        });
        mWindSeekBar.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        mWindSeekBar.setProgress(currentWind);
        mWindSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                 //                 精确到 0.1
                mWindPower.setText(getShowNum(progress));
                currentWind = progress;
            }
        });


        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mWindPower.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reads both labels from the views, so the view must have been created. The listener gets the
     * wind label first and then the fire label, followed by the raw fire value and then the raw
     * wind value.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (listener != null) {
            listener.onDisMiss(mWindPower.getText().toString(),
                    mfirePower.getText().toString(),
                    currentPower,
                    currentWind);

        }
    }

    public void setOnDisMissListener(OnDisMissListener listener) {
        this.listener = listener;
    }

    public interface OnDisMissListener {
        void onDisMiss(String wind, String fire, int firePower, int windPower);
    }

    /**
     * Divides by 10 as a float, then formats with one decimal. Examples: 7 becomes "0.7" and 120
     * becomes "12.0".
     */
    private String getShowNum(int num){
        return formater.format(((float)num)/10);
    }
}
