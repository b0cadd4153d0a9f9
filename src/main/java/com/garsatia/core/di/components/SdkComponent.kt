/*
 * Defines an injector component built from an Android Context: createComponent delegates to
 * DatabaseComponents.factory().buildComponent(context), and SdkComponentBuilder declares that same
 * build step, while inject receives any target object.
 */
package com.garsatia.core.di.components

import android.content.Context
import app.inject.Injector

interface SdkComponent : Injector {

    override fun inject(target: Any)

    /**
     * the SDK component factory
     */
    companion object SdkComponentFactory {
        fun createComponent(context: Context): SdkComponent {
            return DatabaseComponents.factory()
                .buildComponent(context)
        }
    }

    interface SdkComponentBuilder {
        /**
         * Creates this component
         */
        fun buildComponent(context: Context): SdkComponent
    }

}
