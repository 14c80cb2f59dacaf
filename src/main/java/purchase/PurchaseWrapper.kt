package purchase

import com.android.billingclient.api.Purchase

class PurchaseWrapper(val purchase: Purchase) {
    /**
     * A PENDING purchase does not count as purchased.
     */
    val isPurchased: Boolean get() = purchase.purchaseState == Purchase.PurchaseState.PURCHASED
    val isAcknowledged: Boolean get() = purchase.isAcknowledged

    /** The obfuscated profile id given at launch: "productId-basePlanId" for subscriptions. */
    val basePlanTag: String? get() = purchase.accountIdentifiers?.obfuscatedProfileId
    val accountId: String? get() = purchase.accountIdentifiers?.obfuscatedAccountId

    /** The base plan id when the profile tag names one, else the first product id. */
    val productId: String?
        get() {
            // A purchase with no products gives null.
            val product = purchase.products.firstOrNull() ?: return null
            val tag = basePlanTag
            // Product "p" with tag "p-monthly" gives "monthly". Tag "q-x", or no tag, gives "p".
            return if (tag != null && tag.startsWith("$product-")) tag.removePrefix("$product-") else product
        }

    fun hasProduct(productId: String): Boolean = purchase.products.contains(productId)

    fun hasAnyProduct(vararg productIds: String): Boolean = productIds.any { hasProduct(it) }
}
