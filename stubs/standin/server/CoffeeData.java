package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/*
 * Part of the stand-in for the app's backend server (not reachable here), a small working
 * replacement on loopback: each user's settings, beans, roasters, roast reports (with curve,
 * events and shares) and cup tests, the roasters' routing reports, and feedback, in memory.
 */
class CoffeeData {
    private static final String TAG = "BackendServer";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** One user's records, each keyed by its id in the order made. */
    private static class Owned {
        JsonObject setting;
        final Map<String, JsonObject> beans = new LinkedHashMap<>();
        final Map<String, JsonObject> roasters = new LinkedHashMap<>();
        final Map<String, JsonObject> cupTests = new LinkedHashMap<>();
        /** curveUid -> the sharer's name given with the share. */
        final Map<String, String> shares = new LinkedHashMap<>();
    }

    private static class Report {
        final String ownerId;
        final String createTime = now();
        JsonObject base;
        JsonObject curve;
        JsonArray events;

        Report(String ownerId) {
            this.ownerId = ownerId;
        }
    }

    private final Map<String, Owned> users = new HashMap<>();
    private final Map<String, Report> reports = new LinkedHashMap<>();
    private final Map<String, JsonObject> routing = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();

    private static String now() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Owned of(String userId) {
        Owned owned = users.get(userId);
        if (owned == null) {
            owned = new Owned();
            users.put(userId, owned);
        }
        return owned;
    }

    private static <T> T found(T value, String what) {
        if (value == null) {
            throw new ApiError(what + "不存在");
        }
        return value;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static float number(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0f : e.getAsFloat();
    }

    // Settings

    /** The app's first-run settings (kg, ℃, agron, 15 min, 350°, 30, 30, Chinese) until the user saves some. */
    synchronized JsonObject setting(String userId) {
        JsonObject setting = of(userId).setting;
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("weightUnit", "kg");
            setting.addProperty("tempUnit", "℃");
            setting.addProperty("roasterChroma", "agron");
            setting.addProperty("language", "简体中文");
            setting.addProperty("timer", 15);
            setting.addProperty("temp", 350);
            setting.addProperty("tempCurveSmooth", 30);
            setting.addProperty("tempRateSmooth", 30);
        }
        return setting;
    }

    synchronized void saveSetting(String userId, JsonObject setting) {
        of(userId).setting = setting;
    }

    // Beans

    synchronized String addBean(String userId, JsonObject bean) {
        String beanUid = newId();
        bean.addProperty("beanUid", beanUid);
        of(userId).beans.put(beanUid, bean);
        return beanUid;
    }

    synchronized void updateBean(String userId, JsonObject bean) {
        String beanUid = text(bean, "beanUid");
        found(beanUid == null ? null : of(userId).beans.get(beanUid), "咖啡豆");
        of(userId).beans.put(beanUid, bean);
    }

    synchronized void deleteBean(String userId, String beanUid) {
        found(of(userId).beans.remove(beanUid), "咖啡豆");
    }

    synchronized JsonObject bean(String userId, String beanUid) {
        return found(of(userId).beans.get(beanUid), "咖啡豆");
    }

    synchronized JsonObject beanList(String userId) {
        JsonArray list = new JsonArray();
        float weight = 0;
        for (JsonObject bean : of(userId).beans.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("beanUid", text(bean, "beanUid"));
            item.addProperty("name", text(bean, "name"));
            item.addProperty("purchaseTime", text(bean, "purchaseTime"));
            item.addProperty("stock", String.valueOf(number(bean, "stock")));
            weight += number(bean, "stock");
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("num", String.valueOf(list.size()));
        reply.addProperty("weight", weight);
        reply.add("beans", list);
        return reply;
    }

    // Roasters

    synchronized JsonArray roasters(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject roaster : of(userId).roasters.values()) {
            list.add(roaster);
        }
        return list;
    }

    synchronized void addRoaster(String userId, JsonObject body) {
        String sn = found(text(body, "sn"), "设备");
        if (of(userId).roasters.containsKey(sn)) {
            throw new ApiError("设备已注册");
        }
        JsonObject roaster = new JsonObject();
        roaster.addProperty("sn", sn);
        roaster.addProperty("name", text(body, "name"));
        roaster.addProperty("deviceType", body.has("deviceType") ? body.get("deviceType").getAsInt() : 0);
        of(userId).roasters.put(sn, roaster);
    }

