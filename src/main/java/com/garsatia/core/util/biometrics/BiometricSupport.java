package com.garsatia.core.util.biometrics;

/**
 * Reports whether the feature is available and gives a list of algorithm names.
 */
public interface BiometricSupport {
    String[] getAlgorithms();

    boolean isAvailable();
}
