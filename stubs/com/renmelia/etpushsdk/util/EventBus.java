// Stand-in for the push SDK's event bus (proprietary, not served): calls each registered object's
// onEvent(T) whose parameter takes the posted event.
package com.renmelia.etpushsdk.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void post(Object event) {
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                if (m.getName().equals("onEvent") && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(s, event);
                    } catch (ReflectiveOperationException e) {
                        LogUtils.log("EventBus", String.valueOf(e.getCause()));
                    }
                }
            }
        }
    }
}
