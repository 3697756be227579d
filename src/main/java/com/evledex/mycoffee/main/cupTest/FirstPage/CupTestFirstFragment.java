/*
 * Shows one cup test form in one of three modes (add, show or edit), chosen in onCreate from the
 * fragment arguments. onCreate needs the presenter already set and reads the two label lists that
 * onInitLabels stores; onCreateView puts adapters over those lists when both are present. In show
 * and edit modes the presenter loads the stored test, and onLoadSuccess copies its values into the
 * shared label items and the score and roast views. A save reads the same items back by fixed
 * index, fills a CupTest, computes totals and sends an add or an update, with the result returned
 * through onSave.
 */
package com.evledex.mycoffee.main.cupTest.FirstPage;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.pojo.CupTest;
import com.evledex.mycoffee.main.backing.view.AgtronCircle;
import com.evledex.mycoffee.main.cupTest.ScoreCircle;
import com.evledex.mycoffee.main.cupTest.ViewPagerFragment;
import com.evledex.mycoffee.utils.AppUtils;
import com.evledex.mycoffee.utils.MyLog;
import com.evledex.mycoffee.utils.ToastUtil;
import com.xw.repo.BubbleSeekBar;

import java.util.List;

public class CupTestFirstFragment extends BaseBackFragment implements FirstContract.View {
    private static final String TAG = "CupTestLog";
    @BindView(R.id.et_cup_test_name)
    EditText etCupTestName;
    @BindView(R.id.et_name_layout)
    ConstraintLayout etNameLayout;
    @BindView(R.id.cup_test_agtron_circle_et)
    AgtronCircle cupTestAgtronCircleEt;
    @BindView(R.id.et_agtron_layout)
    ConstraintLayout etAgtronLayout;
    @BindView(R.id.scoreCircle)
    ScoreCircle scoreCircle;
    @BindView(R.id.defect_circle)
    ScoreCircle defectCircle;
    @BindView(R.id.final_circle)
    ScoreCircle finalCircle;
    @BindView(R.id.score_show_layout)
    ConstraintLayout scoreShowLayout;
    @BindView(R.id.cup_test_agtron_circle)
    AgtronCircle cupTestAgtronCircle;
    @BindView(R.id.agtron_show_layout)
    ConstraintLayout agtronShowLayout;
    @BindView(R.id.cup_test_up_recycle)
    RecyclerView cupTestUpRecycle;
    @BindView(R.id.cup_test_down_recycle)
    RecyclerView cupTestDownRecycle;
    @BindView(R.id.agtron_seekBar)
    BubbleSeekBar agtronSeekBar;
    @BindView(R.id.cup_test_scrollView)
    NestedScrollView scrollView;

    /**
     * Mode derived from the arguments; when null, initUi stops after setting up the roast seek bar
     * and hides nothing.
     */
    private ViewPagerFragment.CupTestType currentType;

    /**
     * The loaded test in show and edit modes; in add mode a fresh instance is created on each
     * save.
     */
    private CupTest mCupTest;

    private CupTestAdapter upAdapter;
    private CupTestAdapter downAdapter;

    private boolean isEdit;
    @Nullable
    private String cupTestId;

    private FirstContract.Presenter mPresenter;
    private List<CupTestSeekBarItem> mLabelsUP;
    private List<CupTestSeekBarItem> mlabelsDown;
    private ViewPagerFragment parentFragment;

