/*
 * Reports success with locally built JSON and contacts no service, unlike Braintree's collector,
 * which fetches configuration and can fail.
 */
package datacollector

import com.braintreepayments.api.core.BraintreeClient
import android.content.Context
import java.util.UUID
import org.json.JSONObject

/*
 * Stand-in for the payment SDK's fraud-data collector (Braintree v5 shape, not served at that version). It sends
 * nothing: the device data is made here from the request, a new correlation id per collection.
 */

class DataCollectorRequest(val hasUserLocationConsent: Boolean)

sealed class DataCollectorResult {
  class DataCollectorSuccess(private val deviceData: String) : DataCollectorResult() {
    fun a(): String = deviceData
  }

  class DataCollectorFailure(private val error: Exception) : DataCollectorResult() {
    fun a(): Exception = error
  }
}

class DataCollectorClient(private val client: BraintreeClient) {
  fun b(context: Context, request: DataCollectorRequest, callback: (DataCollectorResult) -> Unit) {
    val data = JSONObject()
        .put("correlation_id", UUID.randomUUID().toString().replace("-", ""))
        .put("location_consent", request.hasUserLocationConsent)
    callback(DataCollectorResult.DataCollectorSuccess(data.toString()))
  }
}
