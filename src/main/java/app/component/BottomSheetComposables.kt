/*
 * Wraps BottomSheetContent once as a shared composable lambda, passing the same number its trace
 * start uses.
 */
package app.component

import androidx.compose.runtime.Composer
import compose.ComposableLambdas

object BottomSheetComposables {

    val contentLambda: (Composer, Int) -> Unit = ComposableLambdas.composableLambdaInstance(
        2021146605,
        false,
        BottomSheetContent
    )
}
