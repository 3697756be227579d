/*
 * Collects static helpers for unit conversion (weight, temperature, rate of rise, px/dp), input
 * checks, date formatting, slide animations, status bar and keyboard handling, and IP formatting.
 * Weight and temperature results follow the unit descriptions held by the Setting singleton, so
 * callers get values already converted for display. transTemps is the one asynchronous path: it
 * parses a stored curve off the caller's thread, builds chart entries per probe plus a
 * rate-of-rise series, and delivers them through a callback. The other methods keep no state of
 * their own.
 */
package com.evledex.mycoffee.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.evledex.mycoffee.Data.Setting;
import com.evledex.mycoffee.common.Enum.SettingTempUnit;
import com.evledex.mycoffee.common.Enum.SettingWeight;
import com.evledex.mycoffee.common.Executor.AppExecutors;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.pojo.TempJson;
import com.evledex.mycoffee.search.Service.CalculationROR;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Digits with an optional decimal part: "12" and "12.5" pass, while ".5", "12." and "-1" do
     * not.
     */
    public static final String REGEX_NUM = "^\\d+(\\.\\d+)?$";
    /**
     * Exactly 11 digits, the first of which is 1.
     */
    public static final String PHONE_NUM = "^[1]\\d{10}$";
    /**
     * These are the same strings Density.setAppOrientation compares against when choosing a 640 or
     * 360 dp screen width.
     */
    public static final String PORTRAIT = "portrait";
    public static final String LANDSCAPE = "landscape";

    /**
     * @return 获取公斤重量 并根据设置转换为 其他重量单位
     */
    public static float getWeight(float weight) {
        // Input is in kilograms; any unit description other than kilograms or grams is treated as
        // pounds, so 2 kg becomes 2000 in grams or 4.4 in pounds.
        String weightUnit = Setting.getInstance().getWeightUnit();

        if (!weightUnit.equals(SettingWeight.KG.getDescription())) {
            if (weightUnit.equals(SettingWeight.G.getDescription())) {
                weight = 1000 * weight;
            } else {
                weight = kgToLb(weight);
            }

        }
        return weight;
    }


    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest integer: 100 px
        // at density 3 gives 33.83, returned as 33.
        return (int) ((px / density) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 is 27.5, which rounds up to 28 px.
        return (int) (dp * density + 0.5f);
    }


    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is absent, and the height then falls
        // back to 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }


    public static boolean isEmptyOrNull(String str) {
        // Only null and the exact empty string count; a string of spaces is not empty.
        return (str == null || str.equals(""));
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean checkWeight(String weight) {
        Pattern pattern = Pattern.compile(REGEX_NUM);
        Matcher matcher = pattern.matcher(weight);

        return matcher.matches();
    }

    public static boolean checkPhoneNum(String phoneNumber) {
        if (AppUtils.isEmptyOrNull(phoneNumber)) {
            return false;
        }
        return phoneNumber.matches(PHONE_NUM);
    }

    public static boolean checkIsSmsCode(String url) {
        if (url == null) {
            return false;
        }
        // The URL must carry a query string; everything from the last question mark onward is
        // dropped before comparing.
        int index = url.lastIndexOf("?");
        if (index == -1) {
            return false;
        }
        url = url.substring(0, index);

        // The base comes from the mycoffee.server.url system property, with the built-in default
        // used only when it is unset, and must be followed exactly by the sms code path.
        return url.equals(System.getProperty("mycoffee.server.url", "http://203.0.113.10:8080/") + "coffee/util/smsCode");
    }

    public static String integerTimeToString(int time) {
        // Minutes are not wrapped into hours: 125 gives "02:05" and 3600 gives "60:00".
        int minuteValue = time / 60;
        int secondValue = time % 60;
        String minutes = String.valueOf(minuteValue);
        String seconds = String.valueOf(secondValue);

        if (minuteValue < 10) {
            minutes = "0" + minutes;
        }
        if (secondValue < 10) {
            seconds = "0" + seconds;
        }

        return String.format(Locale.getDefault(), "%s:%s", minutes, seconds);
    }

    public static String getUniquePsuedoID() {
        // The prefix "35" is followed by seven digits, each the last digit of a Build field's
        // length, so devices with equal field lengths share this part.
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10);

        try {
            // SERIAL is read reflectively; any failure, including a missing field or a null value,
            // drops to the fixed fallback below.
            String serial = Build.class.getField("SERIAL").get(null).toString();

            // Both halves are String hash codes, so the result is the same on every call on one
            // device.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();


        } catch (Exception exception) {
            // 无法读取序列号时使用固定字符串代替
            return new UUID(m_szDevIDShort.hashCode(),
                    "serial".hashCode()).toString();
        }
    }

    public static TranslateAnimation moveToViewBottom() {
        // Offsets are fractions of the view's own size: this moves the view down by its full
        // height over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);

        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewTop() {
        // Moves the view up by its full height over 300 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(300);

        return mHiddenAction;
    }

    public static TranslateAnimation TopmoveToView() {
        // Starts one full height above its place and slides back over 300 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);

        return mHiddenAction;
    }

    public static TranslateAnimation bottomMoveToView() {
        // Starts one full height below its place and slides back over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);

        return mHiddenAction;
    }

    public static String dateToString(@NonNull String pattern, @NonNull Date date) {
        // A new formatter per call keeps calls independent, since SimpleDateFormat instances are
        // not thread-safe; month and day names follow the default locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    /**
     * 将字符串 转为日期
     *
     * @param pattern       转换格式
     * @param strTime 待转换字符串
     * @return Date
     */
    public static Date stringToDate(@NonNull String pattern, @NonNull String strTime) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Throws ParseException when the start of the text does not match the pattern; trailing
        // text after a match is ignored.
        return format.parse(strTime);
    }

    public static TranslateAnimation moveToViewLocationRight() {
        // Starts one full width to the right of its place and slides in over 300 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(300);
        return mHiddenAction;
    }

    /**
     * The list is round-tripped through Java serialization, so the list and every object it
     * reaches must be Serializable or writeObject throws NotSerializableException; the copy shares
     * no objects with the input.
     */
    public static <T> List<T> deepCopy(List<T> list) throws IOException, ClassNotFoundException {
        // 深拷贝
        // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(list);// 把列表写到流中去

        // 获取对象
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        @SuppressWarnings("unchecked")
        final List<T> result = (List<T>) ois.readObject();// 从流中把对象读出来

        return result;
    }

    /**
     * @param curve 查询的曲线
     **/
    public static void transTemps(CurveReport curve, AppExecutors.NormalCallback<List[]> callback) {
        // The four probe lists are created before the task so that these same instances go into
        // the result array.
        List<Entry> beanEntryList = new LinkedList<>();
        List<Entry> inEntryList = new LinkedList<>();
        List<Entry> outEntryList = new LinkedList<>();
        List<Entry> environEntryList = new LinkedList<>();
        // Parsing and conversion run in a task on the ThreeThread executor, and the callback is
        // invoked from inside that task, not on the caller's thread.
        AppExecutors.getInstance().ThreeThread().execute(() -> {
            TempJson entity = new Gson().fromJson(curve.getCurveValue(), TempJson.class);
            if (entity == null) {
                // Gson yields null for a null or empty curve value; the callback then gets five
                // empty lists in the normal order.
                callback.onFinish(new List[]{beanEntryList, inEntryList, outEntryList, environEntryList, new LinkedList<Entry>()});
                return;
            }
            float[] time = entity.getTime();
            float[] bean = entity.getBeanTemp();
            float[] out = entity.getOutTemp();
            float[] in = entity.getInTemp();
            float[] environ = entity.getEnvironTemp();
            // Window size for the rate-of-rise calculation, taken from settings.
            int count = Setting.getInstance().getTempRORCount();

            CalculationROR calculationROR = new CalculationROR(count);

            String tempUnit = Setting.getInstance().getTempUnit();

            // Every probe array is indexed by the positions of time, so each must be at least as
            // long as time; x values are minutes, so a sample at 90 s plots at 1.5.
            for (int i = 0; i < time.length; i++) {
                //将温度算出放入列表 然后返回
                if (tempUnit.equals(SettingTempUnit.C.getDescription())) {
                    //描述一致 就是是 C
                    beanEntryList.add(new Entry(time[i] / 60f, bean[i]));
                    inEntryList.add(new Entry(time[i] / 60f, in[i]));
                    outEntryList.add(new Entry(time[i] / 60f, out[i]));
                    environEntryList.add(new Entry(time[i] / 60f, environ[i]));
                    try {
                        // A failing rate calculation is printed and skipped, and the temperature
                        // entries for that sample are still kept.
                        calculationROR.calculateRor(bean[i], time[i]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MyLog.i("\u6536\u5230\u65f6\u95f4", "transTemps: " + time[i]);
                } else {
                    //不一致 就是 F
                    beanEntryList.add(new Entry(time[i] / 60f, tempCtoF(bean[i])));
                    inEntryList.add(new Entry(time[i] / 60f, tempCtoF(in[i])));
                    outEntryList.add(new Entry(time[i] / 60f, tempCtoF(out[i])));
                    environEntryList.add(new Entry(time[i] / 60f, tempCtoF(environ[i])));

                    try {
                        // Only the 1.8 factor is applied here, not the 32 offset that tempCtoF
                        // adds.
                        calculationROR.calculateRor(rorCtoF(bean[i]), time[i]);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyLog.i("\u6536\u5230\u65f6\u95f4", "transTemps: " + time[i]);
                }

            }
            // Result order is bean, in, out, environment, then rate of rise; consumers read the
            // lists by this position.
            callback.onFinish(new List[]{beanEntryList, inEntryList, outEntryList, environEntryList, calculationROR.getBeanTempsRoR()});
        });

    }


    /**
     * 摄氏度 转华氏度的公式
     */
    public static float tempCtoF(float temp) {
        // Example: 100 °C gives 212 °F.
        return temp * 1.8f + 32;
    }


    /**
     * 华氏度 转摄氏度的公式
     */
    public static float tempFtoC(float temp) {
        // Example: 212 °F gives 100 °C.
        return (temp - 32) / 1.8f;
    }

    public static float rorCtoF(float temp) {
        // A rate is a temperature difference, so only the scale factor applies: 10 °C/min becomes
        // 18 °F/min.
        return temp * 1.8f;
    }

    public static float kgToLb(float kg) {
        return kg * 2.2f;
    }

    public static float lbToKg(float lb) {
        return lb * 0.45f;
    }

    public static void fullScreen(Activity activity) {
        // Does nothing below API 19; API 19 and 20 get a translucent status bar, and API 21 and up
        // draw content under a transparent one.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                View decorView = activity.getWindow().getDecorView();
                //布局延伸到状态栏下方，并且稳定(View不会因为System Bar的隐藏和显示而移动位置)
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                //由窗口绘制系统栏背景
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //并使statusBar透明
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

            } else {
                // 低于5.0版本使用半透明状态栏
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 改变状态栏字体颜色
     * lightText为true时使用亮色状态栏样式（深色字体），反之清除该样式
     */
    public static void changeStatusBarTextColor(boolean lightText, Activity activity) {
        // VERSION_CODES.M is 23, so this needs API 24 or later; each call replaces the whole
        // system UI flag set, including the layout flags fullScreen sets.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (lightText) { // 变为深色字体
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    public static void hideSoftKeyboard(Context mContext, ViewGroup group) {
        if (group == null) {
            return;
        }
        InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only direct children are visited, and a null group is ignored.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            //隐藏软键盘
            im.hideSoftInputFromWindow(child.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    public static String getHidNum(String phoneNum) {
        StringBuilder stringBuilder = new StringBuilder(phoneNum);
        // Positions 3 to 6 become five asterisks, so the result is one character longer:
        // "12345678901" becomes "123*****8901"; input shorter than 3 characters throws.
        stringBuilder.replace(3, 7, "*****");

        return stringBuilder.toString();
    }

    public static String ipInt2Str(int ip) {
        StringBuilder builder = new StringBuilder();
        // Prints the most significant byte first; >>> keeps the first octet from being
        // sign-extended when the top bit is set.
        builder.append(String.valueOf(ip >>> 24)).append(".");//(ip>>>24)取得最高8位
        builder.append(String.valueOf((ip & 0x00FFFFFF) >>> 16)).append(".");//(ip&0x00FFFFFF)>>>16)取得次高8位
        builder.append(String.valueOf((ip & 0x0000FFFF) >>> 8)).append(".");//(ip&0x0000FFFF)>>>8)取得次低8位
        builder.append(String.valueOf(ip & 0x000000FF));//(ip&0x000000FF))取得最低8位
        return builder.toString();
    }


    public static String  ipInt2Str(int ip,boolean isWifiApIp){
        StringBuilder sb = new StringBuilder();
        // With isWifiApIp set, the lowest byte is printed first, which reverses the order of the
        // else branch.
        if(isWifiApIp){
            sb.append((ip & 0XFF)).append(".");
            sb.append((ip >> 8 & 0XFF)).append(".");
            sb.append((ip >> 16 & 0XFF)).append(".");
            sb.append((ip >> 24 & 0XFF));
        }else{
            sb.append((ip >> 24 & 0XFF)).append(".");
            sb.append((ip >> 16 & 0XFF)).append(".");
            sb.append((ip >> 8 & 0XFF)).append(".");
            sb.append((ip & 0XFF));
        }
        return sb.toString();
    }


    public interface Callback {
        /**
         * 动作执行完毕
         */
        void onFinish();

        /**
         * 运行错误
         */
        void onError(String msg);
    }

}
