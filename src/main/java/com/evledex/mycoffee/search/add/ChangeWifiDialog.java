/*
 * A dialog fragment that shows one message and a confirm button. It keeps the message in its
 * arguments bundle and passes the button press to a listener set by the host.
 */
package com.evledex.mycoffee.search.add;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evledex.mycoffee.R;

public class ChangeWifiDialog extends DialogFragment
{
    private String title;
    private String showMsg;
    private OnclickButtonListener listener;

    public final static String DIALOG_MSG="com.evledex.mycofee.mian.dialog.dialogMsg";

    public ChangeWifiDialog()
    {

    }

    /**
     * Storing the message as an argument lets onCreate read it back, also after the system
     * recreates the fragment.
     */
    public static ChangeWifiDialog newInstance(String msg)
    {
        Bundle args=new Bundle();
        args.putString(DIALOG_MSG,msg);
        ChangeWifiDialog dialog = new ChangeWifiDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showMsg = getArguments().getString(DIALOG_MSG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Removes the dialog's own title and makes its window background transparent, so only the
        // inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View contentView = inflater.inflate(R.layout.dialog_new_wifi_dialog, container,false);

        TextView tv_title = contentView.findViewById(R.id.dialog_msg);
        tv_title.setText(showMsg);
        Button bt = contentView.findViewById(R.id.dialog_confirm);
        bt.setOnClickListener(view ->
        {
            // With no listener set, a press does nothing and the dialog stays open.
            if (listener != null)
                listener.onClickBt();
        });
        TextView title_dialog = contentView.findViewById(R.id.title_dialog);
        // Nothing in this class assigns title, so the layout's own title text stays in place.
        if (title != null)
        {
            title_dialog.setText(title);
        }
        return contentView;
    }



    public void setOnClickButtonListener(OnclickButtonListener l)
    {
        this.listener = l;
    }

    public interface OnclickButtonListener
    {
        void onClickBt();
    }

}
