/*
 * Holds the layout model factory that NavHostBuilder uses to render each grouped offer item.
 */
package app.component

internal class GroupedDistributionComponent(internal val layoutModelFactory: LayoutUiModelFactory)
