package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

/**
 * Stand-in for zxing-library's CaptureActivity (the camera scanner; not served here). Instead of
 * the camera it reads the image file named by the system property "mycoffee.capture.image",
 * decodes its QR code with zxing core and finishes with RESULT_OK and extras result_type
 * (1 decoded, 2 failed) and result_string (the decoded text).
 */
public class CaptureActivity extends Activity {
    private static final String TAG = "CaptureActivity";

    public static final String IMAGE_PROPERTY = "mycoffee.capture.image";

    private static final String RESULT_TYPE = "result_type";
    private static final String RESULT_STRING = "result_string";
    private static final int RESULT_SUCCESS = 1;
    private static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dark screen where the camera preview would be.
        View view = new View(this);
        view.setBackgroundColor(Color.BLACK);
        setContentView(view);

        String text = decode(System.getProperty(IMAGE_PROPERTY));
        Bundle bundle = new Bundle();
        if (text != null) {
            bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
            bundle.putString(RESULT_STRING, text);
        } else {
            bundle.putInt(RESULT_TYPE, RESULT_FAILED);
            bundle.putString(RESULT_STRING, "");
        }
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The text of the QR code in the image file, or null if there is no file or no code in it. */
    private static String decode(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.e(TAG, "no image at " + path);
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        try {
            Result result = new QRCodeReader().decode(binary);
            return result.getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            // The detector misses some clean codes (data that looks like a finder pattern); an
            // image that is the code alone, as shown on a screen, is then read whole.
            try {
                return new QRCodeReader().decode(binary,
                        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
            } catch (NotFoundException | ChecksumException | FormatException pure) {
                Log.e(TAG, "no QR code in " + path + ": " + e);
                return null;
            }
        }
    }
}
