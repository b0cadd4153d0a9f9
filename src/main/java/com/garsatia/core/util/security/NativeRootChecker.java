/*
 * Holds a rooted flag with a getter and setter, and checks an array of values for tampering.
 */
package com.garsatia.core.util.security;

public interface NativeRootChecker {
    boolean isRooted();

    void setRooted(boolean rooted);

    boolean checkTampering(Object[] values);
}