    /** A new name, and a new type when one is given. */
    synchronized void updateRoaster(String userId, JsonObject body) {
        String sn = text(body, "sn");
        JsonObject roaster = found(sn == null ? null : of(userId).roasters.get(sn), "设备");
        roaster.addProperty("name", text(body, "name"));
        if (body.has("deviceType")) {
            roaster.addProperty("deviceType", body.get("deviceType").getAsInt());
        }
    }

    synchronized void deleteRoaster(String userId, String sn) {
        found(sn == null ? null : of(userId).roasters.remove(sn), "设备");
    }

    /** What a roaster reports after joining a network; atime is the time of the report. */
    synchronized void reportRouting(String sn, String ip, String routingName) {
        JsonObject lan = new JsonObject();
        lan.addProperty("ip", ip);
        lan.addProperty("routingName", routingName);
        lan.addProperty("atime", System.currentTimeMillis());
        routing.put(found(sn, "设备"), lan);
        System.out.println(TAG + ": roaster " + sn + " is at " + ip + " on " + routingName);
    }

    synchronized JsonObject routing(String sn) {
        return found(sn == null ? null : routing.get(sn), "设备路由信息");
    }

    // Roast reports

    synchronized String newReportId(String userId) {
        String curveUid = newId();
        reports.put(curveUid, new Report(userId));
        return curveUid;
    }

    private Report own(String userId, String curveUid) {
        Report report = curveUid == null ? null : reports.get(curveUid);
        if (report == null || !report.ownerId.equals(userId)) {
            throw new ApiError("报告不存在");
        }
        return report;
    }

    synchronized void saveReportBase(String userId, String curveUid, JsonObject base) {
        own(userId, curveUid).base = base;
    }

    synchronized void saveReportCurve(String userId, String curveUid, JsonObject curve) {
        own(userId, curveUid).curve = curve;
    }

    synchronized void saveReportEvents(String userId, String curveUid, JsonObject body) {
        JsonElement events = body.get("events");
        own(userId, curveUid).events = events != null && events.isJsonArray() ? events.getAsJsonArray() : new JsonArray();
    }

    /** Name, roasted weight, light and beans of a report that has its base info. */
    synchronized void changeReportBeans(String userId, String curveUid, JsonObject body) {
        JsonObject base = found(own(userId, curveUid).base, "报告");
        for (String key : new String[]{"name", "cooked", "light", "beans"}) {
            if (body.has(key)) {
                base.add(key, body.get(key));
            }
        }
    }

    /** The sharer's name must be the owner's user name (the QR text is userName:curveUid). */
    synchronized void share(String userId, String curveUid, String sharerName, String ownerName) {
        Report report = curveUid == null ? null : reports.get(curveUid);
        if (report == null || report.base == null || ownerName == null || !ownerName.equals(sharerName)) {
            throw new ApiError("分享码无效");
        }
        if (report.ownerId.equals(userId)) {
            throw new ApiError("不能分享自己的报告");
        }
        of(userId).shares.put(curveUid, sharerName);
    }

