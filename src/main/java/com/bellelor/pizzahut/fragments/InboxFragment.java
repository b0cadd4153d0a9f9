package com.bellelor.pizzahut.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.adapters.MessageAdapter;
import com.bellelor.pizzahut.analytics.AnalyticsCustomDataHelper;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.controls.DividerItemDecoration;
import com.bellelor.pizzahut.push.PushManager;
import com.bellelor.pizzahut.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists push messages from PushManager, supports swipe-to-delete, and opens a message's detail
 * view. It reloads whenever the manager broadcasts a change.
 */
public class InboxFragment extends BaseFragment implements MessageAdapter.MessageSelectedListener {
    private MessageAdapter mAdapter;
    private View mEmptyView;
    private String mMessageIdToDisplay;
    private List<PushMessage> mMessageList;
    private RecyclerView mRecycler;
    private PushManager mPushManager;
    private BroadcastReceiver mMessagesChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMessages();
        }
    };

    /**
     * Creates a new instance of the Fragment.
     *
     * @param messageId id of the msg to display.
     * @return a new instance.
     */
    public static InboxFragment newInstance(String messageId) {
        InboxFragment frag = new InboxFragment();
        // Stored in a field rather than in the arguments, so the id is lost if the fragment is
        // recreated by the system.
        frag.mMessageIdToDisplay = messageId;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so updates keep arriving while the
        // view is gone. updateMessages then uses mAdapter and the views, which exist only after
        // onCreateView.
        mPushManager = PushManager.getInstance(getActivity());
        mMessageList = new ArrayList<>();

        // register for any broadcasts from the push manager
        LocalBroadcastManager.getInstance(PizzaHutApp.getInstance())
                .registerReceiver(mMessagesChangedBroadcastReceiver,
                        new IntentFilter("PUSH_MANAGER_MESSAGES_CHANGED"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_inbox, container, false);

        mEmptyView = root.findViewById(R.id.additional_info_text);
        mRecycler = (RecyclerView) root.findViewById(R.id.message_recycler);

        // Enable swipe to delete.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The adapter position indexes mMessageList directly, so the list and the adapter
                // must stay in sync.
                int position = viewHolder.getAdapterPosition();
                PushMessage message = mMessageList.get(position);
                // Only the manager is changed here. The row disappears when the manager's change
                // broadcast triggers updateMessages.
                mPushManager.removeMessage(message);
                mPushManager.saveMessagesToPrefs();
            }
        };
        // attach callback to recycler view.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(mRecycler);

        // The adapter shares mMessageList, so updateMessages must mutate that list in place rather
        // than replace it.
        mAdapter = new MessageAdapter(getActivity(), mMessageList, this);
        mRecycler.setAdapter(mAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.list_item_transparent));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 60 passed to both helpers must match for the page view's dimensions and content
        // groups.
        List<Pair<Integer,String>> customDimsionData = AnalyticsCustomDataHelper.getCustomDimensionData(AnalyticsCustomDataHelper.INBOX_SCREEN);
        List<Pair<Integer,String>> contentGroupData = AnalyticsCustomDataHelper.getContentGroupData(AnalyticsCustomDataHelper.INBOX_SCREEN);
        CMAnalytics.getInstance().trackPageViewWithCustomDimensionsAndContentGroups(CMAnalyticsValues.PageView.INBOX,
                customDimsionData,
                contentGroupData);

        // Set current view to inbox, so that upon navigating to anothe
        // activity and back to this one all correct actions and buttons
        // will be available
        PizzaHutActivity.currentView = PizzaHutActivity.ViewState.MESSAGE_INBOX;

        // Invalidate the options menu (contents controlled by currentView)
        getActivity().invalidateOptionsMenu();

        createDarkActionBarWithTitle(R.string.nav_drawer_inbox);

        // update messages
        updateMessages();

        // if a message ID was supplied upon creation, display its
        // details by clicking on its corresponding list item
        if (!TextUtils.isEmpty(mMessageIdToDisplay)) {
            for (int i = 0; i < mMessageList.size(); i++) {
                PushMessage message = mMessageList.get(i);
                // Ids are compared case-insensitively, and only the first match opens.
                if (mMessageIdToDisplay.equalsIgnoreCase(message.getId())) {
                    // message is found, show details
                    onMessageSelected(i);
                    break;
                }
            }
        }

        // Clear the messageIdToDisplay so that if the user navigates to a
        // message in the list and returns, we don't reopen the detail view
        mMessageIdToDisplay = null;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(PizzaHutApp.getInstance())
                .unregisterReceiver(mMessagesChangedBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onMessageSelected(int index) {
        PushMessage message = mMessageList.get(index);

        // mark read and navigate to detail view
        message.setRead(true);
        mPushManager.setRead(message);
        mPushManager.saveMessagesToPrefs();

        CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.INBOX,
                CMAnalyticsValues.Action.MESSAGE,
                message.getMessage());
        ((BaseActivity) getActivity()).safeFragmentReplace(
                MessageDetailFragment.newInstance(message),
                MessageDetailFragment.class.getCanonicalName());
    }

    /**
     * Reload message list from the manager.
     */
    private void updateMessages() {
        // Clear and addAll keep the same list object that the adapter holds.
        mMessageList.clear();
        mMessageList.addAll(mPushManager.getMessageList());
        mAdapter.notifyDataSetChanged();

        // we have to dynamically show/hide both the list and the empty view
        // use INVISIBLE instead of gone
        mRecycler.setVisibility(mMessageList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyView.setVisibility(!mMessageList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }
}
