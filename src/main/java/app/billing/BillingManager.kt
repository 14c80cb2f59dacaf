/*
 * Wraps the Play Billing client for subscriptions and one-time products, leaving what a purchase
 * grants to subclasses through three abstract hooks. Every public call first goes through
 * ensureConnected, which reuses a ready client or builds a new one under a mutex, retrying up to
 * five times. Purchase queries acknowledge any unacknowledged purchase before returning, and a
 * successful acknowledgement calls handlePurchase. Purchase updates from the client trigger a full
 * restore, then pass the new purchased items to processPurchases. Product queries join product
 * details with current purchases to mark owned or active items.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.UserChoiceBillingListener
import com.android.billingclient.api.UserChoiceDetails
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import concurrency.SuspendGate
import concurrency.appScope
import extensions.toAccountId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.offer.OneTimeOffer as ProductItem
import app.offer.SubscriptionOfferItem
import purchase.PurchaseWrapper

abstract class BillingManager(context: Context) {

    /**
     * The application context is kept so the client built from it holds no Activity.
     */
    private val appContext = context.applicationContext
    /**
     * Cached client; it is read and replaced only while holding mutex, except for the ready check
     * inside launch paths that goes through ensureConnected.
     */
    private var billingClient: BillingClient? = null
    /**
     * Serializes connecting and disconnecting so that concurrent callers never build two clients
     * at once.
     */
    private val mutex = Mutex()

    /**
     * 购买成功后处理单个 PurchaseWrapper（已确认），由子类根据自己的业务逻辑实现。
     */
    protected abstract suspend fun handlePurchase(purchase: PurchaseWrapper)

    /**
     * 处理已恢复的购买列表，由子类根据自己的业务逻辑实现。
     */
    protected abstract suspend fun processRestoredPurchases(wrappers: List<PurchaseWrapper>)

    /**
     * 处理新完成的购买列表，由子类根据自己的业务逻辑实现。
     */
    protected abstract suspend fun processPurchases(purchases: List<PurchaseWrapper>)

    /**
     * Runs on the client's listener thread, so the real work is moved to appScope; any response
     * code other than 0 (OK) is dropped without further action.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        logBillingResult("onPurchasesUpdated", billingResult)
        Log.d(TAG, "onPurchasesUpdated: purchaseList=${purchaseList?.size ?: "null"}")
        if (billingResult.responseCode != 0) return
        appScope().launch(Dispatchers.Default) {
            // Restoring first acknowledges any pending purchases and reports the full owned set;
            // processPurchases then gets only the purchased items from this update, and a null
            // list means only the restore runs.
            restorePurchases()
            purchaseList?.map { PurchaseWrapper(it) }
                ?.filter { it.isPurchased }
                ?.let {
                    processPurchases(it)
                }
        }
    }

    private fun logAlternativeBilling(result: UserChoiceDetails) {
        result.products.forEach { product ->
            Log.d(TAG, "userSelectedAlternativeBilling:${product.id}")
        }
    }

    /**
     * Builds a fresh client on each call; the gate is opened by either the setup or the disconnect
     * callback, so the readiness check below decides the result, and a client that is not ready is
     * ended and null is returned.
     */
    private suspend fun startConnection(): BillingClient? {
        val alternativeListener = UserChoiceBillingListener { result ->
            logAlternativeBilling(result)
        }
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
            .enableOneTimeProducts()
            .enablePrepaidPlans()
            .build()
        val client = BillingClient.newBuilder(appContext)
            .setListener(::onPurchasesUpdated)
            .enablePendingPurchases(pendingPurchasesParams)
            .enableUserChoiceBilling(alternativeListener)
            .build()

        val connectionReadyGate = SuspendGate()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                logBillingResult("startConnection", billingResult)
                connectionReadyGate.open()
            }

            override fun onBillingServiceDisconnected() {
                connectionReadyGate.open()
            }
        })
        connectionStartCount += 1
        Log.d(TAG, "startConnection:start=$connectionStartCount,end=$connectionEndCount")
        connectionReadyGate.await()
        return if (client.isReady) {
            client
        } else {
            endBillingConnection(client)
            null
        }
    }

    /**
     * Makes one attempt plus maxRetries more; with 4 retries the waits are 100, 200, 300 and 400
     * ms, so five attempts span at least one second before null is returned.
     */
    private suspend fun retryConnect(maxRetries: Int): BillingClient? {
        startConnection()?.let { return it }

        var retryCount = 0
        while (retryCount < maxRetries) {
            // 每次重试的等待时间递增 100 毫秒
            delay(retryCount * 100 + 100L)
            startConnection()?.let { return it }
            retryCount++
        }
        return null
    }

    /**
     * Returns the cached client while it is ready; otherwise the old one is ended and cleared
     * before reconnecting, so a failed reconnect leaves billingClient null.
     */
    private suspend fun ensureConnected(): BillingClient? = mutex.withLock {
        return@withLock billingClient?.takeIf { it.isReady } ?: run {
            // 在重新建立连接之前，先断开已有连接
            billingClient?.let { endBillingConnection(it) }
            billingClient = null
            retryConnect(4)?.also { billingClient = it }
        }
    }

    suspend fun launchBillingFlow(activity: Activity, productItem: ProductItem) {
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(productItem.buildProductDetailsParams()))
            .build()
        // Play Billing requires launchBillingFlow on the main thread; if no connection can be
        // made, the result is null and nothing is shown.
        val result = withContext(Dispatchers.Main) {
            ensureConnected()?.launchBillingFlow(activity, flowParams)
        }
        logBillingResult("launchBillingFlow", result)
    }

    /**
     * Returns null when the details query fails and an empty list when there are no IDs or no
     * details; a failed purchase query is treated as no purchases, so items come back inactive.
     */
    suspend fun querySubscriptionDetails(vararg productIds: String): List<SubscriptionOfferItem>? {
        if (productIds.isEmpty()) return emptyList()
        val productList = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it) // 与您的订阅ID一致
                .setProductType("subs")
                .build()
        }
        val productDetails = queryProductDetails(productList) ?: return null
        if (productDetails.isEmpty()) {
            return emptyList()
        }

        // 获取订阅状态信息用于判断激活状态
        val subPurchases = queryPurchases("subs") ?: emptyList()

        // Each base plan or offer of each product becomes its own item, so one product with three
        // offers yields three items.
        return productDetails.flatMap { product ->
            product.subscriptionOfferDetails?.map { offer ->
                val productId = product.productId
                val basePlanId = offer.basePlanId

                // 激活条件：无基础方案标记，或标记等于 productId-basePlanId
                val subPurchase = subPurchases.firstOrNull { purchase ->
                    purchase.hasProduct(productId) && (purchase.basePlanTag
                        .let { it.isNullOrEmpty() || it == "$productId-$basePlanId" })
                }

                SubscriptionOfferItem(product, offer, subPurchase != null)
            } ?: emptyList()
        }
    }

    suspend fun launchPurchase(
        activity: Activity,
        product: SubscriptionOfferItem,
        vararg replaceProductIds: String,
    ) {
        // A failed query leaves allPurchases null, so the install-derived account ID is used and
        // no replacement is attached.
        val allPurchases = queryPurchases("subs")
        val oldPurchases = allPurchases?.firstOrNull {
            it.hasProduct(product.productId)
        }

        val storedAccountId = oldPurchases?.accountId
        val accountId = if (storedAccountId.isNullOrEmpty()) {
            installAccountId()
        } else {
            storedAccountId
        }

        // The plan key is sent as the profile ID so that the purchase carries which plan it was
        // bought for.
        val profileId = product.planKey

        val flowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(product.buildProductDetailsParams()))
            .setObfuscatedAccountId(accountId)
            .setObfuscatedProfileId(profileId)

        // A replacement is set only when replace IDs are given and do not include the product
        // being bought; if no owned purchase matches any of them, the flow launches as a plain new
        // purchase.
        if (replaceProductIds.isNotEmpty() && !replaceProductIds.contains(product.productId)) {
            // 替换已有订阅时，带上旧订阅的购买令牌
            allPurchases?.firstOrNull {
                it.hasAnyProduct(*replaceProductIds)
            }?.purchase?.purchaseToken?.also { token ->
                val subscriptionUpdateParams =
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(token)
                        .build()
                flowParamsBuilder.setSubscriptionUpdateParams(subscriptionUpdateParams)
            }
        }

        val result = withContext(Dispatchers.Main) {
            ensureConnected()?.launchBillingFlow(activity, flowParamsBuilder.build())
        }
        logBillingResult("launchBillingFlow", result)
    }

    /**
     * Hashing the Long first-install time into an Int gives the same value on every call for one
     * install, so repeat purchases share an account ID.
     */
    private suspend fun installAccountId(): String = withContext(Dispatchers.IO) {
        val id = appContext.run {
            packageManager.getPackageInfo(packageName, 0).firstInstallTime.hashCode()
        }
        return@withContext id.toAccountId()
    }

    /**
     * handlePurchase runs only after the acknowledgement returns code 0; if there is no connection
     * or it fails, the purchase stays unacknowledged and is retried on the next purchase query.
     */
    private suspend fun acknowledgePurchase(purchaseWrapper: PurchaseWrapper) {
        val params =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseWrapper.purchase.purchaseToken).build()
        withContext(Dispatchers.IO) {
            val ackResult = ensureConnected()?.acknowledgePurchase(params)
            logBillingResult("acknowledgePurchase", ackResult)
            if (ackResult != null && ackResult.responseCode == 0) handlePurchase(purchaseWrapper)
        }
    }

    /**
     * Returns null when the details query fails; each product is paired with the first purchased
     * in-app purchase containing it, or null if none is owned.
     */
    suspend fun queryInAppDetails(vararg productIds: String): List<ProductItem>? {
        if (productIds.isEmpty()) return emptyList()
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        productIds.forEach {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType("inapp")
                    .build()
            )
        }
        val productDetails = queryProductDetails(productList) ?: return null
        if (productDetails.isEmpty()) {
            return emptyList()
        }

        val inAppPurchases = queryPurchases("inapp") ?: emptyList()

        return productDetails.map { details ->
            ProductItem(details, inAppPurchases.firstOrNull { it.hasProduct(details.productId) })
        }
    }

    private suspend fun queryProductDetails(productList: List<QueryProductDetailsParams.Product>): List<ProductDetails>? {
        // The public callers return early on empty input, so this is reached only from a direct
        // call with an empty list.
        if (productList.isEmpty()) throw IllegalArgumentException("Lumen内购:产品列表为empty")
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        val productDetailsResult = withContext(Dispatchers.IO) {
            ensureConnected()?.let {
                it.queryProductDetails(params)
            }
        }

        logBillingResult("queryProductDetails", productDetailsResult?.billingResult)

        // A missing connection and a non-zero response both give null, which callers treat as a
        // failed query, unlike an empty list.
        return if (productDetailsResult?.billingResult?.responseCode == 0) {
            productDetailsResult.productDetailsList
        } else {
            null
        }
    }

    /**
     * Both queries must succeed or processRestoredPurchases is not called at all; subscriptions
     * come first in the combined list.
     */
    suspend fun restorePurchases() {
        val merchantSessionItems = queryPurchases("subs") ?: return
        val oneTimePurchases = queryPurchases("inapp") ?: return
        val allPurchases = merchantSessionItems + oneTimePurchases
        processRestoredPurchases(allPurchases)
        Log.d(TAG, "restorePurchase: ${allPurchases.flatMap { it.purchase.products }}")
    }

    private suspend fun queryPurchases(productType: String): List<PurchaseWrapper>? {
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(productType)
            .build()

        val purchasesResult = ensureConnected()?.let { client ->
            client.queryPurchasesAsync(params)
        }

        logBillingResult("queryPurchasesAsync", purchasesResult?.billingResult)

        // Only wrappers marked purchased are kept, so pending purchases are neither returned nor
        // acknowledged.
        val purchases = if (purchasesResult?.billingResult?.responseCode == 0) {
            purchasesResult.purchasesList.map { PurchaseWrapper(it) }.filter { it.isPurchased }
        } else {
            return null
        }

        // Acknowledgements run one by one before the list is returned, so any query here, even a
        // product listing, can call handlePurchase.
        purchases.filter { !it.isAcknowledged }.forEach { acknowledgePurchase(it) }
        return purchases
    }

    /**
     * Returns at once; the client is ended later on appScope under the mutex, and the next call
     * that needs billing reconnects.
     */
    fun disconnect() {
        appScope().launch(Dispatchers.Default) {
            mutex.withLock {
                // 关闭计费客户端连接。
                billingClient?.let { endBillingConnection(it) }
                billingClient = null
            }
        }
    }

    companion object {
        private const val TAG = "LumenIabApi"
    }
}
