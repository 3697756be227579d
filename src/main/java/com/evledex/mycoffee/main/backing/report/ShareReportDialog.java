/*
 * Dialog that shows a QR code so a report can be shared. newInstance puts the report id into the
 * arguments, onCreate reads it back, onCreateView inflates a title-less layout with a transparent
 * background and a close button, and onResume draws the code. The encoded text is the current
 * user's name and the report id joined by a colon. For example, user name U and id 42 give "U:42".
 */
package com.evledex.mycoffee.main.backing.report;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.utils.AppUtils;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class ShareReportDialog extends DialogFragment {

    private static final String TAG = "ShareReport";

    /**
     * This is the key under which newInstance stores the id and onCreate reads it.
     */
    public static final String REPORT_ID_ARGS = "com.evledex.mycofee.mian.dialog.report_id_qr";

    private String reportID;
    private ImageView imageView;
    private Button btClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments reportID stays null, and onResume then leaves the image empty.
        if (bundle != null){
            reportID = bundle.getString(REPORT_ID_ARGS);
        }
    }

    public static ShareReportDialog newInstance(String id){
        Bundle bundle = new Bundle();
        bundle.putString(REPORT_ID_ARGS, id);
        ShareReportDialog dialog = new ShareReportDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own shape show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.report_share_layout, container, false);
        imageView = view.findViewById(R.id.report_share_qr);
        btClose = view.findViewById(R.id.report_close_bt);
        btClose.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bitmap is rebuilt on every resume.
        if (reportID != null) {
            // 192 dp is converted to pixels and used for both sides, so the square code has the
            // same physical size on any screen density.
            int length = AppUtils.dpToPx(getContext(), 192);
            Bitmap bitmap = CodeUtils.createImage(CoffeeApplication.getINSTANCE().getCurrentUser().getUserName() +":"+ reportID, length, length, null);
            imageView.setImageBitmap(bitmap);
        }
    }
}
