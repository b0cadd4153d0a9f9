/*
 * Registers the objects that one widget run needs, based on its activity and execute id. The
 * execute id selects a PlacementStateBag from ApplicationStateRepository. The placement view data,
 * view callback and event callback are read from that bag, and the session id is then read from
 * the view data. These values feed the navigation, error, footer, link and event helpers, which
 * are all passed into RoktWidgetViewModel. Types not registered here, such as
 * ApplicationStateRepository, PreferenceUtil and Logger, must come from elsewhere in the locator.
 */
package com.raltetia.roktsdk.internal.di.widget

import android.app.Activity
import com.raltetia.roktsdk.RoktLegacy
import com.raltetia.roktsdk.internal.requestutils.DiagnosticsRequestHandler
import com.raltetia.roktsdk.internal.requestutils.EventRequestHandler
import com.raltetia.roktsdk.internal.requestutils.PlacementViewCallBack
import com.raltetia.roktsdk.internal.requestutils.WidgetEventHandler
import com.raltetia.roktsdk.internal.util.Logger
import com.raltetia.roktsdk.internal.util.NavigationManager
import com.raltetia.roktsdk.internal.util.PreferenceUtil
import com.raltetia.roktsdk.internal.util.ViewErrorHandler
import com.raltetia.roktsdk.internal.util.WidgetAnimator
import com.raltetia.roktsdk.internal.viewdata.FooterViewData
import com.raltetia.roktsdk.internal.viewdata.PlacementViewData
import com.raltetia.roktsdk.internal.viewmodel.FooterViewModel
import com.raltetia.roktsdk.internal.viewmodel.LinkViewModel
import com.raltetia.roktsdk.internal.viewmodel.RoktWidgetViewModel
import com.raltetia.roktsdk.internal.widget.ApplicationStateRepository
import com.raltetia.roktsdk.internal.widget.PlacementStateBag
import app.lookup.Module

internal class WidgetModule(private val activity: Activity, private val executeId: String) : Module() {
    init {
        provideModuleScoped<Activity> { activity }
        // Registered under a name because a bare String type could not be told apart from the
        // session id, which is also a String.
        provideModuleScoped(name = "ExecuteId") { executeId }
        // The view data and both callbacks below are read from this bag, so each of them depends
        // on this executeId lookup.
        provideModuleScoped<PlacementStateBag> {
            get<ApplicationStateRepository>().getPlacementStateBag(
                executeId
            )
        }
        provideModuleScoped<PlacementViewData> { get<PlacementStateBag>().placementViewData }
        provideModuleScoped<PlacementViewCallBack> { get<PlacementStateBag>().viewCallback }
        provideModuleScoped<RoktLegacy.RoktLegacyEventCallback> { get<PlacementStateBag>().roktEventCallback }
        // Passes 9000 as the default when reading the clientTimeoutMilliseconds preference, and
        // exposes the result by name.
        provideModuleScoped(name = "RequestTimeoutMillis") {
            get<PreferenceUtil>().getLong(
                "clientTimeoutMilliseconds",
                9000
            )
        }
        // Resolved by name in ViewErrorHandler, LinkViewModel and WidgetEventHandler below.
        provideModuleScoped(name = "SessionId") { get<PlacementViewData>().sessionId }
        provideModuleScoped { get<PlacementViewData>().footerViewData }
        provideModuleScoped {
            ViewErrorHandler(
                get<DiagnosticsRequestHandler>(),
                get(name = "SessionId"),
            )
        }
        // The link, footer and widget view models below each receive this NavigationManager.
        provideModuleScoped {
            NavigationManager(
                get<Activity>(),
                get<Logger>(),
                get(name = "ExecuteId")
            )
        }
        provideModuleScoped {
            LinkViewModel(
                get<NavigationManager>(),
                get<DiagnosticsRequestHandler>(),
                get(name = "SessionId"),
            )
        }
        provideModuleScoped {
            FooterViewModel(
                get<FooterViewData>(),
                get<NavigationManager>(),
                get<ViewErrorHandler>()
            )
        }
        provideModuleScoped {
            WidgetEventHandler(
                get(name = "SessionId"),
                get<EventRequestHandler>()
            )
        }
        // The first, untyped get() takes its type from the view model's first constructor
        // parameter. The event callback uses getOrNull, so a callback that cannot be resolved is
        // passed as null.
        provideModuleScoped {
            RoktWidgetViewModel(
                get(),
                get<ApplicationStateRepository>(),
                get<FooterViewModel>(),
                get<ViewErrorHandler>(),
                get<WidgetEventHandler>(),
                get<DiagnosticsRequestHandler>(),
                get<PlacementViewCallBack>(),
                get<NavigationManager>(),
                getOrNull<RoktLegacy.RoktLegacyEventCallback>(),
            )
        }
        // Needs nothing else from this module.
        provideModuleScoped { WidgetAnimator() }
    }
}
