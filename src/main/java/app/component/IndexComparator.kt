/*
 * Compares triples by their Int first element only, so image and URL never affect order.
 */
package app.component

import app.modifier.ComponentModel

// Orders entries by their original index
class IndexComparator : Comparator<Triple<Int, ComponentModel.Image, String>> {
    override fun compare(
        a: Triple<Int, ComponentModel.Image, String>,
        b: Triple<Int, ComponentModel.Image, String>
    ): Int {
        // For example, 2 against 5 gives a negative result.
        return compareValues(a.first, b.first)
    }
}