    synchronized JsonArray reportList(String userId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Report> e : reports.entrySet()) {
            if (e.getValue().ownerId.equals(userId) && e.getValue().base != null) {
                list.add(listItem(e.getKey(), e.getValue(), null));
            }
        }
        for (Map.Entry<String, String> e : of(userId).shares.entrySet()) {
            Report report = reports.get(e.getKey());
            if (report != null) {
                list.add(listItem(e.getKey(), report, e.getValue()));
            }
        }
        return list;
    }

    private static JsonObject listItem(String curveUid, Report report, String sharedName) {
        JsonObject item = new JsonObject();
        item.addProperty("curveUid", curveUid);
        item.addProperty("name", text(report.base, "name"));
        item.addProperty("createTime", report.createTime);
        item.addProperty("sn", text(report.base, "sn"));
        item.addProperty("sharedName", sharedName);
        return item;
    }

    /** The whole report: num 0 for one's own, 1 for a shared copy. */
    private Report readable(String userId, String curveUid, int num) {
        Report report = num == 1 ? (of(userId).shares.containsKey(curveUid) ? reports.get(curveUid) : null)
                : own(userId, curveUid);
        return found(report == null ? null : report.base == null ? null : report, "报告");
    }

    synchronized JsonObject fullReport(String userId, String curveUid, int num, String ownerName) {
        Report report = readable(userId, curveUid, num);
        JsonObject reply = new JsonObject();
        reply.add("roastReportPageOne", pageOne(report, ownerName));
        JsonObject curve = report.curve;
        if (curve == null) {
            curve = new JsonObject();
            for (String key : new String[]{"bean", "out", "in", "env", "time"}) {
                curve.add(key, new JsonArray());
            }
        }
        reply.add("curveData", curve);
        reply.add("eventList", report.events == null ? new JsonArray() : report.events);
        return reply;
    }

    synchronized String ownerOf(String curveUid) {
        Report report = curveUid == null ? null : reports.get(curveUid);
        return report == null ? null : report.ownerId;
    }

    /**
     * Raw weight is the one sent, or else the sum of the beans used; the drying rate is the
     * share of it lost in roasting, as the app's report page reckons it.
     */
    private JsonObject pageOne(Report report, String ownerName) {
        JsonObject base = report.base;
        JsonArray beans = new JsonArray();
        float used = 0;
        JsonElement sent = base.get("beans");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                String beanUid = text(item, "beanUid");
                JsonObject bean = beanUid == null ? null : of(report.ownerId).beans.get(beanUid);
                JsonObject out = new JsonObject();
                out.addProperty("beanUid", beanUid);
                out.addProperty("used", number(item, "used"));
                if (bean != null) {
                    for (String key : new String[]{"name", "country", "grade", "origin", "processingMethod", "farm"}) {
                        out.addProperty(key, text(bean, key));
                    }
                    out.addProperty("altitude", Math.round(number(bean, "altitude")));
                }
                used += number(item, "used");
                beans.add(out);
            }
        }
        float raw = number(base, "rawBean") > 0 ? number(base, "rawBean") : used;
        float cooked = number(base, "cooked");
        JsonObject page = new JsonObject();
        page.addProperty("createTime", report.createTime);
        page.addProperty("name", text(base, "name"));
        page.addProperty("userName", ownerName);
        page.addProperty("roasterName", text(base, "roasterName"));
        page.addProperty("rawBean", raw);
        page.addProperty("cooked", cooked);
        page.addProperty("light", base.has("light") ? base.get("light").getAsInt() : 0);
        page.addProperty("dryingRate", raw > 0 ? (raw - cooked) / raw : 0f);
        page.add("beans", beans);
        return page;
    }

    synchronized JsonObject pageOne(String userId, String curveUid, int num, String ownerName) {
        return pageOne(readable(userId, curveUid, num), ownerName);
    }

    /** num 0 deletes one's own report, 1 one's shared copy. */
    synchronized void deleteReport(String userId, String curveUid, int num) {
        if (num == 1) {
            found(of(userId).shares.remove(curveUid), "报告");
        } else {
            own(userId, curveUid);
            reports.remove(curveUid);
        }
    }

    // Cup tests

    synchronized String addCupTest(String userId, JsonObject cupTest) {
        String cupUid = newId();
        cupTest.addProperty("createTime", now());
        of(userId).cupTests.put(cupUid, cupTest);
        return cupUid;
    }

    /** Keeps the time the test was made. */
    synchronized void updateCupTest(String userId, String cupUid, JsonObject cupTest) {
        JsonObject old = found(cupUid == null ? null : of(userId).cupTests.get(cupUid), "杯测");
        cupTest.add("createTime", old.get("createTime"));
        of(userId).cupTests.put(cupUid, cupTest);
    }

    synchronized JsonObject cupTest(String userId, String cupUid) {
        return found(of(userId).cupTests.get(cupUid), "杯测");
    }

    synchronized void deleteCupTest(String userId, String cupUid) {
        found(of(userId).cupTests.remove(cupUid), "杯测");
    }

    synchronized JsonArray cupTestList(String userId) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : of(userId).cupTests.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("cupUid", e.getKey());
            item.addProperty("creatTime", text(e.getValue(), "createTime"));
            item.addProperty("name", text(e.getValue(), "name"));
            item.addProperty("total", String.valueOf(number(e.getValue(), "total")));
            list.add(item);
        }
        return list;
    }

    // Feedback

    synchronized void feedback(String userId, JsonObject body) {
        body.addProperty("userId", userId);
        body.addProperty("time", now());
        feedback.add(body);
        System.out.println(TAG + ": feedback " + body);
    }

    synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }
}
