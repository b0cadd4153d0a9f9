package app.lookup

/**
 * A set of bindings. provide registers a resolver that runs on every lookup; provideModuleScoped
 * runs its factory once, on first lookup (LazyInstance), with the requesting component as receiver.
 */
abstract class Module {
    private val bindings = HashMap<Pair<Class<*>, String?>, Resolver>()

    fun provide(cls: Class<*>, resolver: Resolver, name: String? = null) {
        // A later binding for the same class and name replaces the earlier one.
        bindings[cls.kotlin.javaObjectType to name] = resolver
    }

    fun <T> provideModuleScoped(cls: Class<T>, name: String? = null, factory: DependencyLocator.() -> T?) {
        // Whichever component asks first builds the instance, and every later component that
        // reaches this module gets that same instance.
        val instance = LazyInstance { component -> component.factory() }
        provide(cls, Resolver { component -> instance.get(component) }, name)
    }

    inline fun <reified T> provideModuleScoped(name: String? = null, noinline factory: DependencyLocator.() -> T?) {
        @Suppress("UNCHECKED_CAST")
        provideModuleScoped(classOf<T>() as Class<T>, name, factory)
    }

    /** Lookups of I resolve to the binding of Impl. */
    inline fun <reified I, reified Impl> bind(name: String? = null) {
        val impl = classOf<Impl>()
        // Impl is looked up from the requesting component with the same name, so a missing Impl
        // binding throws IllegalStateException there.
        provide(classOf<I>(), Resolver { component -> component[impl, name] }, name)
    }

    /** Primitive and boxed classes (Long::class.java, Long::class.javaObjectType) are one key. */
    fun get(cls: Class<*>, qualifier: String?): Resolver? = bindings[cls.kotlin.javaObjectType to qualifier]
}

/** A binding written as a lambda over the requesting component. */
fun interface Provider : Resolver
