/*
 * Bridges the EventEmitter service onto React Native. Named events without a view go to the
 * JavaScript device event emitter. View-targeted events are wrapped in React Event objects and
 * handed to the event dispatcher found for that view's React tag. Bundles are converted with
 * Arguments.fromBundle, and a null bundle stays null. The module exposes itself to the registry as
 * the EventEmitter interface.
 */
package bridge.events;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import core.InternalModule;

import expo.modules.core.interfaces.services.EventEmitter;

import java.util.Collections;
import java.util.List;

import naming.EventNames;

public class ReactEventEmitter implements EventEmitter, InternalModule {
  private ReactContext reactContext;

  public ReactEventEmitter(ReactContext context) {
    this.reactContext = context;
  }

  @Override
  public void emit(int viewTag, EventEmitter.a_2 event) {
    // The dispatcher is looked up on each call from the context and the view tag, not cached.
    UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewTag).dispatchEvent(createEvent(viewTag, event));
  }

  // Every member of this event throws.
  private static Event createEvent(final int viewTag, final EventEmitter.a_2 event) {
    return new Event(viewTag) {
      @Override
      public String getEventName() {
        throw null;
      }

      @Override
      public short getCoalescingKey() {
        throw null;
      }

      @Override
      public boolean canCoalesce() {
        throw null;
      }

      @Override
      public void dispatch(RCTEventEmitter rctEventEmitter) {
        getEventName();
        throw null;
      }
    };
  }

  @Override
  public void emit(String eventName, Bundle data) {
    // No view tag is involved, so the event goes to JavaScript through the device event emitter
    // module.
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, data == null ? null : Arguments.fromBundle(data));
  }

  @Override
  public void emit(int viewTag, String eventName, Bundle data) {
        final var eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewTag);
        eventDispatcher.dispatchEvent(
                  new Event(viewTag) {
                    @Override
                    public boolean canCoalesce() {
                      // Returning false keeps each emitted event separate, so the dispatcher never
                      // merges it with one already queued.
                      return false;
                    }

                    @Override
                    public short getCoalescingKey() {
                      return 0;
                    }

                    @Override
                    public void dispatch(RCTEventEmitter rctEventEmitter) {
                      rctEventEmitter.receiveEvent(viewTag, getEventName(), data == null ? null : Arguments.fromBundle(data));
                    }

                    @Override
                    public String getEventName() {
                      // The name goes through EventNames.normalize, so JavaScript receives the
                      // normalized name rather than the raw one.
                      return EventNames.normalize(eventName);
                    }
                  });
  }

  @Override
  public List getExportedInterfaces() {
    return Collections.singletonList(EventEmitter.class);
  }
}
