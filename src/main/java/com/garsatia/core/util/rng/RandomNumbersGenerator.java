/*
 * Produces a byte array of the requested length filled with random bytes.
 */
package com.garsatia.core.util.rng;

public interface RandomNumbersGenerator {
    byte[] generateRandomBytes(int length);
}
