/*
 * Declares a suspending fingerprint producer. It also has a static helper in Kotlin's
 * default-argument bridge form, which fills in a default timeout when the caller leaves it out and
 * then forwards to generateFingerprint.
 */
package com.garsatia.core.util.fingerprint;

import com.garsatia.core.model.Fingerprint;

import kotlin.coroutines.Continuation;

public interface FingerprintGenerator {
    DefaultHolder DEFAULT_HOLDER = DefaultHolder.INSTANCE;

    // Bit 0 of the mask selects the default timeout of 1500 ms.
    static Object generateFingerprintWithDefaults(FingerprintGenerator generator, long timeoutMs, Continuation continuation, int defaultsMask, Object superCall) {
        // A non-null superCall marks a super call that uses default arguments. This form cannot
        // dispatch such a call, so it throws instead.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: generateFingerprint");
        }
        // Mask 1 picks 1500 ms and ignores timeoutMs. Mask 0 passes timeoutMs through unchanged,
        // so timeoutMs 5000 with mask 0 gives 5000.
        return generator.generateFingerprint((defaultsMask & 1) != 0 ? 1500L : timeoutMs, continuation);
    }

    Object generateFingerprint(long timeoutMs, Continuation<? super Fingerprint> continuation);

    final class DefaultHolder {
        static final DefaultHolder INSTANCE = new DefaultHolder();

        private DefaultHolder() {
        }
    }
}
