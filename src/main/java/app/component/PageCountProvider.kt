/*
 * Reports the page count as the size of the supplied list.
 */
package app.component

internal class PageCountProvider(private val selectedUrlsWithPositions: List<Any?>) :
    Function0<Int> {
    override fun invoke(): Int {
        return selectedUrlsWithPositions.size
    }
}
