/*
 * Turns billing catalogue and purchase queries into a timed stream of OfferResult values, and logs
 * purchases to Firebase Analytics. A singleton made by init owns a PurchaseSyncer, which
 * subclasses the billing connector. resolveState merges in-app and subscription queries into
 * NoOffer, OfferFound or OfferList, and awaitOffer retries it until it succeeds or a deadline
 * passes. createUpdateFlow chains these calls over time windows: the first day after install, two
 * dated windows, then a repeating prompt schedule kept in PrefsStore. Each stateFlow change
 * restarts that chain through transformLatest.
 */
package app.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.billing.BillingManager as BillingConnector
import com.google.firebase.analytics.FirebaseAnalytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import offer.PurchaseItem
import offer.PurchaseOffer
import offer.SubscriptionItem
import offerresult.NoOffer
import offerresult.OfferFound
import offerresult.OfferList
import offerresult.OfferResult
import purchase.PurchaseWrapper

class BillingManager private constructor(private val context: Context) {
    companion object {
        private lateinit var instance: BillingManager

        /**
         * init must run first; reading the lateinit instance before that throws
         * UninitializedPropertyAccessException.
         */
        fun getInstance(): BillingManager {
            return instance
        }

        /**
         * Calling init again replaces the instance and its syncer.
         */
        fun init(context: Context) {
            this.instance = BillingManager(context)
        }
    }

    private val syncer = PurchaseSyncer(context)
    /**
     * Serves only as a restart trigger for getStatusFlow; a new value matters, not its size.
     */
    private val stateFlow = MutableStateFlow(0)

    private fun getSkuMonthly() = context.getString(R.string.sku_monthly)
    private fun getSkuYearly() = context.getString(R.string.sku_yearly)
    private fun getSkuLifetime() = context.getString(R.string.sku_lifetime)
    private fun getSkuTrial() = context.getString(R.string.sku_trial)
    private fun getSkuBase() = context.getString(R.string.sku)
    private fun getSecondarySkus() = context.resources.getStringArray(R.array.sku_secondary)
    private fun getPrimarySkus() = context.resources.getStringArray(R.array.sku_primary)

    private fun getPrefsStore() = PrefsStore.getInstance()

    /**
     * Pairs each of the four in-app items with the monthly item as reference, or with itself if
     * monthly is absent. Returns null when the query fails, which resolveState passes up so
     * awaitOffer retries.
     */
    private suspend fun collectPurchases(): List<SubscriptionItem>? {
        val inAppItems = syncer.queryInAppDetails(
            getSkuMonthly(), getSkuLifetime(), getSkuYearly(), getSkuTrial()
        ) ?: return null
        val base = inAppItems.firstOrNull {
            it.productId == getSkuMonthly()
        }
        return inAppItems.map { SubscriptionItem(it, base ?: it) }
    }

    /**
     * Each subscription offer is paired with the "base"-tagged offer of the same period, or with
     * itself if there is none.
     */
    private suspend fun loadBaseProducts(): List<PurchaseOffer>? {
        val subsItems = syncer.querySubscriptionDetails(getSkuBase())
            ?: return null
        val tagged = subsItems.filter { it.hasTag("base") }
        return subsItems.map {
            PurchaseOffer(it, tagged.firstOrNull { t -> t.period == it.period } ?: it)
        }
    }

    /**
     * True when any purchase holds any configured SKU, primary and secondary arrays included.
     */
    private fun hasActiveSubscription(items: List<PurchaseWrapper>): Boolean {
        return items.any { purchase ->
            purchase.hasAnyProduct(
                getSkuBase(), getSkuMonthly(), getSkuLifetime(), getSkuYearly(), getSkuTrial(),
                *getPrimarySkus(), *getSecondarySkus()
            )
        }
    }

