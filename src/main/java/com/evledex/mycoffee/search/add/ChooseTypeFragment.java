/*
 * Lets the user pick one coffee device type from a list, then moves on to the connect page. Each
 * device type becomes an unchecked item. A row tap marks that item as chosen and unmarks the
 * previous one, which lastIndex tracks. The next button passes the chosen index to
 * EspConnectFragment and creates an AddDevicePresenter for that fragment.
 */
package com.evledex.mycoffee.search.add;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;
import com.evledex.mycoffee.common.pojo.DeviceTypeItem;
import com.evledex.mycoffee.common.view.SimpleToolbar;
import com.evledex.mycoffee.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ChooseTypeFragment extends BaseBackFragment
{

    private List<DeviceTypeItem> items;
    private ChooseTypeAdapter adapter;
    public static ChooseTypeFragment newInstance()
    {
        Bundle args=new Bundle();
        ChooseTypeFragment chooseTypeFragment = new ChooseTypeFragment();
        chooseTypeFragment.setArguments(args);
        return chooseTypeFragment;
    }
    /**
     * Index of the chosen row, or -1 while nothing has been chosen.
     */
    private int lastIndex = -1;
    private static final String TAG="ChooseTypeFragment";

    @BindView(R.id.choose_type_recycleView)
    RecyclerView chooseTypeRecycleView;
    @BindView(R.id.choose_type_bt_next)
    Button chooseTypeBtNext;
    @BindView(R.id.choose_type_toolbar)
    SimpleToolbar chooseTypeToolbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View content = inflater.inflate(R.layout.choose_device_type_layout, container, false);
        unbinder = ButterKnife.bind(this, content);
        chooseTypeToolbar.setLeftIconClickListener(view -> pop());
        initRecycleView();
        return content;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        chooseTypeRecycleView = null;
        adapter = null;
    }

    private void initRecycleView()
    {
        // One item per enum constant in declaration order, so a list position equals the
        // constant's ordinal.
        items = new ArrayList<>(CoffeeDeviceType.values().length);
        for (CoffeeDeviceType type : CoffeeDeviceType.values())
        {
            items.add(new DeviceTypeItem(false,type));
        }

        adapter = new ChooseTypeAdapter(items,getContext());
        chooseTypeRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL,false));
        chooseTypeRecycleView.setAdapter(adapter);

        adapter.setOnItemClickListener((ada, view, position) ->
        {
            MyLog.i(TAG,"选择了： "+position);
            // Tapping the chosen row again changes nothing.
            if (lastIndex == position)
                return;
            items.get(position).setChoose(true);
            // For example, with row 2 chosen, a tap on row 0 marks item 0, unmarks item 2 and sets
            // lastIndex to 0.
            if (lastIndex != -1)
                items.get(lastIndex).setChoose(false);
            lastIndex = position;
            ada.notifyDataSetChanged();
            // The next button becomes usable once any type has been chosen, and nothing here
            // disables it again.
            chooseTypeBtNext.setEnabled(true);
        });
    }


    @OnClick(R.id.choose_type_bt_next)
    void toFinallyPage()
    {
        EspConnectFragment fragment = EspConnectFragment.newInstance(lastIndex);
        // The presenter's constructor registers itself with the fragment through setPresenter, so
        // the returned object need not be kept.
        new AddDevicePresenter(fragment,getContext());

        startWithPop(fragment);
    }
}
