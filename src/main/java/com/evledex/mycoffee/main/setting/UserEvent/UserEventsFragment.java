/*
 * Shows the signed-in user's event marks as plain text rows. onCreateView builds the list, gives
 * it an empty view and a string adapter, then starts loadEvents. loadEvents asks the bean data
 * manager for the user's events and copies each mark's message into the adapter when the callback
 * answers.
 */
package com.evledex.mycoffee.main.setting.UserEvent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evledex.mycoffee.CoffeeApplication;
import com.evledex.mycoffee.Data.BeanDataSource;
import com.evledex.mycoffee.Data.DataGetter;
import com.evledex.mycoffee.R;
import com.evledex.mycoffee.base.BaseBackFragment;
import com.evledex.mycoffee.common.pojo.EventMark;
import com.evledex.mycoffee.utils.MyLog;

import java.util.List;

/**
 * Lists the current user's event marks, read from the local database.
 */
public class UserEventsFragment extends BaseBackFragment {

    private static final String TAG = "UserEventsFragment";

    /**
     * A new adapter is made with each view, so rows from an older view are never reused.
     */
    private ArrayAdapter<String> eventAdapter;

    public static UserEventsFragment newInstance() {
        Bundle args = new Bundle();
        UserEventsFragment fragment = new UserEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_events_fragment_layout, container, false);
        // Back is handed to the host activity, not handled by popping here.
        view.findViewById(R.id.user_events_back).setOnClickListener(v -> _mActivity.onBackPressed());
        ListView listView = view.findViewById(R.id.user_events_list);
        // The empty view shows whenever the adapter has no rows: before loading, with no signed-in
        // user, or when there are no events.
        listView.setEmptyView(view.findViewById(R.id.user_events_empty));
        eventAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(eventAdapter);
        // Called after the adapter is set, because the callback writes into it.
        loadEvents();
        return view;
    }

    private void loadEvents() {
        String userId = CoffeeApplication.getINSTANCE().getCurrentUserId();
        // With nobody signed in, nothing is requested and the empty view stays.
        if (userId == null) {
            MyLog.i(TAG, "loadEvents: 没有登录用户");
            return;
        }
        DataGetter.provideBeanDataManger(getContext()).getEvents(userId, new BeanDataSource.LoadEventsCallback() {
            @Override
            public void onEventsLoaded(List<EventMark> events) {
                // The reply comes on the main thread, possibly after the view is gone.
                if (getView() == null) return;
                // Clearing first keeps a repeated load from doubling the rows.
                eventAdapter.clear();
                for (EventMark event : events) {
                    // Only the message text of each mark is shown, one row per mark, in the order
                    // received.
                    eventAdapter.add(event.getEventMessage());
                }
            }

            @Override
            public void onDataNotAvailable() {
                // No rows are added, so the empty view remains.
                MyLog.i(TAG, "loadEvents: 没有事件标记");
            }
        });
    }
}
