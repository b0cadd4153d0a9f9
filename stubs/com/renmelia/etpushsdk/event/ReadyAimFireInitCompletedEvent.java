// Stand-in for the push SDK (proprietary, not served): posted on the event bus once the SDK is configured.
package com.renmelia.etpushsdk.event;

public class ReadyAimFireInitCompletedEvent {
    private final boolean ready;
    private final Exception exception;

    public ReadyAimFireInitCompletedEvent(boolean ready, Exception exception) {
        this.ready = ready;
        this.exception = exception;
    }

    public boolean isReadyAimFireReady() {
        return ready;
    }

    public Exception getException() {
        return exception;
    }
}
