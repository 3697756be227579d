/*
 * Coffee device models, each with a name string resource and a small and a large drawable. HB_M6E
 * reuses the HB_M6G images, and Other_Type uses the gray logo for both sizes. The no-argument
 * getDescription returns text resolved once, when the enum class initializes, through the
 * application instance. getDescription(Context) resolves the string again on every call.
 */
package com.evledex.mycoffee.common.Enum;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.R;

/**
 * Function: 关于咖啡设备对应的描述信息
 */

public enum CoffeeDeviceType {

    HB_M6G(R.string.CoffeeDeviceType_HB_M6G ,R.drawable.img_hb_m6g_small, R.drawable.img_hb_m6g),
    HB_L2(R.string.CoffeeDeviceType_HB_L2, R.drawable.img_hb_l2_small, R.drawable.img_hb_l2),
    PEAK_Edmund(R.string.CoffeeDeviceType_PEAK_Edmund, R.drawable.img_peak_edmund_small, R.drawable.img_peak_edmund),
    HB_M6E(R.string.CoffeeDeviceType_HB_M6E, R.drawable.img_hb_m6g_small, R.drawable.img_hb_m6g),
    Other_Type(R.string.CoffeeDeviceType_Other, R.drawable.img_logo_gray, R.drawable.img_logo_gray);

    private String description;
    private int StringId;

    @DrawableRes
    private int imageResSmall;
    @DrawableRes
    private int imageResBig;

    CoffeeDeviceType(@StringRes int stringId,
                               @DrawableRes int imageResSmall,
                               @DrawableRes int imageResBig) {
        // This runs during enum class initialization. CoffeeApplication.getINSTANCE() must already
        // return an instance, or the NullPointerException here makes the whole enum fail to load
        // with ExceptionInInitializerError.
        description = CoffeeApplication.getINSTANCE().getResources()
                .getString(stringId);
        this.StringId = stringId;
        this.imageResSmall = imageResSmall;
        this.imageResBig = imageResBig;
    }

    public String getDescription() {
        return description;
    }

    @DrawableRes
    public int getImageResSmall() {
        return imageResSmall;
    }

    @DrawableRes
    public int getImageResBig() {
        return imageResBig;
    }

    /**
     * Use this overload after a language change: it reads StringId with the given context's
     * current resources, while description keeps the text from class load.
     */
    public String getDescription(Context context) {
        return context.getResources().getString(StringId);
    }
}
