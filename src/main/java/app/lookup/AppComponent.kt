package app.lookup

import android.content.Context

/** The root component: the app-wide bindings of AppModule, no parents. */
class AppComponent(
    context: Context,
    fontFilePathMap: Map<String, String>
) : DependencyLocator(listOf(AppModule(context, fontFilePathMap)))
