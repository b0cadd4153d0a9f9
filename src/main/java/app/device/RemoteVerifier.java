package app.device;

import android.app.Application;

import com.fullstory.FS;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * Singleton that posts device information and an app key as JSON to a server endpoint and turns
 * the reply into a time-limited token, reporting progress and outcome through a VerifyListener.
 * BaseVerifier supplies the state value, schedule, the base URL and the token lifetime. attach
 * stores the listener and key and calls schedule; startAsync runs requestVerification on a new
 * thread; resume changes the state. State 3 marks a request in flight, and the reply only takes
 * effect if the state is still 3 when it arrives. getToken returns the token only until it
 * expires.
 */
public class RemoteVerifier extends BaseVerifier {

    /**
     * Each callback runs on the thread that calls the method invoking it, which for
     * requestVerification is the worker thread started by startAsync.
     */
    interface VerifyListener{
        void onProgressValue(float value);
        void onVerified();
        void onFinished();
        void onSucceeded();
        void onFailed(String value);
    }

    /**
     * Set by attach; requestVerification, onError, onSuccess and onProgress all dereference it, so
     * attach must come first.
     */
    private VerifyListener listener;
    private static final RemoteVerifier INSTANCE;
    private String appKey;
    private static final String TAG;
    private String token;
    /**
     * Epoch milliseconds after which getToken returns an empty string; it starts at construction
     * time, so nothing counts as valid before a token is stored.
     */
    private long tokenExpiry;
    private String errorMessage;
    /**
     * Value taken from a failed reply; buildUrl appends it to one URL and then clears it.
     */
    private String extraInfo;
    
    private RemoteVerifier() {
        tokenExpiry = System.currentTimeMillis();
        extraInfo = "";
    }

    public static RemoteVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * Returns whether the server reported success. If the state leaves 3 while the call is
     * running, for example when resume drops it to 0, even a successful reply stores no token and
     * the method returns false.
     */
    private boolean requestVerification(String deviceInfo){
        setState(3);
        boolean success = false;
        try {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) FS.urlconnection_wrapInstance((new URL(getBaseUrl() + UsageEntry.decrypt("")).openConnection()));
                // Read timeout is 10 s and connect timeout is 15 s.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod(UsageEntry.decrypt(""));
                connection.setUseCaches(false);
                connection.setRequestProperty(UsageEntry.decrypt(""), UsageEntry.decrypt(""));
                connection.setRequestProperty(UsageEntry.decrypt(""), ClientInfo.getClientHeader());
                JSONObject obj = new JSONObject();
                obj.put(UsageEntry.decrypt(""), deviceInfo);
                obj.put(UsageEntry.decrypt(""), appKey);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.write(obj.toString().getBytes(UsageEntry.decrypt("")));
                wr.flush();
                wr.close();

                // Any status other than 200 counts as a failure and keeps the server's response
                // message for onFailed.
                int code = connection.getResponseCode();

                if (code == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    JSONObject responseJson = new JSONObject(response.toString());
                    success = responseJson.getBoolean(UsageEntry.decrypt(""));
                    if (getState() == 3) {
                        if (success) {
                            token = responseJson.getString(UsageEntry.decrypt(""));
                            // Converts the lifetime in seconds to milliseconds in long arithmetic;
                            // a 300 s lifetime gives now plus 300000.
                            tokenExpiry = System.currentTimeMillis() + getTokenLifetimeSeconds() * 1000L;
                        } else {
                            // A failed reply that carries the extra field resets progress and
                            // state to 0 and calls schedule again, so buildUrl can append the
                            // value; returning here skips the onSucceeded, onFailed and onFinished
                            // calls below.
                            if(responseJson.has(UsageEntry.decrypt(""))){
                                extraInfo = responseJson.getString(UsageEntry.decrypt(""));
                                listener.onProgressValue(0);
                                setState(0);
                                
                                schedule(100, 1);
                                return false;
                            }
                        }
                        // Logs only a marker showing whether a token is held, never the token
                        // itself.
                        Logger2.info(TAG, UsageEntry.decrypt("") + success + UsageEntry.decrypt("") + (token != null ? "<redacted>" : null) + UsageEntry.decrypt("") + errorMessage + UsageEntry.decrypt("") + extraInfo);
                    } else {
                        Logger2.warn(TAG, UsageEntry.decrypt(""));
                        listener.onFinished();
                        return false;
                    }
                } else {
                    errorMessage = connection.getResponseMessage();
                    success = false;
                }
            } catch (MalformedURLException mURLEx) {
                Logger2.error(TAG, mURLEx.toString());
                errorMessage = UsageEntry.decrypt("");
                mURLEx.printStackTrace();
            } catch (ProtocolException protocolEx) {
                Logger2.error(TAG, protocolEx.toString());
                errorMessage = UsageEntry.decrypt("");
                protocolEx.printStackTrace();
            } catch (IOException ioEx) {
                Logger2.error(TAG, ioEx.toString());
                errorMessage = UsageEntry.decrypt("");
                ioEx.printStackTrace();
            } catch (JSONException jsonEx) {
                Logger2.error(TAG, jsonEx.toString());
                errorMessage = UsageEntry.decrypt("");
                jsonEx.printStackTrace();
            } finally {
                // Releases the connection on every path, including the early returns above.
                if (connection != null) {
                    connection.disconnect();
                }
            }
             
