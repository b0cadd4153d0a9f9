/*
 * Holds the legacy SDK's settings and its dependency graph. The setters record environment,
 * framework type and logging before init. init then builds an ApplicationComponent from them and
 * wires up the logger, the activity observer and the init fonts. execute, close and
 * isExecuteSuccess reach the SDK through that component, so before init they do nothing or report
 * failure.
 */
package com.raltetia.roktsdk.internal.widget

import android.app.Activity
import android.app.Application
import app.domain.model.ExperienceModel
import app.domain.model.InitModel
import com.raltetia.roktsdk.RoktLegacy
import com.raltetia.roktsdk.WidgetLegacy
import com.raltetia.roktsdk.internal.di.singleton.ApplicationComponent
import com.raltetia.roktsdk.internal.di.singleton.RoktAppConfig
import com.raltetia.roktsdk.internal.requestutils.CloseRequestHandler
import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler
import com.raltetia.roktsdk.internal.util.Logger
import java.lang.ref.WeakReference

/**
 * The legacy SDK behind RoktLegacy. init builds its graph against the environment's server and
 * takes the init data (fonts) the layout SDK fetched; execute shows the placements it was handed.
 */
internal class RoktImplementation {
    /**
     * Null until the first init; each init replaces it with a new graph.
     */
    var appComponent: ApplicationComponent? = null
        private set
    var debugLogsEnabled: Boolean = false
        private set
    var environment: RoktLegacy.Environment? = null
    private var frameworkType: RoktLegacy.SdkFrameworkType = RoktLegacy.SdkFrameworkType.Android

    /**
     * Read only inside init, so an environment set after init takes effect at the next init. A
     * missing environment counts as Prod, and a Custom environment supplies its own URL.
     */
    private fun baseUrl(): String = when (val env = environment ?: RoktLegacy.Environment.Prod) {
        is RoktLegacy.Environment.Custom -> env.url
        RoktLegacy.Environment.Stage -> "https://mobile-api.stage.raltetia.com/"
        RoktLegacy.Environment.ProdDemo -> "https://mobile-api-demo.raltetia.com/"
        RoktLegacy.Environment.Test -> ""
        else -> "https://mobile-api.raltetia.com/"
    }

    fun init(roktTagId: String, appVersion: String, application: Application, initModel: InitModel?) {
        // frameworkType is captured here as well, so setFrameworkType must be called before init
        // to count.
        val component = ApplicationComponent(baseUrl(), RoktAppConfig(application, roktTagId, appVersion, frameworkType))
        appComponent = component
        component.get(Logger::class.java).enabled = debugLogsEnabled
        component.get(ActivityObserver::class.java).observe(application)
        // With map addition, initFontResponse wins where both maps share a font name; a null
        // initModel gives an empty map.
        component.get(InitRequestHandler::class.java).init(
            initModel?.fontMap.orEmpty() + initModel?.initFontResponse.orEmpty()
        )
    }

    fun init(roktTagId: String, appVersion: String, activity: Activity, initModel: InitModel?) {
        init(roktTagId, appVersion, activity.application, initModel)
        // Set directly because the observer only records an activity on its next resume, and this
        // activity may already be resumed.
        appComponent?.get(ApplicationStateRepository::class.java)?.currentActivity = WeakReference(activity)
    }

    @JvmName("applyEnvironment")
    fun setEnvironment(environment: RoktLegacy.Environment) {
        this.environment = environment
    }

    fun setFrameworkType(frameworkType: RoktLegacy.SdkFrameworkType) {
        this.frameworkType = frameworkType
    }

    fun setLoggingEnabled(enable: Boolean) {
        debugLogsEnabled = enable
        // The flag is kept for a later init and, if a graph already exists, applied to its logger
        // at once.
        appComponent?.get(Logger::class.java)?.enabled = enable
    }

    fun close() {
        appComponent?.get(CloseRequestHandler::class.java)?.close()
    }

    /**
     * True while the repository holds a state bag for this execute id.
     */
    fun isExecuteSuccess(executeId: String): Boolean =
        appComponent?.get(ApplicationStateRepository::class.java)?.getPlacementStateBag(executeId) != null

    fun execute(
        viewName: String,
        attributes: Map<String, String>?,
        callback: RoktLegacy.RoktLegacyCallback?,
        placeholders: Map<String, WeakReference<WidgetLegacy>>?,
        roktEventCallback: RoktLegacy.RoktLegacyEventCallback? = null,
        experienceModel: ExperienceModel? = null,
    ) {
        // Without init there is no graph, so the callback hears INIT_FAILED and the request stops
        // here.
        val component = appComponent ?: run {
            callback?.onUnload(RoktLegacy.UnloadReasons.INIT_FAILED)
            return
        }
        component.get(ExecuteRequestHandler::class.java)
            .execute(viewName, attributes, callback, placeholders, roktEventCallback, experienceModel)
    }
}
