package utils

/**
 * Only leading and trailing whitespace is removed; inner spaces and letter case stay.
 */
object ViewNames {
    /** Listener keys are view names; surrounding blanks are not part of the name. */
    fun normalize(viewName: String): String = viewName.trim()
}
