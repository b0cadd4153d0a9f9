/*
 * Wraps a Function0 as an okhttp concurrent Task that runs the function once. Returning -1 from
 * runOnce tells the task queue not to schedule it again.
 */
package app.task;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.concurrent.Task;

public final class FunctionTask extends Task {
    final Function0 action;

    public FunctionTask(String name, boolean cancelable, Function0 action) {
        super(name, cancelable);
        this.action = action;
    }

    @Override
    public long runOnce() {
        this.action.invoke();
        return -1;
    }
}
