package com.wildma.pictureselector;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Stand-in for PictureSelector's PictureSelector (not served here): starts the stand-in gallery,
 * PictureSelectActivity, for a result on the given fragment. The stand-in gallery does no
 * cropping and returns its image as it is, so crop size and ratio are only logged.
 */
public class PictureSelector {
    private static final String TAG = "PictureSelector";

    private final Fragment mFragment;
    private final int mRequestCode;

    private PictureSelector(Fragment fragment, int requestCode) {
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Log.i(TAG, "selectPicture: crop " + cropEnabled + " " + cropWidth + "x" + cropHeight
                + " ratio " + ratioWidth + ":" + ratioHeight);
        Intent intent = new Intent(mFragment.getActivity(), PictureSelectActivity.class);
        mFragment.startActivityForResult(intent, mRequestCode);
    }
}
