package venmo

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.util.UUID
import org.json.JSONObject

/*
 * Stand-in for the payment SDK's Venmo flow (Braintree v5 shape, not served at that version). A payment service is
 * not rebuilt: the request is checked, the launch opens nothing, and a return brings no result (the payer left)
 * unless a test has called VenmoLauncher.approveNextReturn(); only then is the return tokenized into a nonce.
 */

/** [paymentMethodUsage]: SINGLE_USE or MULTI_USE; [totalAmount] when the payment shows one. */
class VenmoRequest(val paymentMethodUsage: String, val totalAmount: String?)

class VenmoAccountNonce(val nonce: String)

sealed class VenmoAuthRequest {
  class VenmoAuthRequestReady(val request: VenmoRequest, val returnUrl: String, val returnScheme: String) :
      VenmoAuthRequest()

  class VenmoAuthRequestFailure(private val error: Exception) : VenmoAuthRequest() {
    fun a(): Exception = error
  }
}

sealed class VenmoLaunchResult {
  /** [pendingRequest]: the launch as text, kept by the app across the round trip to the Venmo app. */
  class VenmoLaunchSuccess(val pendingRequest: String) : VenmoLaunchResult()

  class VenmoLaunchFailure(private val error: Exception) : VenmoLaunchResult() {
    fun a(): Exception = error
  }
}

sealed class VenmoReturnResult {
  class VenmoReturnCompleted(val pendingRequest: String) : VenmoReturnResult()

  object VenmoReturnNoResult : VenmoReturnResult()

  class VenmoReturnFailure(private val error: Exception) : VenmoReturnResult() {
    fun a(): Exception = error
  }
}

sealed class VenmoNonceResult {
  class VenmoNonceSuccess(private val nonce: VenmoAccountNonce) : VenmoNonceResult() {
    fun a(): VenmoAccountNonce = nonce
  }

  class VenmoNonceFailure(private val error: Exception) : VenmoNonceResult() {
    fun a(): Exception = error
  }

  object VenmoNonceCancelled : VenmoNonceResult()
}

class VenmoClient(
    context: Context,
    private val clientToken: String,
    private val appLinkReturnUrl: Uri,
    private val deepLinkFallbackUrlScheme: String,
) {
  fun n(context: Context, request: VenmoRequest, callback: (VenmoAuthRequest) -> Unit) {
    if (request.paymentMethodUsage !in setOf("SINGLE_USE", "MULTI_USE")) {
      callback(VenmoAuthRequest.VenmoAuthRequestFailure(IllegalArgumentException("Unknown payment method usage: ${request.paymentMethodUsage}")))
      return
    }
    callback(VenmoAuthRequest.VenmoAuthRequestReady(request, appLinkReturnUrl.toString(), deepLinkFallbackUrlScheme))
  }

  fun t(result: VenmoReturnResult.VenmoReturnCompleted, callback: (VenmoNonceResult) -> Unit) {
    val id = JSONObject(result.pendingRequest).getString("id")
    // The nonce is a name-based UUID of token and launch id, not a gateway call, so it repeats for
    // the same launch.
    callback(VenmoNonceResult.VenmoNonceSuccess(VenmoAccountNonce(UUID.nameUUIDFromBytes("$clientToken/$id".toByteArray()).toString())))
  }
}

class VenmoLauncher {
  fun f(activity: FragmentActivity, request: VenmoAuthRequest.VenmoAuthRequestReady): VenmoLaunchResult {
    if (activity.isFinishing) return VenmoLaunchResult.VenmoLaunchFailure(IllegalStateException("The activity is finishing"))
    val pending = JSONObject().put("id", UUID.randomUUID().toString()).put("returnUrl", request.returnUrl)
        .put("returnScheme", request.returnScheme)
    return VenmoLaunchResult.VenmoLaunchSuccess(pending.toString())
  }

  /** A return completes only when it comes through the app's return link (or scheme) and a test approved it. */
  fun e(pending: VenmoLaunchResult.VenmoLaunchSuccess, intent: Intent): VenmoReturnResult {
    val launch = JSONObject(pending.pendingRequest)
    val data = intent.data ?: return VenmoReturnResult.VenmoReturnNoResult
    val returned = data.toString().startsWith(launch.getString("returnUrl")) || data.scheme == launch.getString("returnScheme")
    if (!returned || !approved) return VenmoReturnResult.VenmoReturnNoResult
    // Approval is spent by one completed return; later returns give no result until the next
    // approveNextReturn().
    approved = false
    return VenmoReturnResult.VenmoReturnCompleted(pending.pendingRequest)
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
