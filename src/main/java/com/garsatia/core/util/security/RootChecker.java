/*
 * Runs a security check that takes a cached rooted flag as input and returns a boolean.
 */
package com.garsatia.core.util.security;

public interface RootChecker {
    boolean checkSecurity(boolean cachedRooted);
}
