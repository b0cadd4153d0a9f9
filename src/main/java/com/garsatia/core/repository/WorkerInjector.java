/*
 * Static setters write the report API and the coroutine context source straight into a worker's
 * fields, while subclasses implement injectMembers.
 */
package com.garsatia.core.repository;

import com.garsatia.core.repository.remote.ReportApi;
import com.garsatia.core.util.coroutines.CoroutineContextSource;

/**
 * Component for injecting services into the {@link GarsatiaWorker} class.
 */
public abstract class WorkerInjector {

  /**
   * Overwrites whatever service the worker held before.
   */
  public static void setRemoteService(GarsatiaWorker instance, ReportApi remoteService) {
    instance.remoteService = remoteService;
  }

  public static void setDispatcher(GarsatiaWorker instance, CoroutineContextSource  dispatcher) {
    instance.dispatcher = dispatcher;
  }

  /**
   * Subclasses decide how injection is applied to the given instance.
   */
  public abstract void injectMembers(Object instance);
}
