package com.evledex.mycoffee.main.bean;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evledex.mycoffee.AppDriver;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.ServerSteps;
import com.evledex.mycoffee.Data.local.CoffeeDataBase;
import com.evledex.mycoffee.common.pojo.BeanInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * For the bean library tests: what a second phone of the same user does on the server
 * stand-in (log in, add beans, read them back), the local database as the app left it, and the
 * rows a RecyclerView shows.
 */
final class BeanLibraryHelper {

    private BeanLibraryHelper() {
    }

    /** Logs in over HTTP as another phone would; the app's next login then syncs from the server. */
    static String loginFromOtherPhone(String phone, String password) throws Exception {
        return ServerSteps.login(phone, password, "other-phone").get("token").getAsString();
    }

    static String addBean(String token, String name, float stock) throws Exception {
        JsonObject bean = new JsonObject();
        bean.addProperty("name", name);
        bean.addProperty("stock", stock);
        bean.addProperty("mine", true);
        return ServerSteps.call("POST", "coffee/bean", token, bean.toString()).getAsJsonObject().get("beanUid").getAsString();
    }

    /** The user's beans on the server, each with its full record. */
    static List<JsonObject> serverBeans(String token) throws Exception {
        JsonArray list = ServerSteps.call("GET", "coffee/bean/list", token, null).getAsJsonObject().getAsJsonArray("beans");
        List<JsonObject> beans = new ArrayList<>();
        for (JsonElement item : list) {
            String uid = item.getAsJsonObject().get("beanUid").getAsString();
            beans.add(ServerSteps.call("GET", "coffee/bean?beanUid=" + uid, token, null).getAsJsonObject());
        }
        return beans;
    }

    static JsonObject serverBean(String token, String name) throws Exception {
        for (JsonObject bean : serverBeans(token)) {
            if (name.equals(bean.get("name").getAsString())) return bean;
        }
        return null;
    }

    /** The current user's own beans in the local database (read off the main thread, as Room wants). */
    static List<BeanInfo> localBeans() throws Exception {
        String userId = CoffeeApplication.getINSTANCE().getCurrentUser().getUserId();
        return AppDriver.offMain(() -> CoffeeDataBase.getINSTANCE(RuntimeEnvironment.getApplication())
                .CoffeeDao().getUserBeanInfos(userId));
    }

    static BeanInfo localBean(String name) throws Exception {
        for (BeanInfo b : localBeans()) {
            if (name.equals(b.getBeanName())) return b;
        }
        return null;
    }

    /** Taps the beans tab of the main screen; returns the beans page. */
    static View openBeansTab(AppDriver app, Activity main) {
        ((ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(2).performClick();
        app.run(1500);
        BeanFragment beans = AppDriver.visible((FragmentActivity) main, BeanFragment.class);
        if (beans != null) return beans.getView();
        throw new AssertionError("the beans tab is not shown");
    }

    /** The texts of the view with this id in each row of the list, in order, scrolled to as a user does. */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    /** The row (item view) at this adapter position, laid out; a row off the screen is scrolled to first. */
    static View row(RecyclerView list, int position) {
        layout(list);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            layout(list);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }
}
