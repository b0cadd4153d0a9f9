/*
 * Singleton that opens CCADialogActivity with a title, message, button text and the theme's
 * primary color. It then relays RemoteVerifier events for the given tag to the caller's
 * VerificationClient.Callback, and relays progress to a ProgressListener. The expected order is
 * showDialog, which stores the callback and tag, then setListener, which attaches a verify
 * listener using that tag. dialogState set to 1 blocks another showDialog until onFinished resets
 * it to 0.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

import com.cyberfend.cyfsecurity.CCADialogActivity;

import verification.VerificationClient;

/**
 * Dialog Controller
 */
public class DialogController {

    /**
     * Gets each progress value from the verifier, and one onComplete when a shown dialog finishes.
     */
    public interface ProgressListener {
        void onProgress(float progress);
        void onComplete();

    }

    /**
     * Last progress value; it is replayed to a newly attached listener and reset to 0 on finish.
     */
    private float progress;
    /**
     * Empty until showDialog stores the caller's tag; startDownload passes it to attach.
     */
    private String downloadTag = "";
    /**
     * 1 while a dialog is showing, 0 otherwise.
     */
    private int dialogState;
    private VerificationClient.Callback dialogCallback;
    private ProgressListener progressListener;
    private static final DialogController INSTANCE = new DialogController();

    /**
     * Guards the writes of dialogState and progress.
     */
    private final Object lock = new Object();

    /**
     * Builds a verify listener that forwards results to dialogCallback and progress to
     * progressListener, then attaches it under downloadTag. It also pushes the stored progress
     * right away, so a new listener starts from the current value. Each call attaches a new
     * listener.
     */
    private void startDownload() {
        try {
            RemoteVerifier.VerifyListener verifyListener =
                    new RemoteVerifier.VerifyListener() {

                        @Override
                        public void onVerified() {
                            try {
                                // Exceptions from the caller's callback are recorded instead of
                                // propagating into the verifier.
                                dialogCallback.onVerified();
                            } catch (Exception e) {
                                ErrorLogger.report(e);
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            try {
                                dialogCallback.onFailed(error);
                            } catch (Exception e) {
                                ErrorLogger.report(e);
                            }
                        }

                        @Override
                        public void onProgressValue(float value) {
                            try {
                                progress = value;
                                if (progressListener != null) {
                                    progressListener.onProgress(progress);
                                }
                            } catch (Exception e) {
                                ErrorLogger.report(e);
                            }
                        }

                        @Override
                        public void onFinished() {
                            try {
                                // Finish events are ignored while no dialog is showing, so
                                // onComplete fires at most once per shown dialog.
                                if (dialogState == 0) {
                                    return;
                                }
                                if (progressListener != null) {
                                    progressListener.onComplete();
                                }
                                synchronized (lock) {
                                    // Resetting the state lets the next showDialog proceed.
                                    dialogState = 0;
                                    progress = 0;
                                }
                            } catch (Exception e) {
                                ErrorLogger.report(e);
                            }
                        }

                        @Override
                        public void onSucceeded() {
                            try{
                            dialogCallback.onSucceeded();
                            }catch (Exception e) {
                                ErrorLogger.report(e);
                        }}
                    };
            RemoteVerifier.getInstance().attach(verifyListener, downloadTag);
            if(progressListener != null){
                progressListener.onProgress(progress);
            }
        }catch (Exception e)
        {
            ErrorLogger.report(e);
        }
    }

    public static DialogController getInstance() {
        return INSTANCE;
    }

    /**
     * Delegates to RemoteVerifier.resume; dialogState is not changed here.
     */
    public void cancel() {
        try {
            RemoteVerifier.getInstance().resume();
        }catch (Exception e){
            ErrorLogger.report(e);
        }
    }

    public void clearListener() {
        progressListener = null;
    }

    /**
     * Setting a listener also attaches a verify listener, so showDialog should have stored the tag
     * first.
     */
    public void setListener(ProgressListener listener){

        progressListener = listener;
        startDownload();
    }

    /**
     * Returns false when a dialog is already showing, the callback is null, the verifier has no
     * identifier or the launch fails; with no identifier, the callback's onFailed runs first.
     * Returns true after the activity starts.
     */
    public boolean showDialog(Context context, String title, String message,
                              String ok_button, VerificationClient.Callback callback, String tag) {
        if(dialogState == 1){
            return false;
        }

        // The callback is stored before the identifier check so onFailed can be delivered through
        // it.
        if(callback == null) return false;
        else dialogCallback = callback;
        try {
            if (RemoteVerifier.getInstance().getIdentifier() == null ||
                    RemoteVerifier.getInstance().getIdentifier().equals("")) {
                dialogCallback.onFailed(UsageEntry.decrypt(""));
                return false;
            }
            downloadTag = tag;
            Intent dialogIntent = new Intent(context, CCADialogActivity.class);
            TypedValue typedValue = new TypedValue();
            // A new TypedValue has data 0, so 0 is passed as the style resource id.
            TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[] { sdk.Attributes.colorPrimary });
            int color = a.getColor(0, Color.TRANSPARENT); // Default color if attribute not found
            a.recycle();
            dialogIntent.putExtra(UsageEntry.decrypt(""), title);
            dialogIntent.putExtra(UsageEntry.decrypt(""), message);
            dialogIntent.putExtra(UsageEntry.decrypt(""), ok_button);
            dialogIntent.putExtra(UsageEntry.decrypt(""), color);
            context.startActivity(dialogIntent);
            // The state becomes 1 only after startActivity returns; a failed launch leaves it at
            // 0.
            synchronized(lock){
                dialogState = 1;
            }

        } catch (Exception e) {
            ErrorLogger.report(e);
            return false;
        }

        return true;
    }
}
