/*
 * Immutable holder that keeps a MotionEvent together with an action index and pointer id, so all
 * three travel as one value.
 */
package app.device;

import android.view.MotionEvent;

class TouchEventWrapper {

    private final MotionEvent event;

    private final int pointerId;
    private final int actionIndex;
    TouchEventWrapper(MotionEvent event, int actionIndex, int pointerId) {
        this.event = event;
        this.pointerId = pointerId;
        this.actionIndex = actionIndex;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public int getPointerId() {
        return pointerId;
    }

    public int getActionIndex() {
        return actionIndex;
    }
}