            // Outcome callbacks fire only if the state is still 3; onFinished is called after them
            // either way.
            if (getState() == 3) {
                if (success) {
                    listener.onSucceeded();
                } else {
                    listener.onFailed(errorMessage);
                }
                setState(0);
            }

            listener.onFinished();
            return success;
        } catch (Exception ex) {
            ErrorLogger.report( ex);
        }
        return success;
    }

    /**
     * Always replaces the listener, but in state 1 or 3 it keeps the old app key and skips
     * scheduling, so a repeat attach during work only redirects callbacks.
     */
    void attach(VerifyListener listener, String appKey){
        try {
            this.listener = listener;


            if (getState() == 1) return;
            if (getState() == 3) return;

            this.appKey = appKey;
            schedule(100, 1);
        } catch (Exception ex) {
            ErrorLogger.report( ex);
        }
    }

    /**
     * Returns an empty string, never null, when there is no token or it has expired; because the
     * test is <=, the token still counts at the exact expiry millisecond.
     */
    public synchronized String getToken() {
        return (token != null && System.currentTimeMillis() <= tokenExpiry) ? token : "";
    }

    @Override
    String buildUrl() {
        StringBuilder vb = new StringBuilder(getBaseUrl() + UsageEntry.decrypt(""));
        try {
            if (appKey != null && !appKey.equals("")){
                vb.append(UsageEntry.decrypt(""));
                vb.append(URLEncoder.encode(appKey, UsageEntry.decrypt("")));
            }
            if (extraInfo != null && !extraInfo.equals("")){
                vb.append(UsageEntry.decrypt(""));
                vb.append(URLEncoder.encode(extraInfo, UsageEntry.decrypt("")));
            }
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        extraInfo = "";
        return vb.toString();
    }

    @Override
    public void initialize(Application context, String appKey, JSONObject config) {
        setup(context, appKey);
    }

    @Override
    protected void onError(String errorMessage){
        Logger2.error(TAG, UsageEntry.decrypt("") + errorMessage);
        listener.onFinished();
        listener.onFailed(errorMessage);
    }

    @Override
    protected void onSuccess(){
        try {
            super.onSuccess();
            listener.onFinished();
            listener.onVerified();
            setState(0);
        } catch (Exception ex) {
            ErrorLogger.report( ex);
        }
    }

    @Override
    protected void startAsync(){
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestVerification(getDeviceInfo());
                    } catch (Exception ex) {
                        ErrorLogger.report( ex);
                    }
                }
            }).start();
        } catch (Exception ex) {
            ErrorLogger.report( ex);
        }
    }

    @Override
    protected void onProgress(int progress){
        try {
            listener.onProgressValue(progress / 10f);
        } catch (Exception ex) {
            ErrorLogger.report( ex);
        }
    }

    /**
     * State 1 moves to 2, and a request in flight (state 3) drops to 0, which makes
     * requestVerification ignore its reply.
     */
    void resume(){
        try {
            if (getState() == 1) {
                setState(2);
            } else if (getState() == 3) setState(0);
        } catch (Exception ex) {
            ErrorLogger.report( ex);
        }
    }

    static {
        TAG = "";
        INSTANCE = new RemoteVerifier();
    }
}
