/*
 * Lists three theme choices: light, dark, or following the system setting.
 */
package com.raltetia.roktux;

public enum ThemeMode {
    LIGHT,
    DARK,
    SYSTEM
}