    private suspend fun resolveState(
        segmentType: Int,
        deadline: Long?,
        bannerTextId: Int?
    ): OfferResult? {
        // Either catalogue query failing makes the whole result null rather than a partial list.
        val baseProducts = loadBaseProducts() ?: return null
        val inAppProducts = collectPurchases() ?: return null
        val currentSub = syncer.querySubscriptionDetails(*getPrimarySkus())
            ?.firstOrNull { it.isCurrentPlan() }?.let {
                PurchaseOffer(it, it)
            }
        val currentInApp = syncer.queryInAppDetails(*getSecondarySkus())
            ?.firstOrNull { it.isPurchased() }?.let {
                SubscriptionItem(it, it)
            }

        val skuTarget = when (segmentType) {
            1 -> getSkuYearly()
            2 -> getSkuTrial()
            else -> getSkuLifetime()
        }
        // Fallback order: owned secondary item, any owned item, the segment's SKU, lifetime, then
        // the priciest. For example, segment 2 with nothing owned picks the trial item if listed.
        val active = currentInApp
            ?: inAppProducts.firstOrNull { it.isPurchasedItem() }
            ?: inAppProducts.firstOrNull { it.productId == skuTarget }
            ?: inAppProducts.firstOrNull { it.productId == getSkuLifetime() }
            ?: inAppProducts.maxByOrNull { it.priceMicros }

        // Owning the chosen item gives OfferFound, carrying the current primary plan or the first
        // owned base offer; both may be absent.
        if (active != null && active.isPurchasedItem()) {
            return OfferFound(currentSub ?: baseProducts.firstOrNull { it.isPurchasedItem() })
        }

        val allProducts = inAppProducts + baseProducts
        if (allProducts.isEmpty()) return NoOffer

        val tagTarget = when (segmentType) {
            1 -> "newuser"
            2 -> "olduser"
            else -> "normal"
        }
        // Keeps one offer per period: owned, then segment tag, then "normal", then priciest. maxBy
        // cannot throw because groupBy never yields empty groups.
        val offers = baseProducts.groupBy { it.period }.map { group ->
            group.value.firstOrNull { it.isPurchasedItem() }
                ?: group.value.firstOrNull { it.hasTag(tagTarget) }
                ?: group.value.firstOrNull { it.hasTag("normal") }
                ?: group.value.maxBy { it.priceMicros }
        }.sortedBy { it.period }

        // Order is current plan, period offers by ascending period, then the chosen in-app item.
        val items = mutableListOf<PurchaseItem>()
        if (currentSub != null) items.add(currentSub)
        items.addAll(offers)
        if (active != null) items.add(active)
        return OfferList(items, allProducts, deadline, bannerTextId)
    }

    /**
     * Emits at most one result. Pauses grow 0 s, 1 s, 2 s… between attempts. If the deadline
     * passes first, it returns without emitting and the caller moves on. A null deadline retries
     * until success.
     */
    private suspend fun FlowCollector<OfferResult>.awaitOffer(
        segmentType: Int,
        deadline: Long?,
        bannerTextId: Int?
    ) {
        var delayMs = 0L
        while (deadline == null || System.currentTimeMillis() < deadline) {
            delay(delayMs)
            val result = resolveState(segmentType, deadline, bannerTextId)
            if (result != null) {
                emit(result)
                return
            }
            delayMs += 1000L
        }
    }

