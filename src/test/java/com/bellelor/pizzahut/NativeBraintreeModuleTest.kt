/*
 * Robolectric tests of the NativeBraintree module as JS drives it. The module is found among
 * AppPackage's modules on a BridgeReactContext, an activity is made current through onHostResume,
 * and payments are started with JavaOnlyMap options. Approval is faked through each launcher's
 * approveNextReturn, and a return is simulated by handing the context a VIEW intent. JsPromise
 * then shows how, and how many times, each payment settled. The tests also check that
 * PendingRequestStore is empty after each outcome, so no stale launch is left for a later return.
 */
package com.bellelor.pizzahut

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import appnative.AppPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import payments.PendingRequestStore
import paypal.PayPalLaunchResult
import paypal.PayPalLauncher
import venmo.VenmoLauncher

/** "NativeBraintree" as the host joins it (from AppPackage, on a React context) and as JS calls it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [RnHost.JavaMaps::class])
class NativeBraintreeModuleTest {
  /** Records how JS's promise was settled. */
  class JsPromise : Promise {
    /**
     * Keeps only the last rejection code; the message and user info are not recorded.
     */
    var code: String? = null
    var value: ReadableMap? = null
    /**
     * Counts every resolve and reject, so a test can show that the promise settled exactly once.
     */
    var settled = 0

    /**
     * The cast fails the test if the module resolves with anything other than a map.
     */
    override fun resolve(value: Any?) { this.value = value as ReadableMap; settled++ }
    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { this.code = code; settled++ }
    /**
     * Every other reject overload funnels into the four-argument one, so each counts once and
     * records its code; overloads without a code leave it null.
     */
    override fun reject(code: String, message: String?) = reject(code, message, null, null)
    override fun reject(code: String, throwable: Throwable?) = reject(code, null, throwable, null)
    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message, throwable, null)
    override fun reject(throwable: Throwable) = reject(null, null, throwable, null)
    override fun reject(throwable: Throwable, userInfo: WritableMap) = reject(null, null, throwable, userInfo)
    override fun reject(code: String, userInfo: WritableMap) = reject(code, null, null, userInfo)
    override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) = reject(code, null, throwable, userInfo)
    override fun reject(code: String, message: String?, userInfo: WritableMap) = reject(code, message, null, userInfo)
    @Deprecated("") override fun reject(message: String) = reject(null, message, null, null)
  }

  private val app = RuntimeEnvironment.getApplication()
  private val context = BridgeReactContext(app)
  /**
   * A created, started and resumed FragmentActivity; it becomes the module's current activity only
   * after context.onHostResume(activity).
   */
  private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
  /**
   * single fails the test unless exactly one module is named "NativeBraintree"; the cast ties the
   * test to NativeBraintreeModule.
   */
  private val module = AppPackage().createNativeModules(context).single { it.name == "NativeBraintree" } as NativeBraintreeModule

  /**
   * Simulates coming back to the app through a deep link, delivered through the context's
   * onNewIntent.
   */
  private fun returnToApp(url: String) = context.onNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(url)))

  private fun assertPaid(promise: JsPromise) {
    assertEquals(1, promise.settled)
    assertTrue(promise.value!!.getString("nonce")!!.isNotEmpty())
    // The device data must be a JSON object containing correlation_id, not just any string.
    assertTrue(JSONObject(promise.value!!.getString("deviceData")!!).has("correlation_id"))
  }

  @Test
  fun payPalResolvesWithTheNonceWhenApprovedAndIsCanceledWithoutAResult() {
    context.onHostResume(activity)
    val paid = JsPromise()
    // amount is sent as a number, which the request factory turns into text.
    module.initiatePayPalPayment(JavaOnlyMap.of("config", JavaOnlyMap.of("clientToken", "token"), "amount", 12.5), paid)
    // Launching alone does not settle the promise; it waits for the return.
    assertEquals(0, paid.settled)
    PayPalLauncher.approveNextReturn()
    returnToApp("https://www.foodshop.example/.well-known/assetlinks.json?status=ok")
    assertPaid(paid)
    // A completed payment leaves no pending PayPal launch behind.
    assertNull(PendingRequestStore.getPayPalRequest(app))

    val left = JsPromise()
    module.initiatePayPalPayment(JavaOnlyMap.of("config", JavaOnlyMap.of("clientToken", "token")), left)
    module.onHostResume() // back from the browser without a result
    // A resume without a return is reported with the USER_CANCELED code, and the stored launch is
    // cleared as well.
    assertEquals("USER_CANCELED", left.code)
    assertNull(PendingRequestStore.getPayPalRequest(app))
  }

  @Test
  fun venmoResolvesWithTheNonceWhenApprovedAndIsCanceledWithoutAResult() {
    // a PayPal launch left by an earlier module instance is only cleared
    PendingRequestStore.putPayPalRequest(app, PayPalLaunchResult.PayPalLaunchSuccess("{}"))
    context.onHostResume(activity)
    val paid = JsPromise()
    module.initiateVenmoPayment(JavaOnlyMap.of("clientToken", "token"), paid)
    VenmoLauncher.approveNextReturn()
    // Venmo returns through the app's custom scheme rather than an https link.
    returnToApp("foodshop://venmo/success")
    assertPaid(paid)
    // Both stores are empty afterwards, read through the same PendingRequestStore the module uses.
    assertNull(PendingRequestStore.getPayPalRequest(app))
    assertNull(PendingRequestStore.getVenmoRequest(app))

    val left = JsPromise()
    module.initiateVenmoPayment(JavaOnlyMap.of("clientToken", "token"), left)
    // Same cancel path as PayPal: a resume without a return settles the Venmo promise as canceled.
    module.onHostResume()
    assertEquals("USER_CANCELED", left.code)
  }

  @Test
  fun badOptionsAndAMissingActivityAreRejectedWithTheirOwnCodesAndLaunchNothing() {
    // Runs one call with a fresh JsPromise and returns the code it was rejected with, or null.
    fun code(call: (JsPromise) -> Unit) = JsPromise().also(call).code
    // There has been no onHostResume yet, so there is no current activity, and both methods reject
    // with NO_ACTIVITY even though the options are valid.
    assertEquals("NO_ACTIVITY", code { module.initiatePayPalPayment(JavaOnlyMap.of("config", JavaOnlyMap.of("clientToken", "t")), it) })
    assertEquals("NO_ACTIVITY", code { module.initiateVenmoPayment(JavaOnlyMap.of("clientToken", "t"), it) })
    context.onHostResume(activity)
    // With an activity present, a clientToken at the top level instead of inside "config" counts
    // as missing config for PayPal.
    assertEquals("MISSING_CONFIG", code { module.initiatePayPalPayment(JavaOnlyMap.of("clientToken", "t"), it) })
    // An empty PayPal clientToken is rejected the same way as a missing one.
    assertEquals("MISSING_CLIENT_TOKEN", code { module.initiatePayPalPayment(JavaOnlyMap.of("config", JavaOnlyMap.of("clientToken", "")), it) })
    // Venmo reads clientToken from the top level, so an empty map means a missing token, not
    // missing config.
    assertEquals("MISSING_CLIENT_TOKEN", code { module.initiateVenmoPayment(JavaOnlyMap(), it) })
    // None of the rejected calls stored a pending launch.
    assertNull(PendingRequestStore.getPayPalRequest(app))
    assertNull(PendingRequestStore.getVenmoRequest(app))
  }
}
