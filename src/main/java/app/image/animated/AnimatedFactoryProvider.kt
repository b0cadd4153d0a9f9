/*
 * Lazily builds a single AnimatedFactory by looking up a constructor through reflection and
 * invoking it with the given bitmap, frame, cache and executor arguments, then keeps it for later
 * calls. Any Throwable thrown by the lookup or the invocation is swallowed, so the call returns
 * null and a later call tries again. Once a factory exists, every later call returns it and
 * ignores its arguments.
 */
package app.image.animated

import app.image.bitmaps.PlatformBitmapFactory
import app.image.cache.FrameCache
import app.image.drawable.DrawableFrameFactory
import app.common.executors.AnimationExecutorService
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.animated.factory.AnimatedFactory
import java.util.concurrent.ExecutorService

object AnimatedFactoryProvider {
    private var initialized = false
    private var factory: AnimatedFactory? = null

    @JvmStatic
    fun createAnimatedFactory(
        platformBitmapFactory: PlatformBitmapFactory,
        drawableFrameFactory: DrawableFrameFactory,
        frameCache: FrameCache,
        enableFrameCache: Boolean,
        enableBitmapReuse: Boolean,
        maxFrames: Int,
        threadCount: Int,
        service: ExecutorService
    ): AnimatedFactory? {
        if (!initialized) {
            try {
                val ctor = AnimatedFactoryV2Impl::class.java.getConstructor(
                    PlatformBitmapFactory::class.java, DrawableFrameFactory::class.java, FrameCache::class.java,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, AnimationExecutorService::class.java
                )
                factory = ctor.newInstance(platformBitmapFactory, drawableFrameFactory, frameCache, enableFrameCache, enableBitmapReuse, maxFrames, threadCount, service) as AnimatedFactory
            } catch (e: Throwable) {
                // fallthrough
            }
            // The flag is set only after construction succeeds, so a failed attempt leaves the
            // next call free to retry.
            if (factory != null) initialized = true
        }
        return factory
    }
}
