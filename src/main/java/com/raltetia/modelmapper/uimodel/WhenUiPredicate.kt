/*
 * Gives the UI form of a When predicate. Each variant pairs a condition type (UiCondition,
 * CopyCondition, ModeCondition or StaticCondition) with a String or Boolean value, and
 * CreativeCopy, CustomState, DomainState and StaticString also carry an input.
 */
package com.raltetia.modelmapper.uimodel

import app.modifier.CopyCondition
import app.modifier.ModeCondition
import app.modifier.StaticCondition
import app.modifier.UiCondition

/**
 * A When predicate as the UI evaluates it (mapped from WhenPredicate by mapPredicate).
 */
sealed class WhenUiPredicate {
    data class Breakpoint(val condition: UiCondition, val value: String) : WhenUiPredicate()
    data class CreativeCopy(val condition: CopyCondition, val input: String) : WhenUiPredicate()
    data class CustomState(val condition: UiCondition, val value: String, val input: Int) : WhenUiPredicate()
    data class DarkMode(val condition: ModeCondition, val value: Boolean) : WhenUiPredicate()
    data class DomainState(val condition: UiCondition, val value: String, val input: Int) : WhenUiPredicate()
    data class Position(val condition: UiCondition, val value: String) : WhenUiPredicate()
    data class Progression(val condition: UiCondition, val value: String) : WhenUiPredicate()
    data class StaticBoolean(val condition: StaticCondition, val value: Boolean) : WhenUiPredicate()
    /**
     * Unlike the other variants, input comes first here, so positional construction must follow
     * this order.
     */
    data class StaticString(val input: String, val condition: ModeCondition, val value: String) : WhenUiPredicate()
}
