/*
 * Groups a session's identifiers and token with an optional page id, placement context, plugins
 * and options.
 */
package app.modifier

data class ExperienceModel(
    val sessionId: String,
    val token: String,
    val pageId: String?,
    val placementContext: PlacementContext,
    val plugins: Jh.c_2<String>,
    val options: TextStatsEvent,
)
