/*
 * Each setImageURL call starts its own thread that fetches the URL over HTTP and decodes the body
 * into a bitmap. Only a decoded bitmap is handed to the main-thread handler, because the view may
 * be changed only there. onDraw rebuilds the circular clip from the current size on every frame
 * and restores the canvas afterwards.
 */
package com.evledex.mycoffee.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evledex.mycoffee.utils.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * ImageView clipped to the largest circle that fits it. setImageURL downloads the image on a
 * background thread and shows it on the main thread; a failed download leaves the current image.
 */
public class CircleImageView extends ImageView {
    private static final String TAG = "CircleImageView";

    /**
     * Used for both the connect and the read timeouts, so each phase gives up after ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Reused on every draw, so no Path is allocated per frame.
     */
    private final Path mClip = new Path();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls are not cancelled or ordered. If two URLs are set in quick succession, whichever
     * download finishes last is shown.
     */
    public void setImageURL(final String url) {
        new Thread(() -> {
            final Bitmap bitmap = download(url);
            if (bitmap != null) {
                mMainHandler.post(() -> setImageBitmap(bitmap));
            }
        }, TAG).start();
    }

    @Nullable
    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any status other than 200 counts as a failure and is logged, and the view keeps its
            // image.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MyLog.e(TAG, "download " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null when the bytes are not an image, and setImageURL
                // treats that as a failure too.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            MyLog.e(TAG, "download " + url + ": " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, success or failure, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // For a 200x100 view, this gives a circle of radius 50 centred at (100, 50).
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring to this count keeps the clip from affecting anything drawn after
        // this view.
        int count = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
