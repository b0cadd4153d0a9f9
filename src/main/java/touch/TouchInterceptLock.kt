/*
 * Claims touches for one locked view id through a React Native intercept listener and, while
 * locked, stops the given parent from intercepting them; unlock clears both.
 */
package touch

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import com.facebook.react.touch.OnInterceptTouchEventListener

class TouchInterceptLock : OnInterceptTouchEventListener {
    private var parent: ViewParent? = null

    @Volatile
    private var lockedId: Int = View.NO_ID

    private fun releaseParent() {
        parent?.requestDisallowInterceptTouchEvent(false)
        parent = null
    }

    /**
     * Intercepts all events except ACTION_UP, and only for the view whose id matches the lock;
     * NO_ID means nothing is intercepted.
     */
    override fun onInterceptTouchEvent(view: ViewGroup, event: MotionEvent): Boolean {
        val id = lockedId
        return id != View.NO_ID && event.action != MotionEvent.ACTION_UP && view.id == id
    }

    fun unlock() {
        lockedId = View.NO_ID
        releaseParent()
    }

    // Locks touches to the view with the given id and stops the given parent from intercepting them.
    fun lockTo(id: Int, parent: ViewParent?) {
        lockedId = id
        // Releases the earlier parent first so it is not left blocked.
        releaseParent()
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true)
            this.parent = parent
        }
    }
}
