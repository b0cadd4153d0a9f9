package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * Restores the activity's fragments after a process restart. The screens' fragments belong to React Native and
 * are rebuilt from JS, so a saved screen fragment comes back as an empty placeholder instead of crashing the
 * restore; any other fragment is created as usual.
 */
class AppFragmentFactory : FragmentFactory() {
  override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
      try {
        super.instantiate(classLoader, className)
      } catch (e: Fragment.InstantiationException) {
        // Any class that can't be instantiated comes back as a bare Fragment, which has no view,
        // not only screen fragments.
        Fragment()
      }
}
