/*
 * Shows one push message's web page and lets the user step to the previous or next message in the
 * push manager's list. onCreate reads the message from the arguments and finds its position.
 * onCreateView loads its URL. The arrow menu items move that position and call reload. A link with
 * the pizzahut scheme and a non-empty coupon_code stores the code on the app and reopens the main
 * activity instead of loading.
 */
package com.bellelor.pizzahut.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.activities.PizzaHutActivity;
import com.bellelor.pizzahut.push.PushManager;
import com.bellelor.pizzahut.push.PushMessage;

public class MessageDetailFragment extends BaseFragment {
	
	/**
	 * Argument key under which newInstance stores the parcelable message; onCreate reads it back.
	 */
	public static final String MESSAGE = "message";
	private boolean isPreviousEnabled;
	private boolean isNextEnabled;
	/**
	 * Position of mMessage in the push manager's list; the menu handlers change it and reload
	 * reads it.
	 */
	private int mIndex;
	private PushMessage mMessage;
	private PushManager mPushManager;
	private WebView mWebview;

	public static MessageDetailFragment newInstance(PushMessage message) {
		
		MessageDetailFragment frag = newInstance();
		Bundle args = new Bundle();
		args.putParcelable(MESSAGE, message);
		frag.setArguments(args);		
		return frag;
	}

	public static MessageDetailFragment newInstance() {
		return new MessageDetailFragment();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_message_detail, container, false);
		
		mWebview = (WebView) root.findViewById(R.id.message_webview);
		// Depends on onCreate having set mMessage from the arguments, since onCreate runs before
		// onCreateView.
		mWebview.loadUrl(mMessage.getUrl());
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new WebViewClient() {
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    	Uri uri = Uri.parse(url);
		        if(uri != null && TextUtils.equals(uri.getScheme(), "pizzahut")) {
		            String coupon = uri.getQueryParameter("coupon_code");
		            if(!TextUtils.isEmpty(coupon)) {
		                PizzaHutApp.getInstance().setCouponCode(coupon);
		                //launch PizzaHutActivity
		                Intent intent = new Intent(getContext(), PizzaHutActivity.class);
		                // CLEAR_TOP brings an existing PizzaHutActivity to the front and drops
		                // activities above it.
		                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
		                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                getActivity().startActivity(intent); // start Main Activity
		                getActivity().finish(); //end this one
		                // True stops the WebView from loading the custom-scheme link itself.
		                return true;
		            }
		        }
		        //not ours
		        return false;
		    }
		});
		
				
		return root;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		mPushManager = PushManager.getInstance(getActivity());		
		
		if (getArguments() != null && getArguments().containsKey(MESSAGE)) {
			mMessage = getArguments().getParcelable(MESSAGE);
			// indexOf returns -1 when the message is not in the list; then Previous stays
			// disabled, since -1 is not above 0.
			mIndex = mPushManager.getMessageList().indexOf(mMessage);
			isPreviousEnabled = mIndex > 0;
			// With five messages, index 4 disables Next, and index 2 enables both arrows.
			isNextEnabled = mIndex != mPushManager.getMessageList().size() - 1;
		}		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Invalidating the menu makes onCreateOptionsMenu run again with the current arrow flags.
		PizzaHutActivity.currentView = PizzaHutActivity.ViewState.MESSAGE_DETAIL;
		getActivity().invalidateOptionsMenu();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (isPreviousEnabled) {
			menu.add(0, R.id.menu_previous_message, 0, "Previous").setIcon(R.drawable.btn_arrow_up).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			// Disabled arrows use their own ids, so a tap on them falls to the default branch in
			// onOptionsItemSelected.
			menu.add(0, R.id.menu_previous_message_disabled, 0, "").setIcon(R.drawable.btn_arrow_up_inactive).setEnabled(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		if (isNextEnabled) {
			menu.add(0, R.id.menu_next_message, 1, "Next").setIcon(R.drawable.btn_arrow_down).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(0, R.id.menu_next_message_disabled, 1, "").setIcon(R.drawable.btn_arrow_down_inactive).setEnabled(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_previous_message: {
				// Previous is shown only when the index is above 0, so this decrement stays within
				// the list.
				mIndex--;
				reload();
			    return true;
			}
			case R.id.menu_next_message: {
				mIndex++;
				reload();
			    return true;
			}
			default: {
				return super.onOptionsItemSelected(item);
			}
		}		
	}
	
	private void reload() {
		// Marks the shown message read and saves the list before loading it. It then recomputes
		// both flags and rebuilds the menu so the arrows match the new position.
		mMessage = mPushManager.getMessageList().get(mIndex);
		mPushManager.setRead(mMessage);
		mPushManager.saveMessagesToPrefs();
		mWebview.loadUrl(mMessage.getUrl());
		isPreviousEnabled = mIndex != 0;
		isNextEnabled = mIndex != mPushManager.getMessageList().size() - 1;
		getActivity().invalidateOptionsMenu();
	}
}
