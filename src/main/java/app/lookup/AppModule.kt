/*
 * Registers the app's dependencies with the Module base class in its init block: the application
 * context, IO and MAIN dispatchers, the process lifecycle, a DIAGNOSTIC coroutine scope and the
 * font components. Several factories look up other entries with this[type] or this[type, name];
 * the scope needs the MAIN dispatcher, and FontHost needs Context and Lifecycle. Identifier and
 * TaskDispatcher are bound to resolvers that hand back the FontHost and FontFileRegistry entries.
 */
package app.lookup

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.font.Identifier
import app.font.TaskDispatcher
import app.config.LocalCache
import com.fullstory.FS
import app.font.FontAnalytics
import app.font.FontDownloader
import app.font.FontFileRegistry
import app.font.FontHost
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class AppModule(
    val context: Context,
    val fontFilePathMap: Map<String, String>,

): Module() {

    /**
     * Prints the stack trace of any exception reaching it, then logs through FS; the DIAGNOSTIC
     * scope uses it.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            FS.log_d("", Unit.toString())
        }
    }

    init {

        // Uses the application context rather than the passed one, which may be an Activity.
        provideModuleScoped(Context::class.java) { context.applicationContext }

        provideModuleScoped(CoroutineDispatcher::class.java, name = "IO") { Dispatchers.IO }

        provideModuleScoped(CoroutineDispatcher::class.java, name = "MAIN") { Dispatchers.Main }

        provideModuleScoped(Lifecycle::class.java) { ProcessLifecycleOwner.get().lifecycle }

        provideModuleScoped(CoroutineScope::class.java, name = "DIAGNOSTIC") {
            // With a SupervisorJob, one failing child does not cancel the others; its exception
            // goes to exceptionHandler, and work runs on MAIN.
            CoroutineScope(
                SupervisorJob()
                    .plus(this[CoroutineDispatcher::class.java, "MAIN"])
                    .plus(exceptionHandler)
            )
        }

        // Identifier lookups return what the locator holds for FontHost.
        provide(Identifier::class.java, HostAccessor)

        provideModuleScoped(FontHost::class.java) {
            FontHost(this[Context::class.java], this[Lifecycle::class.java])
        }

        // TaskDispatcher lookups return what the locator holds for FontFileRegistry.
        provide(TaskDispatcher::class.java, FontCacheAccessor)

        provideModuleScoped(FontFileRegistry::class.java) {
            FontFileRegistry(fontFilePathMap)
        }

        provideModuleScoped(LocalCache::class.java) {
            LocalCache()
        }

        provideModuleScoped(FontAnalytics::class.java) {
            FontAnalytics(this[Context::class.java])
        }

        provideModuleScoped(FontDownloader::class.java) {
            FontDownloader(this[Context::class.java])
        }
    }

    ///////////////////////////////////////////////////
    // COMPONENTS
    ///////////////////////////////////////////////////

    object HostAccessor : Resolver {
        override fun get(component: DependencyLocator): Any? {
            return component[FontHost::class.java]
        }
    }

    object FontCacheAccessor : Resolver {
        override fun get(component: DependencyLocator): Any? {
            return component[FontFileRegistry::class.java]
        }
    }

    companion object

}
