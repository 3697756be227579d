/*
 * Hosts a two-page cup test screen in which a segmented radio group switches a ViewPager between a
 * first and a second page fragment. Each page is built with its own presenter from the same cup
 * test id and edit flag. The arguments read in onCreate decide a CupTestType, which sets the
 * toolbar title or right text and decides what the right text does: open the same test in edit
 * mode, or ask the first page to save. A report result is passed to both presenters, and an
 * EventBus subscription reloads the first page when a change event arrives in view-only mode.
 */
package com.evledex.mycoffee.main.cupTest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.EventBus.CupTestChangeEvent;
import com.evledex.mycoffee.common.EventBus.EventBusUtil;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.main.chart.SegmentedGroup;
import com.evledex.mycoffee.main.cupTest.FirstPage.CupTestFirstFragment;
import com.evledex.mycoffee.main.cupTest.FirstPage.CupTestFirstPresenter;
import com.evledex.mycoffee.main.cupTest.SecondPage.CupTestSecondFragment;
import com.evledex.mycoffee.main.cupTest.SecondPage.CupTestSecondPresenter;
import com.evledex.mycoffee.utils.ClickUtils;
import com.evledex.mycoffee.utils.MyLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewPagerFragment extends BaseBackFragment implements RadioGroup.OnCheckedChangeListener{

    private final static String TAG = "CupTestLog";
    /**
     * Argument keys written by newInstance and read back in onCreate; with the edit flag set, a
     * null id means a new cup test.
     */
    public static final String CUP_TEST_UUID_ARGS = "com.evledex.cuptest.cuptest_uuid";
    public static final String EDIT_ARGS = "com.evledex.cuptest.edite_arge";
    @Nullable private String cupTestId;
    /*判断是否为编辑模式*/
    private boolean isEdit;
    /*当前模式类型*/
    private CupTestType currentType;
    private SimpleToolbar mToolbar;

    private MyViewPager viewPager;
    private CupFragmentAdapter mAdapter;
    private SegmentedGroup radioGroup;
    private RadioButton firstPageBt;

    /**
     * Request code matched in onActivityResult to handle a chosen report.
     */
    public static final int REQUEST_REPORT_ID = 1;


    public CupTestFirstFragment firstFragment;
    public CupTestFirstPresenter firstPresenter;
    public CupTestSecondFragment secondFragment;
    public CupTestSecondPresenter secondPresenter;

    public static ViewPagerFragment newInstance(@Nullable String id, boolean isEdite){
        Bundle bundle = new Bundle();
        bundle.putString(CUP_TEST_UUID_ARGS, id);
        bundle.putBoolean(EDIT_ARGS, isEdite);
        ViewPagerFragment fragment = new ViewPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEdit = bundle.getBoolean(EDIT_ARGS);
            cupTestId = bundle.getString(CUP_TEST_UUID_ARGS);
        }

        // Decided before any view exists, since both initToolbar and receiveCupTestChange branch
        // on it.
        currentType = findType(isEdit, cupTestId);

        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole life,
        // not just while its view exists.
        EventBusUtil.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.cup_test_main_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        viewPager = (MyViewPager) view.findViewById(R.id.cup_test_view_pager);
        radioGroup = (SegmentedGroup) view.findViewById(R.id.cup_test_radio);
        radioGroup.setOnCheckedChangeListener(this);
        firstPageBt = (RadioButton)view.findViewById(R.id.radio_cup_test);
        firstPageBt.setChecked(true);
        mToolbar = (SimpleToolbar) view.findViewById(R.id.cup_test_main_toolbar);

        // initPager creates firstFragment before initToolbar installs the right text handler that
        // calls it.
        initPager();
        initToolbar();

        return view;
    }

    /*
    *
    * 根据参数，判断进入杯测信息页面的模式
    * */
    @Nullable
    public static CupTestType findType(boolean isEdit, String cupTestId) {
        // Traced: edit with no id gives ADD_NEW; view-only with id "a1" gives SHOW_OLD; edit with
        // "a1" reaches the third branch and gives EDIT_OLD; view-only with no id matches nothing
        // and returns null.
        CupTestType cupTestType = null;
        if (isEdit && cupTestId == null) {
            cupTestType = CupTestType.ADD_NEW;
        } else if (!isEdit && cupTestId != null) {
            cupTestType = CupTestType.SHOW_OLD;
        } else if (isEdit) {
            cupTestType = CupTestType.EDIT_OLD;
        }
        return cupTestType;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The cup test button maps to page 0 and the report button to page 1. Other ids are
        // ignored.
        switch (checkedId) {
            case R.id.radio_cup_test:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_report:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    private void initToolbar() {
        // Returning here also skips the back icon and right text listeners below.
        if (currentType == null) {
            MyLog.e(TAG, "类型初始化失败");
            return;
        }

        switch (currentType) {
            case ADD_NEW:
                mToolbar.setTitle(getString(R.string.cup_test_toolbar_title_add));
                break;
            case EDIT_OLD:
                mToolbar.setTitle(getString(R.string.cup_test_toolbar_title_edit));
                break;
            case SHOW_OLD:
                // View-only mode keeps the default title and sets the right text label instead.
                // The two edit modes only change the title.
                mToolbar.getMyRightText().setText(getString(R.string.bean_info_toolbar_right));
                break;
            default:
                break;
        }
        //toolbar的返回操作
        mToolbar.setLeftIconClickListener(v -> _mActivity.finish());
        //toolbar的右上角按钮监听

        mToolbar.setRightTextClickListener(v -> {
            // Ignores a tap that ClickUtils reports as a fast double click, so a quick double tap
            // cannot open the edit screen twice or save twice.
            if (ClickUtils.isFastDoubleClick()) {
                return;
            }
            if (currentType == CupTestType.SHOW_OLD) {
                //若当前是单纯查看模式，则右上角进入编辑模式
                startActivity(CupTestActivity.newIntent(getActivity(), cupTestId, true));
            } else {
                //若当前是添加或编辑模式，则为保存信息
                firstFragment.onSaveButtonClick();
            }
        });
    }

    public SimpleToolbar getmToolbar() {
        return mToolbar;
    }

    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }

    //初始化viewpager
    private void initPager() {
        // Both pages get the same id and edit flag as this fragment, and each presenter is built
        // around its page and this fragment's context.
        firstFragment = CupTestFirstFragment.newInstance(cupTestId, isEdit);
        firstPresenter = new CupTestFirstPresenter(firstFragment, getContext());
        secondFragment = CupTestSecondFragment.newInstance(cupTestId, isEdit);
        secondPresenter = new CupTestSecondPresenter(secondFragment, getContext());

        // Array order fixes the page indices used by onCheckedChanged: index 0 is the first page
        // and index 1 the second.
        BaseBackFragment[] frags = new BaseBackFragment[] {
                firstFragment,
                secondFragment
        };
        mAdapter = new CupFragmentAdapter(getChildFragmentManager(), frags);
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK is ignored and leaves both pages unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_REPORT_ID) {
            // The report id travels under this extra key, which must match the key the picking
            // screen puts in its result.
            String reportId = data.getStringExtra("com.evledex.ChartFragment.report_id_arg");
            MyLog.i(TAG, "选择了report: " + reportId);
            // The second page shows the chosen report first, then the first page's presenter
            // records the same id.
            secondPresenter.showReport(reportId);

            //杯测信息指向该report
            firstPresenter.setReportId(reportId);
        }
    }

    public enum CupTestType {
        /*新增杯测*/
        ADD_NEW,

        /*编辑杯测*/
        EDIT_OLD,

        /*查看信息*/
        SHOW_OLD,


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //指定在主线程中执行
    public void receiveCupTestChange(CupTestChangeEvent event){
        if (event != null) {
            MyLog.i(TAG, "viewPager receiveCupTestChange: ");
            //当前存在数据后，只能为查看或编辑模式
            if (currentType == CupTestType.EDIT_OLD) return;
            // ADD_NEW passes both checks without action, so only view-only mode reloads the first
            // page from cupTestId.
            if (currentType == CupTestType.SHOW_OLD) {
                firstPresenter.loadCupTest(cupTestId);
            }
        }
    }

}
