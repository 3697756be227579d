package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for PictureSelector's PictureSelectActivity (the gallery/camera picker; not served
 * here): picks the image file named by the system property "mycoffee.picture.image" and finishes
 * with RESULT_OK and extra "image_Path" holding its path; with no such file it finishes with
 * RESULT_CANCELED and no data, as a picker left without a choice.
 */
public class PictureSelectActivity extends Activity {
    private static final String TAG = "PictureSelectActivity";

    public static final String IMAGE_PROPERTY = "mycoffee.picture.image";
    public static final String PICTURE_RESULT = "image_Path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null && new File(path).isFile()) {
            Intent data = new Intent();
            data.putExtra(PICTURE_RESULT, path);
            setResult(RESULT_OK, data);
        } else {
            Log.e(TAG, "no image at " + path);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
