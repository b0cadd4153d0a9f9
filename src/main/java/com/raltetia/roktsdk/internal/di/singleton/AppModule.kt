/*
 * Wires the SDK's objects into a lookup Module by registering one factory lambda per type, and
 * each lambda resolves its own dependencies through get, either by class or, for plain types like
 * String, Long and Boolean, by a string key. The constructor inputs feed the graph: the
 * application Context, the base URL and the config. The debug flag goes from DebugUtils into
 * Logger, and Logger then reaches the HTTP client and every request handler. Key strings and the
 * boxed classes used in get must match the ones used at registration, or lookup finds a different
 * entry.
 */
package com.raltetia.roktsdk.internal.di.singleton

import android.content.Context

import com.fullstory.FS
import com.google.gson.Gson
import com.raltetia.roktsdk.internal.api.RoktAPI
import com.raltetia.roktsdk.internal.requestutils.CloseRequestHandler
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler
import com.raltetia.roktsdk.internal.requestutils.ExecuteRequestHandler
import com.raltetia.roktsdk.internal.requestutils.InitRequestHandler
import com.raltetia.roktsdk.internal.requestutils.InitStatus
import com.raltetia.roktsdk.internal.requestutils.SchedulerProvider
import com.raltetia.roktsdk.internal.requestutils.SessionHandler
import com.raltetia.roktsdk.internal.util.AssetUtil
import com.raltetia.roktsdk.internal.util.DebugUtils
import com.raltetia.roktsdk.internal.util.DebugUtilsImpl
import com.raltetia.roktsdk.internal.util.FontManager
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.PreferenceUtil
import com.raltetia.roktsdk.internal.util.TimeProvider
import com.raltetia.roktsdk.internal.widget.ActivityObserver
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository

import app.lookup.Module

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal class AppModule(private val baseUrl: String, val appConfig: RoktAppConfig) : Module() {

    companion object {
        /**
         * Because it lives in the companion, one Gson is shared by every AppModule instance.
         */
        val gson: Gson = Gson()
    }

    init {

        bind<DebugUtils, DebugUtilsImpl>()
        provideModuleScoped<DebugUtilsImpl> { DebugUtilsImpl() }
        // The Context entry is the application taken from config, so PreferenceUtil,
        // ApplicationStateRepository, FontManager and the handlers all receive that object.
        provideModuleScoped(Context::class.java) { appConfig.application }
        provideModuleScoped<String>("BaseUrl") { baseUrl }
        provideModuleScoped<RoktAppConfig> { appConfig }
        provideModuleScoped<Long>("RequestTimeoutMillis") { 30000L }
        provideModuleScoped<Boolean>(
            "DebugBuild"
        ) {
            get(DebugUtils::class.java).isDebugBuild
        }
        // Boolean::class.javaObjectType picks the boxed class that the "DebugBuild" entry is
        // registered under, whereas Boolean::class.java would name the primitive boolean.
        provideModuleScoped<Logger> {
            Logger(
                get(Boolean::class.javaObjectType, "DebugBuild")
            )
        }

        provideModuleScoped<OkHttpClient> {
            // Network client
            provideNetworkClient(
                get(DebugUtils::class.java), get(Logger::class.java)
            )
        }

        provideModuleScoped<ApplicationStateRepository> {
            ApplicationStateRepository(get(Context::class.java))
        }
        provideModuleScoped<ActivityObserver> {
            ActivityObserver(get(ApplicationStateRepository::class.java))
        }

        // App Utils
        provideModuleScoped<SchedulerProvider> { SchedulerProvider() }
        // The execute, close and init handlers each receive InitStatus from this provider.
        provideModuleScoped<InitStatus> { InitStatus() }
        provideModuleScoped<PreferenceUtil> {
            PreferenceUtil(get(Context::class.java))
        }
        provideModuleScoped<TimeProvider> { TimeProvider() }
        provideModuleScoped<SessionHandler> {
            SessionHandler(
                get(PreferenceUtil::class.java),
                get(TimeProvider::class.java)
            )
        }

        // Requests
        provideModuleScoped<DiagnosticsRequestHandler> {
            // The diagnostics handler is built first here because the event, execute and init
            // handlers each take it as a dependency.
            DiagnosticsRequestHandler(
                get(RoktAPI::class.java),
                get(SchedulerProvider::class.java),
                get(Long::class.javaObjectType, "RequestTimeoutMillis"),
                get(Logger::class.java),
                get(SessionHandler::class.java)
            )
        }
        provideModuleScoped<EventRequestHandler> {
            EventRequestHandler(
                get(RoktAPI::class.java),
                get(SchedulerProvider::class.java),
                get(Long::class.javaObjectType, "RequestTimeoutMillis"),
                get(Logger::class.java),
                get(DiagnosticsRequestHandler::class.java),
                get(SessionHandler::class.java)
            )
        }

        provideModuleScoped<ExecuteRequestHandler> {
            ExecuteRequestHandler(
                get(RoktAPI::class.java),
                get(SchedulerProvider::class.java),
                get(InitStatus::class.java),
                get(ApplicationStateRepository::class.java),
                get(Logger::class.java),
                get(Context::class.java),
                get(PreferenceUtil::class.java),
                get(DiagnosticsRequestHandler::class.java),
                get(EventRequestHandler::class.java),
                get(SessionHandler::class.java)
            )
        }
        provideModuleScoped<CloseRequestHandler> {
            CloseRequestHandler(
                get(InitStatus::class.java),
                get(ApplicationStateRepository::class.java),
                get(Logger::class.java),
                get(Context::class.java)
            )
        }

        provideModuleScoped<AssetUtil> {
            AssetUtil()
        }

        provideModuleScoped<FontManager> {
            FontManager(
                get(Context::class.java),
                get(AssetUtil::class.java)
            )
        }

        // allowLimitedTracking is read from config once, when this lambda runs, and is passed as a
        // plain value rather than as the config object.
        provideModuleScoped<InitRequestHandler> {
            InitRequestHandler(
                get(RoktAPI::class.java),
                get(SchedulerProvider::class.java),
                get(InitStatus::class.java),
                get(ApplicationStateRepository::class.java),
                get(Logger::class.java),
                get(Context::class.java),
                get(PreferenceUtil::class.java),
                get(DiagnosticsRequestHandler::class.java),
                get(RoktAppConfig::class.java).allowLimitedTracking,
                get(SessionHandler::class.java)
            )
        }
    }

    private fun provideNetworkClient(
        debugUtils: DebugUtils,
        logger: Logger
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // The FS hook gets the builder before anything else is added, so any interceptors it adds
        // run ahead of the header interceptor, since OkHttp calls application interceptors in the
        // order they were added.
        FS.okhttp_addInterceptors(builder)
        // Passing cache(null) leaves the client with no response cache. Each of the three timeouts
        // is set to 30 seconds.
        builder
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .cache(null)
            .addInterceptor(getRequestHeaderInterceptor(logger))
        // These debug interceptors are added after the header interceptor, so the requests they
        // see already carry the headers it adds.
        val networkInterceptors = debugUtils.getNetworkInterceptors()
        for (networkInterceptor in networkInterceptors) {
            builder.addInterceptor(networkInterceptor)
        }
        return builder.build()
    }

    /**
     * The interceptor is given the logger and this module.
     */
    private fun getRequestHeaderInterceptor(logger: Logger): Interceptor {
        return RequestHeaderInterceptor(logger, this)
    }

}
