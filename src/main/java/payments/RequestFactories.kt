/*
 * Builds PayPal and Venmo requests from the ReadableMap that JS passes in, reading each option
 * through text, which accepts either strings or numbers.
 */
package payments

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import java.math.BigDecimal
import paypal.PayPalRequest
import venmo.VenmoRequest

/** An optional amount or text option; JS may send an amount as a number. */
private fun ReadableMap.text(key: String): String? =
    when {
      // A missing key and an explicit null both give null, so the callers' defaults apply.
      !hasKey(key) || isNull(key) -> null
      // Numbers become plain decimal text: 12 arrives as a double and becomes "12.0", and 1e21
      // stays as digits rather than scientific notation.
      getType(key) == ReadableType.Number -> BigDecimal.valueOf(getDouble(key)).toPlainString()
      else -> getString(key)
    }

/** The PayPal request from the JS options: a checkout of "amount" in "currencyCode" (USD by default), else a vault. */
object PayPalRequestFactory {
  @JvmStatic
  fun create(options: ReadableMap): PayPalRequest = PayPalRequest(options.text("amount"), options.text("currencyCode") ?: "USD")
}

/** The Venmo request from the JS options: "paymentMethodUsage" (MULTI_USE by default) and "totalAmount". */
object VenmoRequestFactory {
  @JvmStatic
  fun create(options: ReadableMap): VenmoRequest =
      VenmoRequest(options.text("paymentMethodUsage") ?: "MULTI_USE", options.text("totalAmount"))
}
