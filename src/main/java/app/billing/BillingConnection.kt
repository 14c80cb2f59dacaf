/*
 * Logging helpers for Play Billing connections: endBillingConnection closes the client, bumps the
 * shared close count and logs it beside connectionStartCount, so the two counts can be compared.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

private const val TAG = "LumenIabApi"

// Process-wide counts of opened and closed billing connections, for the connection log.
var connectionStartCount = 0
var connectionEndCount = 0

fun logBillingResult(action: String, result: BillingResult?) {
    Log.d(TAG, "$action: code=${result?.responseCode},message=${result?.debugMessage}")
}

fun endBillingConnection(client: BillingClient) {
    client.endConnection()
    connectionEndCount += 1
    Log.d(TAG, "endConnection:start=$connectionStartCount,end=$connectionEndCount")
}
