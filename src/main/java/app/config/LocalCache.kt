package app.config

import com.raltetia.core.models.InitState

/** The SDK's state from init: its init state, ids and the server's feature flags. */
class LocalCache {
    /**
     * Only initState is volatile. It reads INIT_FAILED until setInitState runs.
     */
    @Volatile
    var initState: InitState = InitState.INIT_FAILED
    var accountId: String? = null
    var sessionToken: String? = null
    var retryCount: Int = 0
    val settings: MutableMap<String, Boolean> = mutableMapOf()

    fun currentInitState(): InitState = initState

    /**
     * Renamed on the JVM because the property already generates setInitState.
     */
    @JvmName("updateInitState")
    fun setInitState(state: InitState) {
        initState = state
    }

    /**
     * A flag the server never sent counts as disabled.
     */
    fun isEnabled(flag: String): Boolean = settings[flag] == true

    fun isFeatureEnabled(flag: String): Boolean = isEnabled(flag)
}
