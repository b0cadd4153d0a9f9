/*
 * Turns payment outcomes into settled JS promises. Every rejection goes through reject, which
 * sends the ErrorCode's value as the code and builds user info with the ErrorDomain and the same
 * message. Both successes go through resolve, which sends a map of the nonce string and the device
 * data. Each public method fixes one code and domain pair, so callers only choose which method to
 * call.
 */
package payments

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import paypal.PayPalAccountNonce
import venmo.VenmoAccountNonce

/** Settles the JS promise of a payment: the nonce with the device data, or a coded rejection. */
class PromiseHandlers {
  private fun reject(promise: Promise, code: ErrorCode, domain: ErrorDomain, message: String) =
      promise.reject(code.value, message, ErrorBuilder.userInfo(domain.value, message))

  private fun resolve(promise: Promise, nonce: String, deviceData: String) =
      promise.resolve(Arguments.createMap().apply {
        putString("nonce", nonce)
        putString("deviceData", deviceData)
      })

  /** The payer came back without paying, or canceled. */
  fun rejectCanceled(error: Exception, promise: Promise) =
      reject(promise, ErrorCode.USER_CANCELED, ErrorDomain.BRAINTREE, error.message ?: "Canceled")

  /** The payment SDK failed to start, launch or tokenize the payment. */
  fun rejectPaymentError(error: Exception, promise: Promise) =
      reject(promise, ErrorCode.PAYMENT_ERROR, ErrorDomain.BRAINTREE, error.message ?: "Payment failed")

  /**
   * These fixed-text rejections have no exception to take a message from.
   */
  fun rejectPayPalNoActivity(promise: Promise) = reject(promise, ErrorCode.NO_ACTIVITY, ErrorDomain.PAYPAL, "No current activity for PayPal")

  fun rejectPayPalMissingClientToken(promise: Promise) = reject(promise, ErrorCode.MISSING_CLIENT_TOKEN, ErrorDomain.PAYPAL, "PayPal clientToken is empty")

  fun rejectPayPalMissingConfig(promise: Promise) = reject(promise, ErrorCode.MISSING_CONFIG, ErrorDomain.PAYPAL, "PayPal options have no \"config\" map")

  fun rejectPayPalDeviceDataError(error: Exception, promise: Promise) =
      reject(promise, ErrorCode.DEVICE_DATA_ERROR, ErrorDomain.PAYPAL, error.message ?: "Device data collection failed")

  fun rejectPayPalInvalidDeviceData(promise: Promise) = reject(promise, ErrorCode.INVALID_DEVICE_DATA, ErrorDomain.PAYPAL, "PayPal device data is missing or invalid")

  /**
   * Only the nonce's string reaches JS; deviceData is passed through as given.
   */
  fun resolvePayPal(nonce: PayPalAccountNonce, deviceData: String, promise: Promise) = resolve(promise, nonce.nonce, deviceData)

  fun rejectVenmoNoActivity(promise: Promise) = reject(promise, ErrorCode.NO_ACTIVITY, ErrorDomain.VENMO, "No current activity for Venmo")

  fun rejectVenmoMissingClientToken(promise: Promise) = reject(promise, ErrorCode.MISSING_CLIENT_TOKEN, ErrorDomain.VENMO, "Venmo clientToken is empty")

  fun rejectVenmoDeviceDataError(error: Exception, promise: Promise) =
      reject(promise, ErrorCode.DEVICE_DATA_ERROR, ErrorDomain.VENMO, error.message ?: "Device data collection failed")

  fun rejectVenmoInvalidDeviceData(promise: Promise) = reject(promise, ErrorCode.INVALID_DEVICE_DATA, ErrorDomain.VENMO, "Venmo device data is missing or invalid")

  fun resolveVenmo(nonce: VenmoAccountNonce, deviceData: String, promise: Promise) = resolve(promise, nonce.nonce, deviceData)
}
