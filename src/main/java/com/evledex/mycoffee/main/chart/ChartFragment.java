/*
 * Lists the current user's curve reports under a three-way filter, and acts by page type: the
 * curve page opens report details, and the two choose pages hand the tapped report to a target
 * fragment and close. onResume asks the presenter for the user's reports, loadOriginReports then
 * requests the set for currentRadioType, and onShowReportLoad copies it into reports. That one
 * list is shared by the main adapter, the sticky-header decoration and the search popup. A
 * successful delete or QR share import repeats the same reload.
 */
package com.evledex.mycoffee.main.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseMainFragment;
import com.evledex.mycoffee.common.pojo.CurveReport;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.backing.report.ReportActivity;
import com.evledex.mycoffee.main.bean.BeansDetails.SearchTopPop;
import com.evledex.mycoffee.main.bean.IndexBar.SuspensionDecoration;
import com.evledex.mycoffee.main.dialog.MyDialogFragment;
import com.evledex.mycoffee.utils.AlertUtil;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartFragment extends BaseMainFragment implements
        ChartContract.View, RadioGroup.OnCheckedChangeListener {

    /**
     * Page types 1 to 3 are the values allowed by PageType and select toolbar layout and tap
     * behaviour.
     */
    public static final int sPageCurve = 1;
    public static final int sPageBakeChoose = 2;
    public static final int sPageCupTestChoose = 3;
    /**
     * Radio types 4 to 6 mirror the three segment buttons and are passed to the presenter and the
     * adapter.
     */
    public static final int sRadioAll = 4;
    public static final int sRadioCurrent = 5;
    public static final int sRadioShare = 6;
    /**
     * Key for the page type that newInstance puts into the arguments bundle.
     */
    public static final String PAGE_TYPE_ARG = "com.evledex.ChartFragment.page_type_arg";
    /**
     * Keys for the extras in the result intent sent to the target fragment.
     */
    public static final String REPORT_ID_ARG = "com.evledex.ChartFragment.report_id_arg";
    public static final String REPORT_NAME_ARG = "com.evledex.ChartFragment.report_name_arg";
    /**
     * Request code for the QR scanner activity, matched again in onActivityResult.
     */
    public static final int REQUEST_QR = 3;

    private static final String TAG = "ChartAndReport";
    private int currentPageType;
    private int currentRadioType;

    @BindView(R.id.segment_bt)
    SegmentedGroup segmentBt;
    @BindView(R.id.radio_now)
    RadioButton radioNow;
    @BindView(R.id.chart_recycle_view)
    RecyclerView chartRecycleView;
    @BindView(R.id.beans_toolbar)
    SimpleToolbar reportsToolbar;
    @BindView(R.id.chart_parent_Layout)
    LinearLayout chartParentLayout;
    @BindView(R.id.chart_skip_bt)
    Button chartSkipBt;

    private ChartReportAdapter mAdapter;
    private SearchTopPop<CurveReport> searchTopPop;
    private ChartContract.Presenter mPresenter;


    /**
     * This instance is handed to the adapter, the decoration and the search popup, so it must be
     * refilled in place and never reassigned.
     */
    private List<CurveReport> reports;
    private SuspensionDecoration decoration;


    public static ChartFragment newInstance(@PageType int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_TYPE_ARG, pageType);
        ChartFragment bakeChooseFragment = new ChartFragment();
        bakeChooseFragment.setArguments(bundle);
        return bakeChooseFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to the curve page. Without any bundle the field stays 0,
            // which matches no page type.
            currentPageType = bundle.getInt(PAGE_TYPE_ARG, sPageCurve);
        }

        // subscribe runs here only if setPresenter was called before onCreate.
        if (null != mPresenter)
            mPresenter.subscribe();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        mPresenter.unSubscribe();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chart_fragment_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        chartRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // A new list is made on every view creation, and each of its three users is built from it
        // below.
        reports = new ArrayList<>();
        // The filter resets to the current radio on each view creation.
        currentRadioType = sRadioCurrent;
        mAdapter = new ChartReportAdapter(reports, getContext(), currentPageType)
                .setRadioType(currentRadioType);
        chartRecycleView.setAdapter(mAdapter);
        //注册回调
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.report_item_delete) {//删除选项
                    // position indexes reports directly because the adapter was built on that same
                    // list.
                    handlerItemDelete(reports.get(position));
                } else if (view.getId() == R.id.report_item_item) {
                    handlerItemChoose(reports.get(position));
                }
            }
        });

        // The listener is attached first, so if setChecked changes the check, onCheckedChanged
        // runs and requests the current-radio set.
        segmentBt.setOnCheckedChangeListener(this);
        radioNow.setChecked(true);

        //添加小标题
        decoration = new SuspensionDecoration(getContext(), reports)
                .setColorTitleFont(R.color.front_gray)
                .setTitleLeftPadding(141)
                .setmTitleHeight(35);
        chartRecycleView.addItemDecoration(decoration);

        // Left icon goes back, right icon 2 opens search and right icon 1 opens the scanner;
        // initTypeUI then hides what the page type doesn't use.
        reportsToolbar.setLeftIconClickListener((view1) -> pop());
        reportsToolbar.setRightIcon2ClickListener((view1) -> popSearch());
        reportsToolbar.setRightIcon1ClickListener((view1) -> popScan());

        initTypeUI();
        initEmptyView();
        //初始化搜索界面
        initPopSearch();

        return view;
    }

    /**
     * The checks are separate ifs, but since the page types differ at most one applies.
     */
    private void initTypeUI() {
        /*
         * 如果是曲线界面，则隐藏掉跳转按钮与返回图标
         */
        if (currentPageType == sPageCurve) {
            chartSkipBt.setVisibility(View.GONE);
            reportsToolbar.getMyLeftIcon().setVisibility(View.GONE);
        }
        /*
         * 如果是杯测界面，就扫码隐藏
         */
        if (currentPageType == sPageCupTestChoose)
            reportsToolbar.getMyRightIcon1().setVisibility(View.GONE);
        /*
         * 如果是烘焙选择界面，就跳转与扫码隐藏
         */
        if (currentPageType == sPageBakeChoose) {
            chartSkipBt.setVisibility(View.GONE);
            reportsToolbar.getMyRightIcon1().setVisibility(View.GONE);
        }
    }


    private void initEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, chartRecycleView, false);
        String text = getString(R.string.chart_empty);
        TextView textView = emptyView.findViewById(R.id.tv_no_view_tips);
        textView.setText(text);
        mAdapter.setEmptyView(emptyView);
    }

    private void initPopSearch() {
        // Search results use their own adapter and list, while the popup searches over the shared
        // reports list.
        ChartReportAdapter adapter = new ChartReportAdapter(new ArrayList<CurveReport>(), getContext(), 2).setRadioType(sRadioCurrent);
        searchTopPop = (SearchTopPop<CurveReport>) ((SearchTopPop<CurveReport>) new SearchTopPop<CurveReport>(getContext(), reports, adapter, new ReportSearch())
                .setDimView(chartParentLayout))
                .apply();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.report_item_item) {
                    // Positions here refer to the search adapter's data, not to reports.
                    List<CurveReport> data = adapter.getData();
                    handlerItemChoose(data.get(position));
                    // The popup is closed after the choice is handled, which may already have
                    // popped the fragment.
                    searchTopPop.dismiss();
                }
            }
        });
    }

    private void popSearch() {
        // Anchored at the top of the toolbar with no offset.
        searchTopPop.showAtLocation(reportsToolbar, Gravity.TOP, 0, 0);
    }

    private void popScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, REQUEST_QR);
    }



    @Override
    public void onDeleteFinish(boolean isSuccess) {
        if (isSuccess) {
            //刷新
            MyLog.i(TAG, "刷新: ");
            // Only success triggers a reload, which flows back through loadOriginReports. A failed
            // delete leaves the list as it is.
            mPresenter.getReportByUserId(
                    CoffeeApplication.getINSTANCE().getCurrentUser().getUserId()
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode isn't checked; any returned intent from the scanner is read.
        if (requestCode == REQUEST_QR && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the decoded text, which goes to the presenter as a shared
            // report query. Type 2 shows an error toast, and any other value is ignored.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                MyLog.i("二维码", "result: " + result);
                mPresenter.querySharedReport(result);

            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(getContext(), getString(R.string.toast_qr_code_error), Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MyLog.i(TAG, "onResume: currentRadio: " + currentRadioType);
        // Reloads every time the fragment resumes, so the list refreshes after returning from the
        // detail page or the scanner.
        mPresenter.getReportByUserId(
                CoffeeApplication.getINSTANCE().getCurrentUser().getUserId()
        );
    }

    public @interface RadioType {
    }

    @Override
    public void loadOriginReports() {
        MyLog.i(TAG, "获取报告成功");
        // Filters by the radio type in effect now, so a reload keeps the user's selected segment.
        mPresenter.getShowReport(currentRadioType);
    }

    @Override
    public void showNoReport() {
        // Only redraws, leaving reports as it is, so the adapter's empty view shows if the list is
        // empty.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onShowReportLoad(List<CurveReport> report) {
        MyLog.i(TAG, "onShowReportLoad: " + report.size() + "\ncurrentType : " + currentRadioType);
        // Keeps the adapter's radio type in step with the filter. A value outside 4 to 6 leaves it
        // unchanged.
        switch (currentRadioType) {
            case sRadioAll:
                mAdapter.setRadioType(sRadioAll);
                break;
            case sRadioCurrent:

                mAdapter.setRadioType(sRadioCurrent);
                break;
            case sRadioShare:
                mAdapter.setRadioType(sRadioShare);
                break;
        }
        // Reverses the received list itself, not a copy, before copying. For example, a, b, c is
        // shown as c, b, a.
        Collections.reverse(report);
        // clear and addAll keep the same list instance that the adapter, the decoration and the
        // search popup hold.
        this.reports.clear();
        this.reports.addAll(report);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadingShared(boolean isLoading) {
        if (isLoading) {
            // Shows a blocking wait dialog while the shared report is queried; false closes it.
            AlertUtil.showDialogAct("waitting...", null);
        } else {
            AlertUtil.finishDialogAct();
        }

    }

    @Override
    public void onGetSharedFinish(boolean isSuccess, String msg) {
        if (isSuccess) {
            //刷新报告列表
            mPresenter.getReportByUserId(
                    CoffeeApplication.getINSTANCE().getCurrentUser().getUserId()
            );
        } else {
            if (msg.equals("该曲线已经分享过"))
                ToastUtil.showToast(getContext(), msg);
            else ToastUtil.showToast(getContext(), msg);
        }

    }

    @Override
    public void setPresenter(ChartContract.Presenter presenter) {
        // May run before or after onCreate; the subscribe call there depends on it.
        mPresenter = presenter;
    }

    @IntDef({sPageCurve, sPageBakeChoose, sPageCupTestChoose})
    public @interface PageType {
    }


    /**
     * 对获取到的type进行选择
     *
     * @param report 对应指定页面的report，对应不同的跳转点击动作
     */
    private void handlerItemChoose(CurveReport report) {
        // Curve page opens details. Cup-test choose returns only the id, and bake choose returns
        // id and name; both then pop back.
        if (currentPageType == sPageCurve) {//跳转到曲线
            toReportDetailPage(report);
        } else if (currentPageType == sPageCupTestChoose) {//选择后返回
            sendChooseResult(Activity.RESULT_OK, report.getReportId());
            pop();
        } else if (currentPageType == sPageBakeChoose) {//选择后返回
            sendChooseResult(Activity.RESULT_OK, report.getReportId(), report.getReportName());
            pop();
        }
    }

    private void handlerItemDelete(CurveReport report) {
        // The dialog isn't cancelable, so it closes only through its buttons.
        MyDialogFragment myDialogFragment = MyDialogFragment.newInstance(getString(R.string.report_delete_confirm));
        myDialogFragment.setCancelable(false);
        myDialogFragment.show(getFragmentManager(), "dialog");
        myDialogFragment.setOnClickButtonListener(new MyDialogFragment.OnclickButtonListener() {
            @Override
            public void onClickBt(boolean isConfirmed) {
                if (isConfirmed) {
                    String reportId = report.getReportId();
                    // A report counts as shared when its shared name is non-null, and this flag
                    // goes to the presenter with the id.
                    if (report.getSharedName() == null)
                        mPresenter.deleteReportById(reportId, false);
                    else mPresenter.deleteReportById(reportId, true);
                }
            }
        });

    }


    private void toReportDetailPage(CurveReport report) {
        // Opens the detail activity for the report id, passing 2 as its third argument.
        startActivity(ReportActivity.newIntent(getContext(), report.getReportId(), 2));
    }

    /**
     * 兼容目标引用为空时候的情形，回调失败
     *
     * @param resultCode
     * @param reportId
     */
    private void sendChooseResult(int resultCode, String reportId) {
        // Without a target fragment the choice is dropped, and the caller still pops.
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(REPORT_ID_ARG, reportId);
        // The result goes straight to the target's onActivityResult with the request code set on
        // this fragment.
        getTargetFragment().onActivityResult(
                getTargetRequestCode(),
                resultCode,
                intent
        );
    }

    private void sendChooseResult(int resultCode, String reportId, String reportName) {
        // Same delivery as the id-only version, adding the report name for the bake choose page.
        if (getTargetFragment() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(REPORT_ID_ARG, reportId);
        intent.putExtra(REPORT_NAME_ARG, reportName);
        getTargetFragment().onActivityResult(
                getTargetRequestCode(),
                resultCode,
                intent
        );
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Records the new filter before asking the presenter, because onShowReportLoad and later
        // reloads read currentRadioType.
        switch (i) {
            case R.id.radio_all:
                currentRadioType = sRadioAll;
                mPresenter.getShowReport(sRadioAll);
                break;
            case R.id.radio_now:
                currentRadioType = sRadioCurrent;
                mPresenter.getShowReport(sRadioCurrent);
                break;
            case R.id.radio_share:
                currentRadioType = sRadioShare;
                mPresenter.getShowReport(sRadioShare);
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // The curve page leaves back handling to the base class. The choose pages pop themselves
        // and consume the event.
        if(currentPageType == sPageCurve)
            return super.onBackPressedSupport();
        pop();
        return true;
    }

    @OnClick(R.id.chart_skip_bt)
    public void skipChooseChart() {
        // The skip button leaves without sending a choice; initTypeUI shows it only on the
        // cup-test choose page.
        pop();
    }
}
