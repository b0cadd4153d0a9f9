/*
 * Wraps a one-argument function as an androidx Observer. onChanged simply invokes the function,
 * and equality and hashing come from the function itself rather than from the wrapper.
 */
package com.raltetia.roktsdk

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

// Adapts a plain function to a LiveData observer, comparing equal by the wrapped function.
internal class WidgetLegacySamAndroidxLifecycleObserverClosure0<T>(private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Equality needs the other object to be both an Observer and a FunctionAdapter, so two
        // wrappers around the same function instance count as one observer.
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Hashing the delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(t: T) {
        function.invoke(t)
    }

}
