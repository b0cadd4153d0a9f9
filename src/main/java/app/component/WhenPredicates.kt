package app.component

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import app.modifier.ComponentModel
import app.modifier.CopyCondition
import app.modifier.ModeCondition
import app.modifier.StaticCondition
import app.modifier.UiCondition
import com.raltetia.modelmapper.uimodel.WhenUiPredicate
import com.raltetia.roktux.ThemeMode
import com.raltetia.roktux.viewmodel.layout.OfferUiState

/**
 * Whether all predicates hold for the offer at offerIndex: dark mode as isDarkMode, breakpoints
 * against the screen width in dp, position against the offer being drawn (each distribution draws an
 * offer's variant with that offer as current), progression against the shown offer, custom and
 * domain states against the layout's custom states.
 */
@Composable
fun whenPredicatesMet(
    predicates: List<WhenUiPredicate>,
    offerIndex: Int,
    isLastComponent: Boolean,
    offerState: OfferUiState,
): Boolean {
    // Both locals are read before any predicate runs, so every composition reads them whatever
    // predicates are present.
    val isDark = isDarkMode()
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // An empty list holds. A value that is not an integer fails its predicate, and a custom state
    // that is not set counts as 0.
    return predicates.all { predicate ->
        when (predicate) {
            is WhenUiPredicate.DarkMode -> (isDark == predicate.value) == (predicate.condition == ModeCondition.Is)
            is WhenUiPredicate.Breakpoint -> compare(screenWidth, predicate.value.toIntOrNull(), predicate.condition)
            is WhenUiPredicate.Position ->
                compare(offerState.currentOfferIndex, predicate.value.toIntOrNull(), predicate.condition)
            is WhenUiPredicate.Progression ->
                compare(offerState.currentOfferIndex, predicate.value.toIntOrNull(), predicate.condition)
            is WhenUiPredicate.CustomState ->
                compare(offerState.customState[predicate.value] ?: 0, predicate.input, predicate.condition)
            is WhenUiPredicate.DomainState ->
                compare(offerState.customState[predicate.value] ?: 0, predicate.input, predicate.condition)
            is WhenUiPredicate.StaticBoolean -> predicate.value == (predicate.condition == StaticCondition.IsTrue)
            is WhenUiPredicate.StaticString ->
                (predicate.input == predicate.value) == (predicate.condition == ModeCondition.Is)
            is WhenUiPredicate.CreativeCopy ->
                !offerState.creativeCopy[predicate.input].isNullOrEmpty() == (predicate.condition == CopyCondition.Exists)
        }
    }
}

/** The host's colour mode (DisplayConfig.colorMode), provided around each plugin's layout. */
val LocalThemeMode = staticCompositionLocalOf { ThemeMode.SYSTEM }

/** Dark where the host says DARK, light where it says LIGHT, else as the device is. */
@Composable
fun isDarkMode(): Boolean = when (LocalThemeMode.current) {
    // Only SYSTEM and any other mode follow the device setting.
    ThemeMode.DARK -> true
    ThemeMode.LIGHT -> false
    else -> isSystemInDarkTheme()
}

/** The When renderer's name for whenPredicatesMet. */
@Composable
fun evaluate(predicates: List<WhenUiPredicate>, offerIndex: Int, isLastComponent: Boolean, offerState: OfferUiState) =
    whenPredicatesMet(predicates, offerIndex, isLastComponent, offerState)

/**
 * A missing expected value fails every condition, IsNot included.
 */
private fun compare(actual: Int, expected: Int?, condition: UiCondition): Boolean {
    if (expected == null) return false
    // Comparisons are strict: a width of 600 is neither above nor below 600.
    return when (condition) {
        UiCondition.Is -> actual == expected
        UiCondition.IsNot -> actual != expected
        UiCondition.IsAbove -> actual > expected
        UiCondition.IsBelow -> actual < expected
    }
}

/** The component whose flex settings place it in its parent: a When's first child stands for the When. */
fun unwrapModel(model: ComponentModel): ComponentModel =
    if (model is ComponentModel.Branch) model.children.firstOrNull()?.let(::unwrapModel) ?: model else model

/**
 * Nested Branches unwrap through their first children; a Branch with no children stands for
 * itself.
 */
fun ComponentModel.unwrap(): ComponentModel = unwrapModel(this)
