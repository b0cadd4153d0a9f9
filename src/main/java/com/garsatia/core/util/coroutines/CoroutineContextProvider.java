package com.garsatia.core.util.coroutines;

import kotlin.Lazy;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import lazyinit.LazyFactory;

/**
 * Supplies coroutine dispatchers, each created lazily on first use.
 */
public class CoroutineContextProvider implements CoroutineContextSource {
    /**
     * Only ioLazy is read in this class, so the other dispatchers are never created here.
     */
    private final Lazy mainLazy = LazyFactory.create(() -> createMainDispatcher());
    private final Lazy ioLazy = LazyFactory.create(() -> createIoDispatcher());
    private final Lazy cpuLazy = LazyFactory.create(() -> createCpuDispatcher());
    private final Lazy unconfinedLazy = LazyFactory.create(() -> createUnconfinedDispatcher());
    private final Lazy limitedLazy = LazyFactory.create(() -> createLimitedDispatcher());

    private static final CoroutineDispatcher createUnconfinedDispatcher() {
        return Dispatchers.d();
    }

    private static final MainCoroutineDispatcher createMainDispatcher() {
        return Dispatchers.c();
    }

    // Same dispatcher as createCpuDispatcher, capped at 10 parallel tasks.
    private static final CoroutineDispatcher createLimitedDispatcher() {
        // limitedParallelism returns a view on the shared pool that never runs more than 10 tasks
        // at once, without adding any threads.
        return Dispatchers.a().limitedParallelism(10);
    }

    private static final CoroutineDispatcher createCpuDispatcher() {
        return Dispatchers.a();
    }

    private static final CoroutineDispatcher createIoDispatcher() {
        return Dispatchers.b();
    }

    /**
     * Every caller gets the dispatcher from Dispatchers.b(), the same instance each time.
     */
    @Override
    public CoroutineContext getContext() {
        return (CoroutineContext) ioLazy.getValue();
    }
}
