package com.bellelor.pizzahut.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.bellelor.pizzahut.R;
import com.bellelor.pizzahut.networking.pizzahut.dataobjects.AppVersions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ForceUpdateUtil {

  private static final int NONE = 0;
  private static final int SUGGEST = 1;
  private static final int FORCE = 2;

  /**
   * When the Android OS is not compatible with the minimum OS version required to run the current
   * version the app.
   */
  private static final int FORCE_OS = 3;

  /**
   * Maybe show a dialog asking the user to Update the App
   *
   * @param activity the activity showing the dialog
   * @param data     server App Configuration to pull Strings and other data from
   */
  public static void maybeShowForceUpdateDialog(Activity activity, AppVersions data) {

    // The running build's version id is fixed here and must be raised with each release, or the
    // comparison below will be against a stale value.
    @ForceUpdateAction int action = getUpdateAction(data, 40702);

    // No dialog is shown when the app and OS both meet the server's minimums.
    if (action == NONE) {
      // Good to go. Leave!
      return;
    }

    AppVersions.Android android = data.getAppConfig().getAndroid();

    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);

    boolean isOSUpdate = (action == FORCE_OS);

    String message = isOSUpdate ? android.os_update_message : android.update_message;
    String positive = isOSUpdate ? android.os_button_update : android.button_update;
    String negative = isOSUpdate ? android.os_button_cancel : android.button_cancel;

    // Not cancelable, so the user must choose one of the two buttons.
    builder.setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positive, (dialog, id) -> {
          try {
            String link = isOSUpdate ? android.os_link : android.link;
            // An empty or null link falls back to the Play Store listing.
            link = TextUtils.isEmpty(link) ? "market://details?id=com.bellelor.pizzahut" : link;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
          } catch (ActivityNotFoundException e) {
            // Since the user most likely cannot use the app at this point
            // Popup store and finish anyway.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.bellelor.pizzahut")));
          } finally {
            // Runs even after a failed store launch, so the app always closes after the positive
            // button.
            activity.finishAffinity();
          }
        })
        .setNegativeButton(negative, (dialog, id) -> {
          dialog.dismiss();
          // Only a SUGGEST update lets the user keep using the app after cancelling.
          if (action == FORCE || action == FORCE_OS) {
            activity.finishAffinity();
          }
        });
    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Gets update action.
   *
   * @param appVersions      the app versions
   * @param currentVersionId the version id
   * @return the update action
   */
  @ForceUpdateAction
  private static int getUpdateAction(AppVersions appVersions, int currentVersionId) {

    AppVersions.Android config = appVersions.getAppConfig().getAndroid();

    // The OS check comes first, so an outdated OS wins over any app version result.
    if (Build.VERSION.SDK_INT < config.os_min_version) {
      return FORCE_OS;
    }

    // if this current version code is equal or exceeds the
    // current version code then the app is good to go
    if (config.min_version <= currentVersionId && config.current_version <= currentVersionId) {
      return NONE;
    }

    // if the min version is greater than the current
    if (currentVersionId < config.min_version) {
      // Below the minimum is mandatory; between min and current is only suggested.
      return FORCE;
    }

    // otherwise suggest the update
    return SUGGEST;
  }

  /**
   * The constant ForceUpdateAction, limit parameters to possible cases only.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({
      NONE,
      SUGGEST,
      FORCE,
      FORCE_OS
  })
  private @interface ForceUpdateAction {
  }
}
