/*
 * Contract for sending events and shared packages, each with a request callback, and for reporting
 * mobile errors and plain messages.
 */
package com.garsatia.core.repository;

import com.garsatia.core.callback.GarsatiaRequestCallback;
import com.garsatia.core.model.Events;
import com.garsatia.core.model.MobileError;
import com.garsatia.core.model.SharedPackages;

/**
 * Accepts device events, shared packages, errors and messages.
 */
public interface EventSink {

  /**
   * The callback is passed to the implementation along with the events.
   */
  void sendEvents(Events events, GarsatiaRequestCallback garsatiaRequestCallback);

  void sendSharedPackages(SharedPackages sharedPackages, GarsatiaRequestCallback garsatiaRequestCallback);

  /**
   * Takes no callback, unlike the two send methods.
   */
  void reportError(MobileError mobileError);

  void reportMessage(String message);
}
