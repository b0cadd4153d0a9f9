package com.braintreepayments.api.core

import android.content.Context

/**
 * Stand-in for the payment SDK's API client (Braintree v5 shape, not served at that version): holds the merchant's
 * client token for the other stand-ins. A payment service is not rebuilt here: nothing is sent anywhere.
 */
class BraintreeClient(val context: Context, val clientToken: String)
