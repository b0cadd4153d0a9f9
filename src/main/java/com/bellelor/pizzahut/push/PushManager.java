/*
 * Keeps received push messages in an in-memory map keyed by message id. The map is loaded from a
 * private SharedPreferences file when the singleton is first created, and it is written back only
 * when saveMessagesToPrefs is called. Removal and reading are flags on stored messages, so the
 * list and the unread count filter on them, and a re-delivered message keeps its earlier flags.
 * Each load and each save sends a local PUSH_MANAGER_MESSAGES_CHANGED broadcast, and onEvent sets
 * the notification icon once ETPush initialization completes.
 */
package com.bellelor.pizzahut.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renmelia.etpushsdk.ETPush;
import com.renmelia.etpushsdk.event.ReadyAimFireInitCompletedEvent;
import com.google.gson.Gson;
import com.bellelor.pizzahut.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushManager {

    public static final String TAG = PushManager.class.getSimpleName();

    public static final String TAG_ANDROID_TEST = "android_test";

    public static final String TAG_TEST = "test";

    public static final String TAG_LOGGED_IN = "Registered";
    public static final String TAG_GUEST_USER = "Guest";

    public static final String PUSH_MANAGER_MESSAGES_CHANGED = "PUSH_MANAGER_MESSAGES_CHANGED";

    /**
     * getInstance is not synchronized, and the first Context passed in is kept for as long as the
     * instance lives.
     */
    private static PushManager sInstance;

    /**
     * Changes made by addNewMessage, removeMessage and setRead live only in this map until
     * saveMessagesToPrefs runs.
     */
    private HashMap<String, PushMessage> mMapMessages = new HashMap<>();

    private static final String PREFS_FILE = "com.bellelor.pizzahut.push.PushManager";

    public static final String KEY_MESSAGE = "alert";
    public static final String KEY_URL = "_x";
    public static final String KEY_ID = "_m";

    private Context mContext;
    private Gson mGson;

    public static PushManager getInstance(Context context) {

        if (sInstance == null) {
            sInstance = new PushManager(context);
        }

        return sInstance;
    }

    private PushManager(Context context) {
        mContext = context;
        mGson = new Gson();
        retrieveMessagesFromPrefs();
    }

    /**
     * Any exception, including one from ETPush.getInstance, is logged and not rethrown.
     */
    public void onEvent(final ReadyAimFireInitCompletedEvent readyAimFireInitCompletedEvent) {

        try {
            // Lower levels are more verbose, so this logs when the SDK level is DEBUG or VERBOSE.
            if (ETPush.getLogLevel() <= Log.DEBUG) {
                Log.i(TAG, "ReadyAimFireInitCompletedEvent started.");
            }

            if (readyAimFireInitCompletedEvent.isReadyAimFireReady()) {
                ETPush pushManager = ETPush.getInstance();
                pushManager.setNotificationResourceId(R.drawable.ic_pizzahut_notification);

            } else {
                Log.e(TAG, "ETPush readyAimFire() did not initialize due to an Exception.", readyAimFireInitCompletedEvent.getException());
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);

        }
    }

    /**
     * Returns a new list of the non-removed messages, sorted by PushMessage's natural ordering
     * (Collections.sort requires it to be Comparable); callers may modify the list freely.
     */
    public List<PushMessage> getMessageList() {
        ArrayList<PushMessage> returnList = new ArrayList<>();

        for (PushMessage pushMessage : mMapMessages.values()) {
            if (!pushMessage.isRemoved()) {
                returnList.add(pushMessage);
            }
        }

        Collections.sort(returnList);

        return returnList;
    }

    /**
     * Replaces any message with the same id but copies over its read and removed flags, so a
     * removed message that is delivered again stays hidden and a read one stays read.
     */
    public void addNewMessage(@NonNull PushMessage pushMessage) {

        final PushMessage existingMessage = mMapMessages.get(pushMessage.getId());

        if (existingMessage != null) {
            pushMessage.setRead(existingMessage.isRead());
            pushMessage.setRemoved(existingMessage.isRemoved());
        }

        mMapMessages.put(pushMessage.getId(), pushMessage);
    }

    /**
     * A soft delete: the entry stays in the map, and in prefs after saving, so a later
     * addNewMessage with that id still sees removed set to true. Unknown ids are ignored, and
     * because lookup goes by id, the argument need not be the stored object.
     */
    public void removeMessage(PushMessage pushMessage) {

        final PushMessage existingMessage = mMapMessages.get(pushMessage.getId());

        if (existingMessage != null) {
            existingMessage.setRemoved(true);
        }

    }

    public void setRead(PushMessage pushMessage) {

        final PushMessage existingMessage = mMapMessages.get(pushMessage.getId());

        if (existingMessage != null) {
            existingMessage.setRead(true);
        }

    }

    /**
     * Counts messages that are neither removed nor read; for example, three stored messages with
     * one removed and one read give 1.
     */
    public int getUnreadMessageCount() {
        int count = 0;

        for (PushMessage pushMessage : mMapMessages.values()) {
            if (!pushMessage.isRemoved() && !pushMessage.isRead()) {
                count++;
            }
        }


        return count;
    }

    /**
     * Each pref value must be a JSON string of a PushMessage, and a non-String value fails the
     * cast. The map key comes from the parsed message id, not from the pref key.
     */
    private void retrieveMessagesFromPrefs() {
        mMapMessages.clear();

        SharedPreferences sharedPreferences = getSharedPrefs();

        Map<String, ?> prefsMap = sharedPreferences.getAll();

        for (String key : prefsMap.keySet()) {
            PushMessage pushMessage = mGson.fromJson((String) prefsMap.get(key), PushMessage.class);
            mMapMessages.put(pushMessage.getId(), pushMessage);
        }

        // Broadcast that have changed the push messages
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(PUSH_MANAGER_MESSAGES_CHANGED));
    }

    /**
     * Clearing and then rewriting every entry keeps the file an exact mirror of the map, removed
     * messages included.
     */
    @SuppressLint("CommitPrefEdits")
    public void saveMessagesToPrefs() {

        SharedPreferences sharedPreferences = getSharedPrefs();

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.clear();

        for (PushMessage pushMessage : mMapMessages.values()) {
            editor.putString(pushMessage.getId(), mGson.toJson(pushMessage, PushMessage.class));
        }

        // commit is synchronous and blocks the calling thread until the file is written.
        editor.commit();

        // Broadcast that have changed the push messages
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(PUSH_MANAGER_MESSAGES_CHANGED));

    }

    private SharedPreferences getSharedPrefs() {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        return sharedPreferences;
    }

}
