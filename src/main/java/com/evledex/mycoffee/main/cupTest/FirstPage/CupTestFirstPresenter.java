/*
 * Drives the first cup-test page. Saving a cup test first sends it as JSON to the remote API. Only
 * when the server reports success is the test written to the local database through the bean data
 * manager, after which a change event is posted and the view is told. Adding and updating both go
 * through createRequestBody, which stamps the report id from setReportId onto the cup test, so
 * setReportId must come before a save. Loading reads only from the local data source, and
 * prepareLabels builds the two slider lists the view draws.
 */
package com.evledex.mycoffee.main.cupTest.FirstPage;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataManger;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.Http.RetrofitAPI.Network;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.BaseResponse;
import com.evledex.mycoffee.Http.RetrofitAPI.ResponseBody.CupTestUid;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.common.EventBus.CupTestChangeEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.main.cupTest.ViewPagerFragment;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CupTestFirstPresenter implements FirstContract.Presenter {

    private static final String TAG = "CupTestLog";
    private Context mContext;
    private FirstContract.View mView;
    private BeanDataManger manger;
    /**
     * Stays null until setReportId is called, and is copied into the curve uid of every cup test
     * sent by add or update.
     */
    private String mCurrentReportId;

    public CupTestFirstPresenter(FirstContract.View view, Context mContext) {
        this.mContext = mContext;
        this.mView = view;
        // The view gets its presenter reference here, before any other call can reach it.
        this.mView.setPresenter(this);
        manger = DataGetter.provideBeanDataManger(mContext);
    }

    @Override
    public void addNewCupTest(final CupTest cupTest) {
        // Building the body also changes the caller's cupTest by setting its curve uid.
        RequestBody req = createRequestBody(cupTest);
        Network.getGuiwuApis().addCupTest(req).enqueue(new Callback<BaseResponse<CupTestUid>>() {
            @Override
            public void onResponse(Call<BaseResponse<CupTestUid>> call, Response<BaseResponse<CupTestUid>> response) {
                BaseResponse<CupTestUid> result = response.body();
                // Retrofit returns a null body for a non-2xx HTTP reply, so that case ends here
                // and the local database is left untouched.
                if (result == null) {
                    mView.onSave(false, mContext.getString(R.string.cup_test_add_failed) + "response == null");
                    return;
                }

                // An errorCode of 0 means success. The uid the server assigns becomes the cup test
                // id before the local insert, so the local row carries the server's id.
                if (result.errorCode == 0) {
                    String id = result.data.cupUid;
                    cupTest.setCupTestId(id);
                    MyLog.i(TAG, "add cup test to net success");
                    // The view's success callback fires only later, from the database callback in
                    // addToDb, not here.
                    addToDb(cupTest);
                } else {
                    mView.onSave(false, mContext.getString(R.string.cup_test_add_failed) + " " + result.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<CupTestUid>> call, Throwable t) {
                // Network or conversion errors reach the view without detail; the cause goes only
                // to the log.
                mView.onSave(false, mContext.getString(R.string.cup_test_add_failed));
                MyLog.e(TAG, "add cup test to net failed " + t.getMessage());
            }
        });

    }

    private void addToDb(CupTest cupTest) {
        // The create time and owner are set only on the local copy, after the server accepts it;
        // createRequestBody leaves these fields out of the JSON.
        cupTest.setCreateTime(AppUtils.dateToString("yyyy-MM-dd HH:mm:ss", new Date()));
        cupTest.setCupTestUserId(CoffeeApplication.getINSTANCE().getCurrentUser().getUserId());
        manger.insertCupTest(cupTest, new BeanDataManger.dbOperateCallback() {
            @Override
            public void onFinished() {
                MyLog.i(TAG, "add cup test to db success");
                // Inside the anonymous callback, this is the callback object, so the event's
                // source is the callback and not the presenter.
                EventBusUtil.postSync(new CupTestChangeEvent(this));
                mView.onSave(true, "success");
            }
        });
    }

    private RequestBody createRequestBody(CupTest cupTest) {
        // If setReportId was never called, the curve uid is set to null here.
        cupTest.setCurveUid(mCurrentReportId);
        // id, user id and create time are not sent in the request body
        String json = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Fields are matched by name alone, so any field in any serialized class
                        // with one of these three names is also dropped.
                        if ("cupTestId".equals(f.getName()))
                            return true;
                        if ("cupTestUserId".equals(f.getName()))
                            return true;
                        if ("createTime".equals(f.getName()))
                            return true;
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole class is excluded; only the three named fields are.
                        return false;
                    }
                }).create()
                .toJson(cupTest);
        MyLog.i(TAG, "add or update cupTest: " + json);
        RequestBody req = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return req;
    }

    @Override
    public void updateCupTest(final CupTest cupTest) {
        RequestBody req = createRequestBody(cupTest);
        // The server identifies the record by the id passed as its own argument, because cupTestId
        // is left out of the body.
        Network.getGuiwuApis().updateCupTest(cupTest.getCupTestId(), req).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (result == null) {
                    mView.onSave(false, mContext.getString(R.string.cup_test_update_failed) + "response == null");
                    return;
                }

                if (result.errorCode == 0) {
                    MyLog.i(TAG, "update cup test to net success");
                    // The local copy changes only after the server accepts the update; on any
                    // failure it keeps its old values.
                    updateInDb(cupTest);
                } else {
                    mView.onSave(false, mContext.getString(R.string.cup_test_update_failed) + " " + result.errorMsg);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                mView.onSave(false, mContext.getString(R.string.cup_test_update_failed));
                MyLog.e(TAG, "update cup test to net failed " + t.getMessage());
            }
        });
    }

    private void updateInDb(CupTest cupTest) {
        // Unlike addToDb, this keeps the existing create time and user id.
        manger.updateCupTest(cupTest, new BeanDataManger.dbOperateCallback() {
            @Override
            public void onFinished() {
                MyLog.i(TAG, "update cup test to db success");
                EventBusUtil.postSync(new CupTestChangeEvent(this));
                mView.onSave(true, "success");
            }
        });
    }

    @Override
    public void loadCupTest(String cupTestId) {
        // Reads only from the local store; no network request is made.
        manger.getCupTestById(cupTestId, new BeanDataSource.GetCupTestCallback() {
            @Override
            public void onCupTestLoad(CupTest cupTest) {
                mView.onLoadSuccess(cupTest);
            }

            @Override
            public void onDataNotAvailable() {
                mView.onLoadFailed("load failed");
            }
        });
    }

    @Override
    public void setReportId(String mCurrentReportId) {
        this.mCurrentReportId = mCurrentReportId;
    }

    /**
     * subscribe and unSubscribe do nothing; the presenter keeps no subscriptions.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void prepareLabels(ViewPagerFragment.CupTestType cupTestType) {
        // Only SHOW_OLD makes every slider read-only; every other type leaves them editable.
        boolean enable = true;
        if (cupTestType == ViewPagerFragment.CupTestType.SHOW_OLD) {
            enable = false;
        }
        List<CupTestSeekBarItem> items_aromas = new ArrayList<>(8);
        List<CupTestSeekBarItem> items_default = new ArrayList<>(6);
        // The three-argument constructor starts each of these eight items at progress 50, shown as
        // 5.0, with indexes 0 to 7.
        CupTestSeekBarItem aroma = new CupTestSeekBarItem(0, mContext.getString(R.string.cup_test_aroma), enable);
        CupTestSeekBarItem flavor = new CupTestSeekBarItem(1, mContext.getString(R.string.cup_test_flavor), enable);
        CupTestSeekBarItem afterTaste = new CupTestSeekBarItem(2, mContext.getString(R.string.cup_test_afterTaste), enable);
        CupTestSeekBarItem acidity = new CupTestSeekBarItem(3, mContext.getString(R.string.cup_test_acidity), enable);
        CupTestSeekBarItem taste = new CupTestSeekBarItem(4, mContext.getString(R.string.cup_test_taste), enable);
        CupTestSeekBarItem sweetness = new CupTestSeekBarItem(5, mContext.getString(R.string.cup_test_sweetness), enable);
        CupTestSeekBarItem balance = new CupTestSeekBarItem(6, mContext.getString(R.string.cup_test_balance), enable);
        CupTestSeekBarItem overall = new CupTestSeekBarItem(7, mContext.getString(R.string.cup_test_overall), enable);

        // These six items start at progress 0, shown as 0.0, through the constructor that takes
        // the progress first.
        CupTestSeekBarItem undevelopment = new CupTestSeekBarItem(0,8, mContext.getString(R.string.cup_test_undevelopment), enable);
        CupTestSeekBarItem overdevelopment = new CupTestSeekBarItem(0,9, mContext.getString(R.string.cup_test_overdevelopment), enable);
        CupTestSeekBarItem baked = new CupTestSeekBarItem(0,10, mContext.getString(R.string.cup_test_baked), enable);
        CupTestSeekBarItem scorched = new CupTestSeekBarItem(0,11, mContext.getString(R.string.cup_test_scorched), enable);
        CupTestSeekBarItem tipped = new CupTestSeekBarItem(0,12, mContext.getString(R.string.cup_test_tipped), enable);
        CupTestSeekBarItem faced = new CupTestSeekBarItem(0,13, mContext.getString(R.string.cup_test_faced), enable);
        items_aromas.add(aroma);
        items_aromas.add(flavor);
        items_aromas.add(afterTaste);
        items_aromas.add(acidity);
        items_aromas.add(taste);
        items_aromas.add(sweetness);
        items_aromas.add(balance);
        items_aromas.add(overall);

        items_default.add(undevelopment);
        items_default.add(overdevelopment);
        items_default.add(baked);
        items_default.add(scorched);
        items_default.add(tipped);
        items_default.add(faced);

        // The first list holds the eight scores and the second the six items that start at zero,
        // in the order they were added.
        mView.onInitLabels(items_aromas,items_default);
    }
}
