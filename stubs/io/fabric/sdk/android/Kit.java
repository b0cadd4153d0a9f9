// Stand-in for the crash-reporting SDK's kit type (the SDK is not served): a kit Fabric.with starts.
package io.fabric.sdk.android;

/**
 * Empty here, while the real Kit declares abstract members that every kit must implement.
 */
public abstract class Kit {
}
