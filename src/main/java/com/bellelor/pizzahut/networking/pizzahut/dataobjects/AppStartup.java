/*
 * Holds the app-startup configuration parsed from the server response, used for an outage message
 * and an enhanced localization deal image. Both getters create empty defaults on first use, so
 * callers always get a non-null object even when the response lacked that section. The static
 * helper reads the app's current user and stored startup data, then either loads the deal image
 * with Picasso or clears the view.
 */
package com.bellelor.pizzahut.networking.pizzahut.dataobjects;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.bellelor.pizzahut.PizzaHutApp;
import com.bellelor.pizzahut.networking.quickorder.dataobjects.PizzaHutUser;
import com.bellelor.pizzahut.utils.EnhancedLocalizationDealTransform;

public class AppStartup {
    public static final boolean DEBUG_LOCALIZATION_DEAL = false;

    private OutageMessage outagemessage;
    private EnhancedLocalizationDeal enhancedlocalizationdeal;

    @NonNull
    public OutageMessage.Android getOutageMessage() {
        // An absent outage section becomes a default Android entry: enable false, empty message
        // and url.
        if (outagemessage == null) {
            outagemessage = new OutageMessage();
        }
        return outagemessage.getAndroid();
    }

    @NonNull
    public EnhancedLocalizationDeal getEnhancedLocalizationDeal() {
        // An absent deal section becomes a disabled deal with a null image URL, so the check below
        // clears the image.
        if (enhancedlocalizationdeal == null) {
            enhancedlocalizationdeal = new EnhancedLocalizationDeal();
        }
        return enhancedlocalizationdeal;
    }

    /**
     * Every path that does not load an image sets the drawable to null, so a reused ImageView
     * never keeps an earlier deal image.
     */
    public static void updateEnhancedLocalizationDealImage(ImageView dealImage) {
        PizzaHutApp app = PizzaHutApp.getInstance();
        PizzaHutUser user = app.getUser_2();
        if (user != null && user.isSignedIn()) {
            // hide enhanced localization deal if logged in
            dealImage.setImageDrawable(null);
            return;
        }

        AppStartup appStartupData = app.getAppStartupData();
        if (appStartupData == null) {
            dealImage.setImageDrawable(null);
            return;
        }

        AppStartup.EnhancedLocalizationDeal
                localizationDeal = appStartupData.getEnhancedLocalizationDeal();
        // Both conditions must hold: for example, enable true with imageurl "" goes to the else
        // branch and clears the view.
        if (localizationDeal.enable && !TextUtils.isEmpty(localizationDeal.imageurl)) {
            Picasso.with(dealImage.getContext())
                   .load(localizationDeal.imageurl)
                   .transform(new EnhancedLocalizationDealTransform())
                   .into(dealImage);
        }
        else {
            dealImage.setImageDrawable(null);
        }
    }

    public static class OutageMessage {
        private Android android;

        @NonNull
        public Android getAndroid() {
            if (android == null) {
                android = new Android();
            }
            return android;
        }

        public static class Android {
            public Boolean enable = Boolean.FALSE;
            public String message = "";
            public String url = "";
        }
    }

    public static class EnhancedLocalizationDeal {
        public Boolean enable = Boolean.FALSE;
        public String imageurl;
        public String couponcode;

        EnhancedLocalizationDeal() {}
    }
}
