/*
 * Reports device animation, brightness, locale, timeout and volume settings as boxed values or a
 * string.
 */
package com.garsatia.core.util.systemsettings;

public interface SystemSettingsProvider {
    Float getAnimationScale();

    Float getBrightness();

    String getLocale();

    Integer getTimeout();

    Float getVolume();
}
