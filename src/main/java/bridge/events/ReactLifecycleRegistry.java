/*
 * Adapts the registry's activity-result and host-lifecycle listeners onto a ReactContext. Each
 * listener is wrapped in a React listener that reaches it only through a WeakReference, so a
 * listener already collected is silently skipped. Each wrapper is kept in a WeakHashMap keyed by
 * the original listener, so it can be found again for removal. onDestroy sends host-destroy to
 * every wrapper still mapped and then detaches them all.
 */
package bridge.events;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;

import core.ActivityProvider;
import core.ActivityResultListener;
import core.EventListenerRegistry;
import core.HostLifecycleListener;
import core.InternalModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

import registry.RegistryLifecycleListener;

public class ReactLifecycleRegistry implements ActivityProvider, InternalModule, EventListenerRegistry, RegistryLifecycleListener {
  private ReactContext reactContext;
  /**
   * Maps each caller's listener to its React wrapper; keys are weak, so an entry vanishes once its
   * listener is no longer reachable.
   */
  private java.util.Map lifecycleListeners = new WeakHashMap();
  private java.util.Map activityListeners = new WeakHashMap();

  public ReactLifecycleRegistry(ReactContext context) {
    this.reactContext = context;
  }

  @Override
  public void registerActivityEventListener(ActivityResultListener activityResultListener) {
    // The wrapper holds only a weak reference, so it does not keep the caller's listener
    // reachable.
    final var activityListenerRef = new WeakReference(activityResultListener);
    final ActivityEventListener activityEventListener = new ActivityEventListener() {
      @Override
      public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        final ActivityResultListener listener = (ActivityResultListener) activityListenerRef.get();
        if (listener != null) {
          listener.onActivityResult(activity, requestCode, resultCode, data);
        }
      }

      @Override
      public void onNewIntent(Intent intent) {
        final ActivityResultListener listener = (ActivityResultListener) activityListenerRef.get();
        if (listener != null) {
          listener.onNewIntent(intent);
        }
      }
    };
    // Registering the same listener twice replaces its map entry, but both wrappers were added to
    // the context, and only the newer one can be removed later.
    activityListeners.put(activityResultListener, activityEventListener);
    reactContext.addActivityEventListener(activityEventListener);
  }

  @Override
  public void unregisterActivityEventListener(ActivityResultListener activityResultListener) {
    // Looks up the wrapper made at registration; for a listener that was never registered the map
    // yields null, which is passed to the context as is.
    getReactContext().removeActivityEventListener(
        (ActivityEventListener) activityListeners.get(activityResultListener));
    activityListeners.remove(activityResultListener);
  }

  @Override
  public Activity getCurrentActivity() {
    return getReactContext().getCurrentActivity();
  }

  protected ReactContext getReactContext() {
    return reactContext;
  }

  @Override
  public void registerLifecycleEventListener(final HostLifecycleListener delegate) {
    var delegateRef = new WeakReference(delegate);
    final LifecycleEventListener lifecycleEventListener = new LifecycleEventListener() {
      @Override
      public void onHostResume() {
        final var localDelegate = (HostLifecycleListener) delegateRef.get();
        if (localDelegate != null) {
          localDelegate.onHostResume();
        }
      }

      @Override
      public void onHostPause() {
        final var localDelegate = (HostLifecycleListener) delegateRef.get();
        if (localDelegate != null) {
          localDelegate.onHostPause();
        }
      }

      @Override
      public void onHostDestroy() {
        final var localDelegate = (HostLifecycleListener) delegateRef.get();
        if (localDelegate != null) {
          localDelegate.onHostDestroy();
        }
      }
    };
    lifecycleListeners.put(delegate, lifecycleEventListener);
    reactContext.addLifecycleEventListener(lifecycleEventListener);
  }

  @Override
  public List getExportedInterfaces() {
    return Arrays.asList(
        ActivityProvider.class,
        EventListenerRegistry.class,
        RegistryLifecycleListener.class);
  }

  @Override
  public void onDestroy() {
    // Loops over a copy so that a destroy callback that changes the map cannot disturb this loop.
    for (LifecycleEventListener delegateRef : new ArrayList<LifecycleEventListener>(
      (Collection<LifecycleEventListener>) lifecycleListeners.values())) {
      delegateRef.onHostDestroy();
    }
    // Wrappers are detached only after all of them have received onHostDestroy; clear then drops
    // the entries.
    for (LifecycleEventListener delegateRef : (Collection<LifecycleEventListener>) lifecycleListeners.values()) {
      reactContext.removeLifecycleEventListener(delegateRef);
    }
    lifecycleListeners.clear();
  }
}
