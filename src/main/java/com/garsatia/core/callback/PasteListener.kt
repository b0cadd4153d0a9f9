package com.garsatia.core.callback

import android.text.Editable
import android.text.TextWatcher
import com.garsatia.core.GarsatiaSDK
import com.garsatia.core.util.logging.AppLogger

class PasteListener(
    //Value for the pageTitle attribute which is sent with paste event report
    val pageTitle: String? = null,
    private val pasteEvent: OnPaste? = null
) : TextWatcher {

    interface OnPaste {
        fun pasted()
    }

    override fun afterTextChanged(s: Editable) {
        // Do nothing, we want to calculate these in the onTextChanged callback
    }

    private lateinit var previous: CharSequence

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Copies the text before the edit, because s is the live Editable and changes before
        // onTextChanged runs. This relies on beforeTextChanged always being called first, or the
        // lateinit read below throws.
        previous = s.subSequence(s.indices)
        AppLogger.debug(
                TAG, "Before Text Changed: length " + s.length + "\n" + "cursor: " + start + " before: " + count + " after: " + after
        )
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        AppLogger.debug(
                TAG, "After Text Changed: length " + s.length + "\n" + "cursor: " + start + " before: " + before + " after: " + count
        )
        // Compares the whole text before and after the edit; the start, before and count arguments
        // are only logged. The result is kept in pasteDetected.
        pasteDetected = isPaste(previous, s)
        if (pasteDetected) {
            // User has pasted something in this textbox, send an event to report it
            GarsatiaSDK.getSharedInstance(object : GarsatiaSuccessCallback<GarsatiaSDK>() {
                override fun success(result: GarsatiaSDK?) {
                    // Reports the inserted text only, the part the clipboard holds. It is sent
                    // only once the shared SDK instance is delivered; a failure is ignored
                    // by GarsatiaSuccessCallback.
                    result?.trackPaste(pageTitle, s.subSequence(start, start + count).toString())
                }
            })

            // callback
            pasteEvent?.pasted()
        }
    }

    private var pasteDetected = false

    /**
     * Whether the changed text was the result of a paste operation or not.
     *
     * @return true, if a paste operation was detected
     */
    private fun isPaste(
        previous: CharSequence,
        next: CharSequence
    ): Boolean {
        // Positive means characters were added. For example, "ab" to "abcd" gives 2 and counts as
        // a paste; "ab" to "abc" gives 1 and falls through to sumSequence.
        val sizeChange = next.length - previous.length
        if (sizeChange >= 2) {
            // Two or more characters added in a single change are treated as a paste
            return true
        } else if (sizeChange >= 0) {
            // This likely means the user typed a single letter, so compare both strings to decide
            return sumSequence(next, previous)
        } else {
            // The new string is shorter than the old one, the user has *probably* deleted or
            // selected-and-replaced characters.
            if (previous.startsWith(next)
                || previous.endsWith(next)
                || !sumSequence(previous, next)) {
                // The new string has been cut from one end of the old one or deleted
                // Characters have been removed from the same substring or replaced
                // with a different substring.
                // This is most likely a cut or delete operation
                return false
            }
        }
        // Reached only when the text got shorter but is neither a prefix nor a suffix of the old
        // text, and sumSequence found more than one unmatched character.
        return true
    }

    /**
     * Returns true when string1 differs from string2 by more than one character that cannot be
     * explained as a single contiguous insertion.
     */
    private fun sumSequence(
        string1: CharSequence,
        string2: CharSequence
    ): Boolean {
        // offset is how far string2 has been matched in order. offsetStreak counts string1
        // characters that had no match.
        var offset = 0
        var offsetStreak = 0
        // Walk string1, advancing through string2 on every matching character
        for (i in 0 until string1.length) {

            // A greedy in-order match. For example, string1 "abXc" against string2 "abc" matches
            // a, b and c, leaving X unmatched, so offsetStreak is 1.
            if (offset < string2.length && string1[i] == string2[offset]) {
                offset++
            } else {
                // Character of string1 not matched in string2
                offsetStreak++
            }
        }

        // String 1 being the supposed pasted value
        // check that the remaining characters aren't identical
        val terminal = (0 until string1.length).firstOrNull { it >= string2.length || string1[it] != string2[it] }
            ?: string1.length
        // Treats the change as a single contiguous insertion only when the length difference
        // equals the unmatched count and the leading and trailing parts line up. The terminal
        // bound check keeps subSequence in range.
        if ((string1.length - string2.length != offsetStreak || terminal > string2.length || string1.subSequence(
                0, terminal
            ) != string2.subSequence(0, terminal) || string1.subSequence(
                terminal + offsetStreak, string1.length
            ) != string2.subSequence(terminal, string2.length))
            && offsetStreak > 1) {
            // Needs at least two unmatched characters, so a single typed or replaced character
            // never counts. For "abXc" against "abc" the streak is 1, so this returns false.
            return true
        }

        return false
    }

    companion object {
        /**
         * canonicalName is null for local and anonymous classes, so simpleName is used as the
         * fallback.
         */
        private val TAG = PasteListener::class.java.canonicalName
            ?: PasteListener::class.java.simpleName
    }
}
