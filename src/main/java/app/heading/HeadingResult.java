/*
 * Holds a true heading, a magnetic heading and an accuracy, and packs them into a fresh Bundle
 * under the keys trueHeading, magHeading and accuracy.
 */
package app.heading;

import android.os.Bundle;

public final class HeadingResult {
    private int accuracy;
    private float magHeading;
    private float trueHeading;

    public HeadingResult(float trueHeading, float magHeading, int accuracy) {
        this.trueHeading = trueHeading;
        this.magHeading = magHeading;
        this.accuracy = accuracy;
    }

    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putFloat("trueHeading", this.trueHeading);
        bundle.putFloat("magHeading", this.magHeading);
        bundle.putInt("accuracy", this.accuracy);
        return bundle;
    }
}
