/*
 * Resolves dependencies for a component. It passes itself to ComponentLocator.find as a
 * one-element list, then asks the found resolver for the instance with this component as the
 * requester. get throws when no binding exists, while findOrNull and getOrNull return null.
 */
package app.lookup

import kotlin.reflect.KClass
import kotlin.reflect.typeOf

/**
 * A component: resolves a type (and optional name) from its own modules first, then from its
 * parent components, depth first (ComponentLocator).
 */
open class DependencyLocator(
    modules: List<Module>,
    parents: List<DependencyLocator> = emptyList()
) {
    @get:JvmName("getModules\$core_release")
    internal val modules: List<Module> = modules

    @get:JvmName("getParentComponents\$core_release")
    internal val parentComponents: List<DependencyLocator> = parents

    fun findOrNull(cls: Class<*>, name: String? = null): Any? =
        ComponentLocator.find(listOf(this), cls, name)?.get(this)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(cls: Class<T>, name: String? = null): T {
        // The message names the class and, when given, the qualifier in parentheses, e.g. "No
        // binding for kotlinx.coroutines.CoroutineDispatcher (IO)".
        val resolver = ComponentLocator.find(listOf(this), cls, name)
            ?: throw IllegalStateException("No binding for ${cls.name}${name?.let { " ($it)" } ?: ""}")
        return resolver.get(this) as T
    }

    inline fun <reified T> get(name: String? = null): T = get(classOf<T>(), name) as T

    inline fun <reified T> getOrNull(name: String? = null): T? = findOrNull(classOf<T>(), name) as T?
}

/**
 * Takes the class from typeOf's classifier, so a generic type such as List<String> yields the raw
 * java.util.List.
 */
@PublishedApi
internal inline fun <reified T> classOf(): Class<*> = (typeOf<T>().classifier as KClass<*>).java
