package paypal

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.util.UUID
import org.json.JSONObject

/*
 * Stand-in for the payment SDK's PayPal flow (Braintree v5 shape, not served at that version). A payment service is
 * not rebuilt: the request is checked, the launch opens nothing, and a return brings no result (the payer left)
 * unless a test has called PayPalLauncher.approveNextReturn(); only then is the return tokenized into a nonce.
 */

/** A one-time checkout of [amount] when it is given, else a vault (billing agreement) request. */
class PayPalRequest(val amount: String?, val currencyCode: String)

class PayPalAccountNonce(val nonce: String)

sealed class PayPalAuthRequest {
  class PayPalAuthRequestReady(val request: PayPalRequest, val returnUrl: String, val returnScheme: String) :
      PayPalAuthRequest()

  class PayPalAuthRequestFailure(private val error: Exception) : PayPalAuthRequest() {
    fun a(): Exception = error
  }
}

sealed class PayPalLaunchResult {
  /** [pendingRequest]: the launch as text, kept by the app across the browser round trip. */
  class PayPalLaunchSuccess(val pendingRequest: String) : PayPalLaunchResult()

  class PayPalLaunchFailure(private val error: Exception) : PayPalLaunchResult() {
    fun a(): Exception = error
  }
}

sealed class PayPalReturnResult {
  class PayPalReturnCompleted(val pendingRequest: String) : PayPalReturnResult()

  object PayPalReturnNoResult : PayPalReturnResult()

  class PayPalReturnFailure(private val error: Exception) : PayPalReturnResult() {
    fun a(): Exception = error
  }
}

sealed class PayPalNonceResult {
  class PayPalNonceSuccess(private val nonce: PayPalAccountNonce) : PayPalNonceResult() {
    fun a(): PayPalAccountNonce = nonce
  }

  class PayPalNonceFailure(private val error: Exception) : PayPalNonceResult() {
    fun a(): Exception = error
  }

  object PayPalNonceCancelled : PayPalNonceResult()
}

class PayPalClient(
    context: Context,
    private val clientToken: String,
    private val appLinkReturnUrl: Uri,
    private val deepLinkFallbackUrlScheme: String,
) {
  fun i(context: Context, request: PayPalRequest, callback: (PayPalAuthRequest) -> Unit) {
    val amount = request.amount
    if (amount != null && (amount.toBigDecimalOrNull()?.signum() ?: 0) <= 0) {
      callback(PayPalAuthRequest.PayPalAuthRequestFailure(IllegalArgumentException("PayPal amount must be positive: $amount")))
      return
    }
    callback(PayPalAuthRequest.PayPalAuthRequestReady(request, appLinkReturnUrl.toString(), deepLinkFallbackUrlScheme))
  }

  fun p(result: PayPalReturnResult.PayPalReturnCompleted, callback: (PayPalNonceResult) -> Unit) {
    val id = JSONObject(result.pendingRequest).getString("id")
    // Unlike the gateway, the nonce is a name-based UUID of the client token and launch id, so the
    // same completed launch always gives the same nonce.
    callback(PayPalNonceResult.PayPalNonceSuccess(PayPalAccountNonce(UUID.nameUUIDFromBytes("$clientToken/$id".toByteArray()).toString())))
  }
}

class PayPalLauncher {
  fun d(activity: FragmentActivity, request: PayPalAuthRequest.PayPalAuthRequestReady): PayPalLaunchResult {
    if (activity.isFinishing) return PayPalLaunchResult.PayPalLaunchFailure(IllegalStateException("The activity is finishing"))
    val pending = JSONObject().put("id", UUID.randomUUID().toString()).put("returnUrl", request.returnUrl)
        .put("returnScheme", request.returnScheme).put("amount", request.request.amount)
    return PayPalLaunchResult.PayPalLaunchSuccess(pending.toString())
  }

  /** A return completes only when it comes through the app's return link (or scheme) and a test approved it. */
  fun c(pending: PayPalLaunchResult.PayPalLaunchSuccess, intent: Intent): PayPalReturnResult {
    val launch = JSONObject(pending.pendingRequest)
    val data = intent.data ?: return PayPalReturnResult.PayPalReturnNoResult
    val returned = data.toString().startsWith(launch.getString("returnUrl")) || data.scheme == launch.getString("returnScheme")
    if (!returned || !approved) return PayPalReturnResult.PayPalReturnNoResult
    // Approval is spent by one completed return; a second return after one approveNextReturn()
    // gives no result.
    approved = false
    return PayPalReturnResult.PayPalReturnCompleted(pending.pendingRequest)
  }

  companion object {
    @Volatile private var approved = false

    /** For tests only: the payer approves the next payment that returns to the app. */
    @JvmStatic
    fun approveNextReturn() {
      approved = true
    }
  }
}