    // Offers during the two days that end with the given day (MMdd), this year or next.
    private suspend fun FlowCollector<OfferResult>.emitForDate(
        mmdd: String,
        bannerTextId: Int?
    ) {
        // Example with mmdd 1225 on 24 December: dayEnd is 26 December at local midnight and lies
        // ahead, so that becomes the deadline and the window opens 24 December at midnight.
        val nowTime = System.currentTimeMillis()
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.US)
        val calYear = Calendar.getInstance().get(1)
        // Midnight of that day plus one day marks the end of the day. The following year's date is
        // the deadline whenever this year's day is over.
        val dayEnd = sdf.parse("$calYear$mmdd")!!.time + 86400000L
        var deadline = sdf.parse("${calYear + 1}$mmdd")!!.time + 86400000L
        if (dayEnd > nowTime) deadline = dayEnd
        if (deadline - 172800000L <= nowTime && nowTime <= deadline) {
            awaitOffer(2, deadline, bannerTextId)
            // Holds the flow until the window closes, so later stages do not start early. A
            // negative delay returns at once.
            delay(deadline - System.currentTimeMillis())
        }
    }

    private fun createUpdateFlow(): Flow<OfferResult> = flow {
        // Runs the package manager lookup on the IO dispatcher, not the collector's thread.
        val installTime = withContext(Dispatchers.IO) {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }
        currentCoroutineContext().ensureActive()

        // The first 24 hours after install use segment 1 with the new-user banner. The delay then
        // waits out the rest of that day.
        val firstLaunch = installTime + 86400000L
        awaitOffer(1, firstLaunch, R.string.offer_new_user)
        delay(firstLaunch - System.currentTimeMillis())

        // Premium users get one segment-0 result with no deadline, after which the flow completes.
        if (getPrefsStore().isPremiumActive()) {
            awaitOffer(0, null, null)
        } else {
            emitForDate("0101", R.string.offer_new_year)
            emitForDate("1225", R.string.offer_christmas)
            while (currentCoroutineContext().isActive) {
                var target: Long
                val nowPeriod = System.currentTimeMillis()
                // Keeps the read, adjustment and write of the stored prompt time together under
                // ScheduleLock.
                synchronized(ScheduleLock) {
                    target = getPrefsStore().nextPromptTime(firstLaunch)
                    if (target < nowPeriod) {
                        // Next prompt nine days later, or tomorrow if that has passed too.
                        target += 777600000L
                        if (target < nowPeriod) {
                            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                            // Formatting and reparsing truncates to local midnight, so a stored
                            // time 20 days old gives the next midnight.
                            target = sdf.parse(sdf.format(Date(nowPeriod)))!!.time + 86400000L
                        }
                        getPrefsStore().setNextPromptTime(target)
                    }
                }

                // From the day before the target a plain offer is shown. Until the target a
                // returning-user offer is shown. The next pass reads the stored time again and
                // moves a passed target forward.
                val preTime = target - 86400000L
                awaitOffer(0, preTime, null)
                delay(preTime - System.currentTimeMillis())

                awaitOffer(2, target, R.string.offer_returning_user)
                delay(target - System.currentTimeMillis())
            }
        }
    }

    /**
     * The initial value 0 starts the first run. Each later change cancels the running schedule and
     * starts a fresh one.
     */
    fun getStatusFlow(): Flow<OfferResult> {
        return stateFlow.transformLatest { emitAll(createUpdateFlow()) }
    }

    /**
     * Subscription offers launch with the primary SKUs and in-app items with their offer. Any
     * other PurchaseItem type does nothing.
     */
    suspend fun launchPurchaseFlow(activity: Activity, item: PurchaseItem) {
        when (item) {
            is PurchaseOffer -> syncer.launchPurchase(activity, item.product, *getPrimarySkus())
            is SubscriptionItem -> syncer.launchBillingFlow(activity, item.offer)
        }
    }

    suspend fun syncPurchases() {
        syncer.restorePurchases()
    }

    fun reset() {
        syncer.disconnect()
    }

    /**
     * Opens the Play Store subscriptions page for this app, narrowed to the offer's product when
     * one is given.
     */
    fun openSubscriptionManagement(activity: Activity, subItem: PurchaseOffer?) {
        activity.startActivity(Intent().apply {
            action = "android.intent.action.VIEW"
            data = Uri.parse(
                if (subItem == null) {
                    "http://play.google.com/store/account/subscriptions?package=${activity.packageName}"
                } else {
                    "http://play.google.com/store/account/subscriptions?package=${activity.packageName}&sku=${subItem.product.productId}"
                }
            )
        })
    }

    /**
     * Inner, so it can use the outer SKU helpers, context and stateFlow.
     */
    inner class PurchaseSyncer(context: Context) : BillingConnector(context) {
        /**
         * Logs a "purchase" event with token, item and price. For example, 4990000 micros gives
         * 4.99. It returns silently if the product is unknown or a query fails.
         */
        override suspend fun handlePurchase(purchase: PurchaseWrapper) {
            val productId = purchase.purchase.products.firstOrNull() ?: return
            val eventParams = Bundle().apply {
                putString("transaction_id", purchase.purchase.purchaseToken)
            }

            if (productId != getSkuBase()) {
                val inAppItems = collectPurchases() ?: return
                val targetItem = inAppItems.firstOrNull { productId == it.productId } ?: return
                eventParams.putString("item_id", productId)
                eventParams.putDouble("value", targetItem.offer.priceMicros / 1000000.0)
                eventParams.putString("currency", targetItem.offer.currencyCode)
                FirebaseAnalytics.getInstance(this@BillingManager.context).logEvent("purchase", eventParams)
                return
            }

            val baseProducts = loadBaseProducts() ?: return
            // A subscription purchase is matched by comparing its productId with each offer's
            // basePlanId.
            val targetItem = baseProducts.firstOrNull { purchase.productId == it.product.basePlanId } ?: return
            eventParams.putString("item_id", purchase.productId!!)
            eventParams.putDouble("value", targetItem.product.priceMicros / 1000000.0)
            eventParams.putString("currency", targetItem.product.priceCurrencyCode)
            FirebaseAnalytics.getInstance(this@BillingManager.context).logEvent("purchase", eventParams)
        }

        override suspend fun processPurchases(items: List<PurchaseWrapper>) {
            if (hasActiveSubscription(items)) {
                // Bumping the counter restarts the offer schedule, so it reflects the new
                // purchase.
                stateFlow.value += 1
            }
        }

        override suspend fun processRestoredPurchases(items: List<PurchaseWrapper>) {
            val hasSub = hasActiveSubscription(items)
            // Stores the premium flag that createUpdateFlow checks on its next start.
            getPrefsStore().setPremiumActive(hasSub)
        }
    }
}
