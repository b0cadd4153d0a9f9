/*
 * Shared error vocabulary for the payment bridge. ErrorCode values become promise rejection codes,
 * and ErrorDomain values, together with the message, go into the user info map that ErrorBuilder
 * builds.
 */
package payments

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/** Where a payment error comes from; sent to JS in the rejection's user info. */
enum class ErrorDomain(val value: String) {
  /**
   * What is sent is value, not the enum name; KOTLIN_EXCEPTION goes out as "KotlinException".
   */
  KOTLIN_EXCEPTION("KotlinException"),
  BRAINTREE("Braintree"),
  PAYPAL("PayPal"),
  VENMO("Venmo"),
}

/** The rejection codes the JS side tells apart. */
enum class ErrorCode(val value: String) {
  API_CLIENT_INITIALIZATION_ERROR("API_CLIENT_INITIALIZATION_ERROR"),
  NO_ACTIVITY("NO_ACTIVITY"),
  MISSING_CONFIG("MISSING_CONFIG"),
  MISSING_CLIENT_TOKEN("MISSING_CLIENT_TOKEN"),
  DEVICE_DATA_ERROR("DEVICE_DATA_ERROR"),
  INVALID_DEVICE_DATA("INVALID_DEVICE_DATA"),
  PAYMENT_ERROR("PAYMENT_ERROR"),
  USER_CANCELED("USER_CANCELED"),
}

/**
 * PromiseHandlers builds every rejection's user info here, so all rejections carry the same two
 * keys.
 */
object ErrorBuilder {
  /** The user info of a rejection: its domain and message. */
  @JvmStatic
  fun userInfo(domain: String, message: String): WritableMap =
      Arguments.createMap().apply {
        putString("domain", domain)
        putString("message", message)
      }
}