    /**
     * uuid may be null; together with editArg it decides the mode through findType.
     */
    public static CupTestFirstFragment newInstance(@Nullable String uuid, boolean editArg) {
        Bundle args = new Bundle();
        args.putString("com.evledex.cuptest.cuptest_uuid", uuid);
        args.putBoolean("com.evledex.cuptest.edite_arge", editArg);
        CupTestFirstFragment fragment = new CupTestFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys must match those written in newInstance; with no arguments, isEdit stays false
            // and cupTestId null.
            isEdit = arguments.getBoolean("com.evledex.cuptest.edite_arge");
            cupTestId = arguments.getString("com.evledex.cuptest.cuptest_uuid");
        }
        currentType = ViewPagerFragment.findType(isEdit, cupTestId);
        // Uses mPresenter, so setPresenter must run before onCreate or this throws a
        // NullPointerException.
        mPresenter.prepareLabels(currentType);
        // The cast requires the parent fragment to be a ViewPagerFragment; the toolbar and second
        // page are reached through it later.
        parentFragment = (ViewPagerFragment) getParentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cup_test_first_fragment, container, false);
        // The @BindView fields are null until this bind, so all view setup must follow it.
        unbinder = ButterKnife.bind(this, view);
        cupTestUpRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        cupTestDownRecycle.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Adapters are created only when both lists are set; onLoadSuccess calls
        // notifyDataSetChanged on them.
        if (mLabelsUP != null && mlabelsDown != null) {
            upAdapter = new CupTestAdapter(mLabelsUP);
            cupTestUpRecycle.setAdapter(upAdapter);
            downAdapter = new CupTestAdapter(mlabelsDown);
            cupTestDownRecycle.setAdapter(downAdapter);
        }
        initUi();
        return view;
    }

    private void initUi() {
        agtronSeekBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Every mode starts at 0; onLoadSuccess later moves the bar to the stored roast degree.
        agtronSeekBar.setProgress(0);
        agtronSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                MyLog.i(TAG, "onProgressChanged: " + progress);
                // Dragging recolors only the editable circle; the saved value is read back from it
                // with getAgtron.
                cupTestAgtronCircleEt.setColor(progress);
            }
        });

        if (currentType == null) {
            return;
        }
        MyLog.i(TAG, "currentType: " + currentType.name());
        // Add and edit hide the result displays and keep the inputs; show hides the name and roast
        // inputs and keeps the results. Show and edit also request the stored test.
        switch (currentType) {
            case ADD_NEW:
                scoreShowLayout.setVisibility(View.GONE);
                agtronShowLayout.setVisibility(View.GONE);
                break;
            case SHOW_OLD:
                etAgtronLayout.setVisibility(View.GONE);
                etNameLayout.setVisibility(View.GONE);
                // The result comes back through onLoadSuccess or onLoadFailed.
                mPresenter.loadCupTest(cupTestId);
                break;
            case EDIT_OLD:
                scoreShowLayout.setVisibility(View.GONE);
                agtronShowLayout.setVisibility(View.GONE);
                mPresenter.loadCupTest(cupTestId);
                break;
        }
    }

    public void onSaveButtonClick() {
        // Disables the toolbar action so repeated taps cannot start a second save. It is enabled
        // again on an empty name or a test that has not loaded below, or in onSave.
        parentFragment.getmToolbar().getMyRightText().setEnabled(false);
        // An empty name is rejected with a toast before any value is read.
        if (AppUtils.isEmptyOrNull(etCupTestName.getText().toString())) {
            ToastUtil.showToast(getContext(), getString(R.string.cup_test_tips_name_null));
            parentFragment.getmToolbar().getMyRightText().setEnabled(true);
            return;
        }
        // Add mode builds a new CupTest on every attempt; show and edit need the loaded test, so a
        // save before loading finishes does nothing.
        if (currentType == ViewPagerFragment.CupTestType.ADD_NEW) {
            mCupTest = new CupTest();
        } else if (mCupTest == null) {
            parentFragment.getmToolbar().getMyRightText().setEnabled(true);
            return;
        }
        mCupTest.setCupTestName(etCupTestName.getText().toString());
        mCupTest.setRoastDegree(cupTestAgtronCircleEt.getAgtron());
        // Upper list indexes 0 to 7 and lower list indexes 0 to 5 map to fixed fields; this order
        // must match onLoadSuccess, and shorter lists throw IndexOutOfBoundsException.
        mCupTest.setAroma(mLabelsUP.get(0).getFloatNum());
        mCupTest.setFlavor(mLabelsUP.get(1).getFloatNum());
        mCupTest.setAfterTaste(mLabelsUP.get(2).getFloatNum());
        mCupTest.setAcidity(mLabelsUP.get(3).getFloatNum());
        mCupTest.setTaste(mLabelsUP.get(4).getFloatNum());
        mCupTest.setSweetness(mLabelsUP.get(5).getFloatNum());
        mCupTest.setBalance(mLabelsUP.get(6).getFloatNum());
        mCupTest.setOverall(mLabelsUP.get(7).getFloatNum());
        mCupTest.setUndevelopment(mlabelsDown.get(0).getFloatNum());
        mCupTest.setOverdevelopment(mlabelsDown.get(1).getFloatNum());
        mCupTest.setBaked(mlabelsDown.get(2).getFloatNum());
        mCupTest.setScorched(mlabelsDown.get(3).getFloatNum());
        mCupTest.setTipped(mlabelsDown.get(4).getFloatNum());
        mCupTest.setFaced(mlabelsDown.get(5).getFloatNum());
        // Totals are derived from the fields set above, so this must run after every setter and
        // before the test is sent.
        mCupTest.clcTotal();
        // The outcome arrives in onSave.
        if (currentType == ViewPagerFragment.CupTestType.ADD_NEW) {
            mPresenter.addNewCupTest(mCupTest);
        } else {
            mPresenter.updateCupTest(mCupTest);
        }


    }

    @Override
    public void onLoadSuccess(CupTest cupTest) {
        // Kept so that a later save updates this same object instead of a new one.
        mCupTest = cupTest;
        // The test's curve id goes both to the presenter and to the second page for its report.
        mPresenter.setReportId(mCupTest.getCurveUid());
        parentFragment.secondFragment.onCupTestLoadGetReport(cupTest.getCurveUid());
        MyLog.i(TAG, "onCupTesLoadSuccess: " + cupTest);
        // The reverse of the mapping in onSaveButtonClick; the items are changed in place, which
        // the adapters see because they hold the same lists.
        mLabelsUP.get(0).setSeekProgress(cupTest.getAroma());
        mLabelsUP.get(1).setSeekProgress(cupTest.getFlavor());
        mLabelsUP.get(2).setSeekProgress(cupTest.getAfterTaste());
        mLabelsUP.get(3).setSeekProgress(cupTest.getAcidity());
        mLabelsUP.get(4).setSeekProgress(cupTest.getTaste());
        mLabelsUP.get(5).setSeekProgress(cupTest.getSweetness());
        mLabelsUP.get(6).setSeekProgress(cupTest.getBalance());
        mLabelsUP.get(7).setSeekProgress(cupTest.getOverall());

        mlabelsDown.get(0).setSeekProgress(cupTest.getUndevelopment());
        mlabelsDown.get(1).setSeekProgress(cupTest.getOverdevelopment());
        mlabelsDown.get(2).setSeekProgress(cupTest.getBaked());
        mlabelsDown.get(3).setSeekProgress(cupTest.getScorched());
        mlabelsDown.get(4).setSeekProgress(cupTest.getTipped());
        mlabelsDown.get(5).setSeekProgress(cupTest.getFaced());
        // Needed because the items changed without the adapters being told; rebinding reapplies
        // each item's progress to its bar.
        upAdapter.notifyDataSetChanged();
        downAdapter.notifyDataSetChanged();

        // The result circles are filled in every mode, though add and edit hide their layouts.
        scoreCircle.setScore(cupTest.getScore());
        defectCircle.setScore(cupTest.getDefects());
        finalCircle.setScore(cupTest.getTotal());
        cupTestAgtronCircle.setColor(cupTest.getRoastDegree());
        cupTestAgtronCircleEt.setColor(cupTest.getRoastDegree());
        agtronSeekBar.setProgress(cupTest.getRoastDegree());
        etCupTestName.setText(cupTest.getCupTestName());
        // Only show mode puts the test name in the toolbar title.
        if (currentType == ViewPagerFragment.CupTestType.SHOW_OLD) {
            parentFragment.getmToolbar().setTitle(cupTest.getCupTestName());
        }
        scrollToTop();
        cupTestUpRecycle.setFocusable(false);//don`t get any focus
        cupTestDownRecycle.setFocusable(false);//don`t get any focus
    }

    private void scrollToTop() {
        CupTestFirstFragment fragment = this;
        // Posting the scroll puts it on a later message of the main thread instead of running it
        // inside this callback.
        new Handler().post(() -> fragment.scrollView.fullScroll(NestedScrollView.FOCUS_UP));
    }

    @Override
    public void onLoadFailed(String msg) {
    }


    @Override
    public void onSave(boolean success, String msg) {
        // Re-enabled on both outcomes, undoing the disable done when the save began.
        parentFragment.getmToolbar().getMyRightText().setEnabled(true);
        if (success) {
            // A successful save closes the hosting activity.
            _mActivity.finish();
        } else {
            handlerFailed(msg);
        }
    }

    private void handlerFailed(String msg) {

    }

    @Override
    public void onInitLabels(List<CupTestSeekBarItem> mLabelsUP, List<CupTestSeekBarItem> mlabelsDown) {
        // Stored by reference, so the adapters, onLoadSuccess and onSaveButtonClick all share the
        // same item objects.
        this.mLabelsUP = mLabelsUP;
        this.mlabelsDown = mlabelsDown;
    }

    @Override
    public void setPresenter(FirstContract.Presenter mPresenter) {
        // Must be called before onCreate, which uses the presenter at once.
        this.mPresenter = mPresenter;
    }
}
