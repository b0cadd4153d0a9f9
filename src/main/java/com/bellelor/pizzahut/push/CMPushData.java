/*
 * Pushes a signed-in user's profile to the ETPush SDK as named subscriber attributes. A lazily
 * created singleton looks up the shared ETPush instance once. sendUserAttributes builds a list of
 * label and value pairs from the user and the user's first saved address; RxJava then emits them
 * one at a time, each after a 250 ms delay, and sendAttribute forwards each one to ETPush.
 * Failures are logged or swallowed, so callers never receive an error.
 */
package com.bellelor.pizzahut.push;

import android.util.Log;

import com.renmelia.etpushsdk.ETException;
import com.renmelia.etpushsdk.ETPush;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.Address;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.RxJavaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class CMPushData {

    private static final String TAG = "CMPushData";

    /**
     * Pairs a Label with its string value so that attributes can be queued and sent later;
     * instances are created only through make.
     */
    static class UserAttribute {
        private UserAttribute() {}
        public PushValues.Label key;
        public String value;

        public static UserAttribute make(PushValues.Label k, String v) {
            UserAttribute ua = new UserAttribute();
            ua.key = k;
            ua.value = v;
            return ua;
        }
    }

    /**
     * mPushInstance is static and is set only when ETPush.getInstance succeeds. initialize runs
     * only from the constructor, which the singleton runs once, so a failed lookup is never
     * retried, and every sendAttribute then returns false without touching the SDK.
     */
    private static CMPushData mInstance = null;
    private static ETPush mPushInstance = null;

    /**
     * This method is synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CMPushData getInstance(){
        if(mInstance == null){
            mInstance = new CMPushData();
        }
        return mInstance;
    }

    private CMPushData(){
        initialize();
    }

    private void initialize() {
        if(mPushInstance == null) {
            try {
                mPushInstance = ETPush.getInstance();
                // Logs only whether a token exists, not the token itself.
                Log.v(TAG, "**** push token = " + (mPushInstance.getSystemToken() != null ? "<set>" : null));
                Log.v(TAG, "**** push SDK state = " + mPushInstance.getSDKState());
            } catch (Exception e) {
                Log.v(TAG, "failed to initialize. Exception = " + e);
            }
        }
    }


    public boolean sendAttribute(UserAttribute userAttribute) {
        return sendAttribute(userAttribute.key, userAttribute.value);
    }


    public boolean sendAttribute(PushValues.Label label, String value){

        boolean responseCode = false;
        // A null value is sent as an empty string instead of being skipped.
        if (value == null) {
            value = "";
        }
        if(mPushInstance!=null){
            try {
                // Returns the SDK's boolean result; an ETException is printed and reported as
                // false.
                responseCode = mPushInstance.addAttribute(label.toString(), value);
            } catch (ETException e) {
                e.printStackTrace();
            }
        }
        return responseCode;
    }

    public void sendUserAttributes(PizzaHutUser user) {

        final List<UserAttribute> userAttributeList = new ArrayList<>();

        // Temporary users send nothing: the list stays empty, so the Rx step below is skipped.
        if (!user.getIsTempUser()) {

            try {

                // Uses the email as the subscriber key; any exception here is ignored, so
                // attribute sending still proceeds.
                ETPush.getInstance().setSubscriberKey(user.getEmail());
            }
            catch(Exception e) {
             /* ignore */
            }

            userAttributeList.add(UserAttribute.make(PushValues.Label.EMAIL_FIELD, user.getEmail()));
            userAttributeList.add(UserAttribute.make(PushValues.Label.FIRST_NAME_FIELD, user.getFirstName()));
            userAttributeList.add(UserAttribute.make(PushValues.Label.LAST_NAME_FIELD, user.getLastName()));

            // The day is fixed at 01; for example, month 7 and year 1990 give "7/01/1990".
            userAttributeList.add(UserAttribute.make(PushValues.Label.BIRTHDAY_FIELD, user.getBirthMonth() + "/01/" + user.getBirthYear()));

            final List<Address> addressList = user.getAddressList();
            if (addressList != null && !addressList.isEmpty()) {
                // Only the first saved address is sent; with no address, none of the seven address
                // labels are sent.
                Address address = addressList.get(0);

                userAttributeList.add(UserAttribute.make(PushValues.Label.ADDRESS_NICKNAME_FIELD, address.getName()));
                userAttributeList.add(UserAttribute.make(PushValues.Label.STREET_ADDRESS_FIELD, address.getAddress()));
                userAttributeList.add(UserAttribute.make(PushValues.Label.APT_BUILDING_FIELD, address.getApartment()));
                userAttributeList.add(UserAttribute.make(PushValues.Label.CITY_FIELD, address.getCity()));
                userAttributeList.add(UserAttribute.make(PushValues.Label.STATE_FIELD, address.getState()));
                userAttributeList.add(UserAttribute.make(PushValues.Label.ZIP_CODE_FIELD, address.getZip()));
                userAttributeList.add(UserAttribute.make(PushValues.Label.PHONE_NUMBER_FIELD, address.getPhone()));
            }

            userAttributeList.add(UserAttribute.make(PushValues.Label.LAST_SIGN_IN, PizzaHutApp.getInstance().getLastSignInDate()));

        }

        if (!userAttributeList.isEmpty()) {
            final long startTime = System.currentTimeMillis();
            // concatMap keeps the order and spaces the sends: each item waits 250 ms after the
            // previous one completes, so n attributes take about n × 250 ms (the full set of 12
            // takes about 3 s). delay runs on RxJava's computation scheduler, so sendAttribute
            // runs off the caller's thread.
            Observable.from(userAttributeList)
                    .concatMap(userAttribute -> Observable.just(userAttribute).delay(250, TimeUnit.MILLISECONDS))
                    .map(ua -> {
                        // The elapsed time since startTime shows the real spacing between sends in
                        // the log.
                        Log.d(TAG, "sendAttribute: "+(System.currentTimeMillis()-startTime)+"ms  "+ua.key.toString());
                        sendAttribute(ua);
                        // sendAttribute's boolean result is dropped here, so a failed send is not
                        // reported downstream.
                        return ua;
                    })
                    .subscribe(RxJavaUtils.NO_CALLBACK, RxJavaUtils.NO_ERROR_CALLBACK);
        }

    }

}
