package app.context

import android.content.Context
import android.content.ContextWrapper

object ContextHelper {
    /** Walks the [ContextWrapper] chain of [containingContext] until a context of type [clazz] is found. */
    @JvmStatic
    fun <T> findContext(containingContext: Context?, clazz: Class<T>): T? {
        var context: Context? = containingContext
        // A null start context fails isInstance and is not a wrapper, so the result is null.
        while (!(clazz.isInstance(context))) {
            context = if (context is ContextWrapper) {
                val baseContext: Context? = context.getBaseContext()
                // A wrapper whose base is itself would loop forever; stop and report not found.
                if (context === baseContext) return null
                baseContext
            } else {
                return null
            }
        }
        return context as T
    }
}
