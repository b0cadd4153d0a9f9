/*
 * Holds a process-wide list of user messages and refreshes it from the server on a background
 * task. populateUserMessages keeps the caller's handler and starts the download. Each message's
 * read state comes from SharedPreferences keyed by its ID, and new IDs are stored as unread and
 * reported to analytics. The list is then replaced on the UI thread, and the handler receives
 * MESSAGE_SUCCESS if the list is non-empty or MESSAGE_FAILURE otherwise.
 */
package com.bellelor.pizzahut.messages;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;

import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.analytics.CMAnalytics;
import com.bellelor.pizzahut.analytics.CMAnalyticsValues;
import com.bellelor.pizzahut.quickorder.QuickOrderAPI;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class MessageManager {

    private static MessageManager mInstance = null;

    public static int MESSAGE_SUCCESS = 1;
    public static int MESSAGE_FAILURE = 2;

    private Handler mRetHandler;

    private ArrayList<Messages> mMessageList;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static MessageManager getInstance() {
        if (mInstance == null) {
        	mInstance = new MessageManager();
        }
        return mInstance;
    }

    private MessageManager() {
    	mMessageList = new ArrayList<Messages>();
    }

    public void populateUserMessages(Handler handler) {
        // Only the latest handler is kept, and results from any task still running are delivered
        // to it.
        mRetHandler = handler;
        new MessageTask().execute();
    }

    /**
     * Returns the live list rather than a copy, so later refreshes and cache updates are visible
     * through it.
     */
    public final ArrayList<Messages> getMessageList() {
        return mMessageList;
    }

    public void setMessageCache(ArrayList<Messages> messageList) {

        // Copies entries into the existing list instead of adopting the argument, so references
        // taken from getMessageList stay current.
        mMessageList.clear();

        for (Messages mess : messageList) {
        	mMessageList.add(mess);
        }
    }

    public void addMessage(Messages message) {
     	mMessageList.add(message);    	
    }

    public void clearMessages () {
     	mMessageList.clear();    	   	
    }

    public int getUnreadCount() {
    	int numUnread = 0;
    	for (Messages mess : mMessageList) {
    		if (mess.getRead() == false) {
    			numUnread++;
    		}
    	}
    	return numUnread;    
    }

    private class MessageTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<Messages> mDownloaded;

        @Override
        protected Void doInBackground(Void... arg) {
            try {
                ArrayList<Messages> orders = QuickOrderAPI.getInstance().getMessages();
                // A null response leaves the previous list untouched. The shared list is replaced
                // on the UI thread in onPostExecute.
                if (orders != null) { 
                	mDownloaded = orders;

            		SharedPreferences prefs = PizzaHutApp.getInstance().getSharedPreferences();
            		
                	for (Messages mess : orders) {
                		// Check to see if the ID exists in SharedPreferences
                		if (prefs.contains(mess.getMessageID())) {
                			// Exists.  See if it was set to read
                			if (prefs.getBoolean(mess.getMessageID(), false)) {
                				mess.setRead();
                			}
                		}
                		// It doesn't exist.  So record it as unread.
                		else {
                			// commit writes synchronously on this background thread. The stored
                			// false marks the ID as known, so later downloads do not send the
                			// analytics event again.
                			prefs.edit().putBoolean(mess.getMessageID(), false).commit();
        					CMAnalytics.getInstance().trackEvent("MessageDownloaded", mess.getTitle(), mess.getMessageID(), CMAnalyticsValues.NO_VALUE, true);
                		}
                	}
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
            
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mDownloaded != null) {
                mMessageList.clear();
                mMessageList.addAll(mDownloaded);
            }
            // An empty download reports failure, and so does a failed download while the cached
            // list is empty; a failed download with a non-empty cached list reports success.
            if (mMessageList != null && mMessageList.size() > 0) {
                mRetHandler.sendEmptyMessage(MESSAGE_SUCCESS);
            } else {
                mRetHandler.sendEmptyMessage(MESSAGE_FAILURE);
            }
        }
    }
}
