/*
 * Holds one user message's ID, texts, optional index and read flag, built either from plain values
 * or from a JSON object; the flag starts false and can only be set to true.
 */
package com.bellelor.pizzahut.messages;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//Messages class holds the data of a single user message
public class Messages implements Serializable {
	private static final long serialVersionUID = -1631518128600917295L;
	
	int mIndex;
    String mMessageID;
    String mTitle;
    String mSubTitle;
    String mDetail;
    
    boolean mMessageRead;

    public Messages(int index, String mid, String title, String subtitle, String detail) {
    	mIndex = index;
    	mMessageID = mid;
    	mTitle = title;
    	mSubTitle = subtitle;
    	mDetail = detail;
    	mMessageRead = false;
    }
    
    public Messages(JSONObject message) {

    	try {
			// If a key is missing, getString throws and the catch leaves that field and the ones
			// after it null; the index stays 0 when absent.
			mMessageID = message.getString("ID");
	    	mTitle = message.getString("title");
	    	mSubTitle = message.getString("subtitle");
	    	mDetail = message.getString("detail");
	    	if (message.has("index"))
	    		mIndex = message.getInt("index");
    	}
		catch (JSONException e) {
			e.printStackTrace();
		}

    	mMessageRead = false;
    }
    
    public int getIndex () {
    	return mIndex;    	
    }
    
    public String getMessageID () {
    	return mMessageID;    	
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getDetail() {
        return mDetail;
    }
    
    public boolean getRead() {
    	return mMessageRead;
    }
    
    public void setRead() {
    	mMessageRead = true;
    }
    
}
