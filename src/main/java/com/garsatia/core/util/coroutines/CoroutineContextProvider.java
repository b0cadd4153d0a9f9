/*
 * Holds five dispatchers, each created by its own Lazy on first access and cached after that.
 * getContext, the only public method, returns the IO dispatcher as the CoroutineContextSource
 * context.
 */
package com.garsatia.core.util.coroutines;

import kotlin.Lazy;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.LazyKt;

public class CoroutineContextProvider implements CoroutineContextSource {
    /**
     * LazyKt.lazy synchronizes initialization by default, so concurrent first reads still create
     * each dispatcher once.
     */
    private final Lazy mainLazy = LazyKt.lazy(() -> createMainDispatcher());
    private final Lazy ioLazy = LazyKt.lazy(() -> createIoDispatcher());
    private final Lazy cpuLazy = LazyKt.lazy(() -> createCpuDispatcher());
    private final Lazy unconfinedLazy = LazyKt.lazy(() -> createUnconfinedDispatcher());
    private final Lazy limitedLazy = LazyKt.lazy(() -> createLimitedDispatcher());

    private static final CoroutineDispatcher createUnconfinedDispatcher() {
        return Dispatchers.getUnconfined();
    }

    private static final MainCoroutineDispatcher createMainDispatcher() {
        return Dispatchers.getMain();
    }

    // Same dispatcher as createCpuDispatcher, capped at 10 parallel tasks.
    private static final CoroutineDispatcher createLimitedDispatcher() {
        return Dispatchers.getDefault().limitedParallelism(10, null);
    }

    private static final CoroutineDispatcher createCpuDispatcher() {
        return Dispatchers.getDefault();
    }

    private static final CoroutineDispatcher createIoDispatcher() {
        return Dispatchers.getIO();
    }

    /**
     * Every caller gets the dispatcher from Dispatchers.getIO(), the same instance each time.
     */
    @Override
    public CoroutineContext getContext() {
        // The cast is needed because the Lazy is raw; a dispatcher is itself a CoroutineContext.
        return (CoroutineContext) ioLazy.getValue();
    }
}
