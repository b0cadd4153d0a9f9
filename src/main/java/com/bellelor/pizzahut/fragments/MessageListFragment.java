/*
 * Shows the message inbox as a list built on MessageManager's message list. Tapping a row logs an
 * analytics event and opens MessageDetailFragment for the message at that position. On each resume
 * it marks the inbox as the current view, refreshes the options menu and calls updateList, which
 * tells the adapter to redraw and rebuilds the main side menu. One static instance is handed out
 * and retained across configuration changes.
 */
package com.bellelor.pizzahut.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.BaseActivity;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.adapters.MessageAdapter;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.messages.MessageManager;
import com.bellelor.pizzahut.messages.Messages;

public class MessageListFragment extends BaseFragment {
	
	private static MessageListFragment mInstance;
	private MessageAdapter mMessageAdapter;
	
	private MessageManager mMessageManager;
	
	private ListView mMessageList;
	
	public static MessageListFragment newInstance() {
		if (mInstance == null) {
			mInstance = new MessageListFragment();
		}
		return mInstance;
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.messages_list_fragment, container, false);
		
		mMessageManager = MessageManager.getInstance();
		
		mMessageList = (ListView)rootView.findViewById(R.id.message_listview);
		// The info text shows in place of the list whenever the adapter has no rows.
		mMessageList.setEmptyView(rootView.findViewById(R.id.additional_info_text));
		
			// The adapter is handed the manager's list itself, so changes to that list appear
			// after notifyDataSetChanged.
			mMessageAdapter = new MessageAdapter(getActivity(), 0, 0, mMessageManager.getMessageList());
			mMessageList.setAdapter(mMessageAdapter);
			mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the same manager list the adapter displays, so it selects
					// the tapped message.
					CMAnalytics.getInstance().trackEvent(CMAnalyticsValues.Category.INBOX, CMAnalyticsValues.Action.MESSAGE, CMAnalyticsValues.Label.NONE, CMAnalyticsValues.NO_VALUE, false);
					((BaseActivity)getActivity()).safeFragmentReplace(MessageDetailFragment.newInstance((Messages) mMessageManager.getMessageList().get(position)), MessageDetailFragment.class.getCanonicalName());
				}
			});
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		PizzaHutActivity.currentView = PizzaHutActivity.ViewState.MESSAGE_INBOX;
		((PizzaHutActivity)getActivity()).invalidateOptionsMenu();
		updateList();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained, so the fields above survive activity recreation along with the static
		// instance.
		setRetainInstance(true);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	public void updateList() {
		// Requires onCreateView to have run first, because mMessageAdapter is only assigned there.
		mMessageAdapter.notifyDataSetChanged();
		// Any exception from the cast or from setupMainSide is printed and ignored, so the list
		// refresh above still stands.
		try{
			((PizzaHutActivity)getActivity()).setupMainSide();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

}
