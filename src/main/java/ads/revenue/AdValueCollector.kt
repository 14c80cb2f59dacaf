/*
 * Turns ad paid events into analytics events and persisted revenue totals. init stores the
 * context, attaches a PaidEventListener to each ad type's load callback through
 * AdsListenerRegistry, and starts an install referrer lookup. init must run before any paid event,
 * because the context and the preferences behind every persisted property depend on it. Each paid
 * event logs a Firebase impression-revenue event. It also logs a Facebook ad impression when the
 * install referrer pointed to Meta. Last, it updates a threshold-based USD total and a per-day USD
 * total, both kept in one SharedPreferences file and updated under the object's lock.
 */
package ads.revenue

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.core.content.edit
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Calendar

object AdValueCollector {
    /**
     * Threshold in micros for the running USD total; 10000 micros is 0.01 in currency units.
     * Outside code can read it but not set it.
     */
    var revenueThreshold = 10000
        private set
    private val scope = MainScope()
    /**
     * Lazy so the file opens only after init has set context; touching it earlier throws, because
     * context is lateinit.
     */
    private val prefs by lazy {
        context.getSharedPreferences("AdmobAdValueCollect", Context.MODE_PRIVATE)
    }

    private lateinit var context: Context

    /**
     * One is built per loaded ad. responseInfo is a function, so the adapter source name is read
     * when the paid event fires, not when the listener is attached.
     */
    private class PaidEventListener(
        val context: Context,
        val adUnitName: String?,
        val responseInfo: () -> ResponseInfo?
    ) : OnPaidEventListener {
        override fun onPaidEvent(it: AdValue) {
            // Runs off the callback thread because the work reads and writes SharedPreferences and
            // calls the analytics loggers.
            scope.launch(Dispatchers.IO) {
                val currencyCode = it.currencyCode
                val valueMicros = it.valueMicros
                // Micros to currency units, e.g. 2500 micros becomes 0.0025.
                val value = valueMicros / 1_000_000.0
                Log.d("AdmobAdValueCollect", "onPaidEvent: $currencyCode$value")
                // AdSource
                val adSource = responseInfo()?.loadedAdapterResponseInfo?.adSourceName
                // Precision codes 0 to 3 become names; any other value is logged as "Invalid".
                val precisionTypeString = when (it.precisionType) {
                    0 -> "UNKNOWN"
                    1 -> "ESTIMATED"
                    2 -> "PUBLISHER_PROVIDED"
                    3 -> "PRECISE"
                    else -> "Invalid"
                }
                val params = Bundle().apply {
                    putDouble("value", value)
                    putString("currency", currencyCode)
                    putString("precisionType", precisionTypeString)
                    putString("ad_source", adSource)
                    putString("ad_unit_name", adUnitName)
                }
                FirebaseAnalytics.getInstance(context)
                    .logEvent("Ad_Impression_Revenue", params)
                // FB
                val hasFacebookIds = !TextUtils.isEmpty(context.getString(R.string.facebook_app_id))
                        && !TextUtils.isEmpty(context.getString(R.string.facebook_client_token))
                Log.d("AdmobAdValueCollect", "facebookId is empty!! ")
                // referrerByMeta reads false until a referrer lookup succeeds, so no Facebook
                // impressions are sent before that.
                if (referrerByMeta && hasFacebookIds) {
                    AppEventsLogger.newLogger(context).logEvent(
                        AppEventsConstants.EVENT_NAME_AD_IMPRESSION, value,
                        Bundle().apply {
                            putString("precisionType", precisionTypeString)
                            putString("ad_source", adSource)
                            putString("ad_unit_name", adUnitName)
                            // fb_currency
                            putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyCode)
                        }
                    )
                }
                // The read-add-write of the running total must not interleave across concurrent
                // events, or increments would be lost.
                synchronized(AdValueCollector) {
                    // Non-USD values skip both totals, since the micros are never converted
                    // between currencies.
                    if (currencyCode == "USD") {
                        val totalRevenueMicros =
                            prefs.getLong("totalRevenueMicros", 0L) + valueMicros
                        // Example: stored 6000 plus an event of 5000 gives 11000, which is not
                        // below 10000, so the total resets to 0 and Total_Ads_Revenue_001 is
                        // logged with 0.011. The whole sum is reported, not just the part above
                        // the threshold.
                        if (totalRevenueMicros < revenueThreshold) {
                            prefs.edit { putLong("totalRevenueMicros", totalRevenueMicros) }
                        } else {
                            prefs.edit { putLong("totalRevenueMicros", 0L) }
                            FirebaseAnalytics.getInstance(context).logEvent(
                                "Total_Ads_Revenue_001",
                                Bundle().apply {
                                    putDouble("value", totalRevenueMicros / 1_000_000.0)
                                    putString("currency", "USD")
                                }
                            )
                        }
                    }
                }
                if (currencyCode == "USD") {
                    synchronized(AdValueCollector) {
                        accumulateDailyRevenue(valueMicros)
                    }
                }
            }
        }
    }

    /**
     * With month and year, identifies the calendar day whose revenue userValueRevenue holds.
     */
    private var userValueDay
        get() = prefs.getInt("UserValueDay", 0)
        set(value) {
            prefs.edit { putInt("UserValueDay", value) }
        }

    /**
     * Zero-based month as returned by Calendar.MONTH, stored and later logged in that form.
     */
    private var userValueMonth
        get() = prefs.getInt("UserValueMonth", 0)
        set(value) {
            prefs.edit { putInt("UserValueMonth", value) }
        }


    /**
     * 0 means no day bucket has been started yet.
     */
    private var userValueYear
        get() = prefs.getInt("UserValueYear", 0)
        set(value) {
            prefs.edit { putInt("UserValueYear", value) }
        }

    /**
     * Micros accumulated for the stored day.
     */
    private var userValueRevenue: Long
        get() = prefs.getLong("UserValueRevenue", 0L)
        set(value) {
            prefs.edit { putLong("UserValueRevenue", value) }
        }
    /**
     * Set true only after a non-empty referrer is read, so failed or empty lookups are retried on
     * the next init.
     */
    private var loadInstallReferrer
        get() = prefs.getBoolean("isLoadInstallReferrer", false)
        set(value) {
            prefs.edit { putBoolean("isLoadInstallReferrer", value) }
        }

    /**
     * Persisted result of the referrer lookup, read by every paid event.
     */
    private var referrerByMeta
        get() = prefs.getBoolean("isReferrerByMeta", false)
        set(value) {
            prefs.edit { putBoolean("isReferrerByMeta", value) }
        }

    /**
     * Runs under the AdValueCollector lock, since each property access is a separate prefs read or
     * write and concurrent paid events would otherwise interleave them.
     */
    private fun accumulateDailyRevenue(valueMicros: Long) {

        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // First run: adopt today as the bucket, so the first event is added rather than triggering
        // a flush.
        if (userValueYear == 0) {
            userValueYear = year
            userValueMonth = month
            userValueDay = day
        }

        if (userValueDay == day && userValueMonth == month && userValueYear == year) {
            userValueRevenue += valueMicros
        } else {
            // The day changed: the previous day's total is logged if positive, then a new bucket
            // starts with this event's value. The flush only happens when a later event arrives,
            // so a day's total is reported on the date of the next paid event.
            if (userValueRevenue > 0) {
                val bundle = Bundle().apply {
                    putLong("RevenueMicro", userValueRevenue)
                    putInt("year", userValueYear)
                    putInt("month", userValueMonth)
                    putInt("day", userValueDay)
                }

                FirebaseAnalytics.getInstance(context).logEvent("DailyAdsRevenue", bundle)
            }

            userValueYear = year
            userValueMonth = month
            userValueDay = day
            userValueRevenue = valueMicros
        }
    }

    /**
     * Returns at once if a referrer was already recorded; otherwise it connects to the Play
     * install referrer service, and the results arrive in the listener.
     */
    private fun requestInstallReferrer() {
        if (loadInstallReferrer) {
            return
        }
        val client = InstallReferrerClient.newBuilder(context).build()
        client.startConnection(object : InstallReferrerStateListener {

            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                Log.d("loadInstallReferrer", "responseCode=$responseCode")
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        var referrer: String? = null
                        try {
                            // A RemoteException leaves referrer null, which keeps
                            // loadInstallReferrer false so the next init tries again.
                            referrer = client.installReferrer?.installReferrer?.lowercase()
                        } catch (ignore: RemoteException) {
                        }
                        if (!referrer.isNullOrEmpty()) {
                            // The match is case-insensitive because the referrer was lowercased;
                            // e.g. "utm_source=Facebook" counts as Meta.
                            referrerByMeta = referrer.contains("facebook")
                                    || referrer.contains("instagram")
                            loadInstallReferrer = true
                            Bundle().apply { putString("InstallReferrer", referrer) }
                                .let {
                                    FirebaseAnalytics.getInstance(context)
                                        .logEvent("InstallReferrer", it)
                                }
                        }
                    }
                }
                // The connection is closed after any response code, including failures.
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
                client.endConnection()
            }
        })
    }

    /**
     * Stores the context first, because the listeners and the preferences both need it.
     */
    fun init(context: Context) {
        this.context = context
        Log.d("AdmobAdValueCollect", "init: ")
        // Each ad load attaches a fresh listener carrying that ad's unit id as its name.
        AdsListenerRegistry.adView {
            onAdLoaded {
                it.setOnPaidEventListener(
                    PaidEventListener(context, it.adUnitId, it::getResponseInfo)
                )
            }
        }
        AdsListenerRegistry.appOpenAd {
            onAdLoaded {
                it.setOnPaidEventListener(
                    PaidEventListener(context, it.adUnitId,
                        it::getResponseInfo)
                )
            }
        }
        AdsListenerRegistry.interstitialAd {
            onAdLoaded {
                it.setOnPaidEventListener(
                    PaidEventListener(context, it.adUnitId,
                        it::getResponseInfo)
                )
            }
        }
        AdsListenerRegistry.rewardedAd {
            onAdLoaded {
                it.setOnPaidEventListener(
                    PaidEventListener(context, it.adUnitId,
                        it::getResponseInfo)
                )
            }
        }
        // Native ads pass a null unit name, so ad_unit_name is null in their event bundles.
        AdsListenerRegistry.nativeAd {
            onAdLoaded {
                it.setOnPaidEventListener(PaidEventListener(context, null,
                    it::getResponseInfo))
            }
        }
        // Starts the referrer lookup off the main thread, after all listeners are registered.
        GlobalScope.launch(Dispatchers.IO) {
            requestInstallReferrer()
        }
    }

}
