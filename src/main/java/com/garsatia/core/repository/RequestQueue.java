package com.garsatia.core.repository;

import com.garsatia.core.callback.GarsatiaRequestCallback;
import com.garsatia.core.model.Events;
import com.garsatia.core.model.GarsatiaJSONError;
import com.garsatia.core.model.SharedPackages;

/**
 * Queue of requests built from events and shared packages.
 */
public interface RequestQueue {
  void addCallback(GarsatiaRequestCallback garsatiaRequestCallback);

  void retryFailedEnqueue(GarsatiaJSONError garsatiaJSONError, boolean flag);

  /*
   * Default-argument bridge: bit 2 of the mask sets the flag to false.
   */
  public static void retryFailedEnqueue$default(RequestQueue instance, GarsatiaJSONError garsatiaJSONError, boolean flag, int mask, Object marker) {
    // A non-null marker means a super call, which this bridge rejects with
    // UnsupportedOperationException.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: retryFailedEnqueue");
    }
    // Bit value 2 belongs to the second parameter, the flag, so a mask of 2 calls
    // retryFailedEnqueue(error, false). Without this bit, the flag passed in is used unchanged.
    if ((mask & 2) != 0) {
      flag = false;
    }
    instance.retryFailedEnqueue(garsatiaJSONError, flag);
  }

  /**
   * Returning the queue itself lets callers chain further calls.
   */
  RequestQueue prepareRequest(Events events,
      String timestamp,
      SharedPackages sharedPackages,
      String sourceFile);

  /*
   * Default-argument bridge: bits 4 and 8 of the mask null out the last two arguments.
   */
  public static RequestQueue prepareRequest$default(RequestQueue instance, Events events, String timestamp,
      SharedPackages sharedPackages, String sourceFile, int mask, Object marker) {
    // A non-null marker means a super call, which this bridge rejects with an exception before any
    // argument is changed.
    if (marker != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: prepareRequest");
    }
    // Bit value 4 applies the default to the third parameter, sharedPackages.
    if ((mask & 4) != 0) {
      sharedPackages = null;
    }
    // Bit value 8 applies the default to the fourth parameter, sourceFile. For example, a mask of
    // 12 nulls both arguments, while the events and timestamp are always passed through unchanged.
    if ((mask & 8) != 0) {
      sourceFile = null;
    }
    return instance.prepareRequest(events, timestamp, sharedPackages, sourceFile);
  }
}
