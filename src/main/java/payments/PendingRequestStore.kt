/*
 * Persists at most one pending PayPal launch and one pending Venmo launch as strings in a private
 * SharedPreferences file. Each put stores the launch's pendingRequest under a fixed key, replacing
 * any earlier value. Each get rebuilds a launch-success object from that string, or returns null
 * when nothing is stored, and each clear removes the key.
 */
package payments

import android.content.Context
import paypal.PayPalLaunchResult
import venmo.VenmoLaunchResult

/**
 * Keeps the pending PayPal and Venmo launches in the app's preferences, so a return to the app finds them even
 * when the activity (or the process) was recreated during the browser or Venmo round trip.
 */
object PendingRequestStore {
  private const val PREFS = "payments.pending_requests"
  private const val PAYPAL = "paypal"
  private const val VENMO = "venmo"

  /**
   * Looked up on each call; Android hands back the same preferences instance for the same file
   * name.
   */
  private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

  /**
   * apply writes to disk in the background, but a get right after it already sees the change,
   * because the in-memory copy updates at once.
   */
  @JvmStatic fun clearPayPalRequest(context: Context) = prefs(context).edit().remove(PAYPAL).apply()

  @JvmStatic fun clearVenmoRequest(context: Context) = prefs(context).edit().remove(VENMO).apply()

  @JvmStatic
  fun getPayPalRequest(context: Context): PayPalLaunchResult.PayPalLaunchSuccess? =
      prefs(context).getString(PAYPAL, null)?.let { PayPalLaunchResult.PayPalLaunchSuccess(it) }

  @JvmStatic
  fun getVenmoRequest(context: Context): VenmoLaunchResult.VenmoLaunchSuccess? =
      prefs(context).getString(VENMO, null)?.let { VenmoLaunchResult.VenmoLaunchSuccess(it) }

  @JvmStatic
  fun putPayPalRequest(context: Context, launch: PayPalLaunchResult.PayPalLaunchSuccess) =
      prefs(context).edit().putString(PAYPAL, launch.pendingRequest).apply()

  @JvmStatic
  fun putVenmoRequest(context: Context, launch: VenmoLaunchResult.VenmoLaunchSuccess) =
      prefs(context).edit().putString(VENMO, launch.pendingRequest).apply()
}
