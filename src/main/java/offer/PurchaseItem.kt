package offer

import app.offer.OneTimeOffer
import app.offer.SubscriptionOfferItem

/** One row of the plan list: a subscription offer or a one-time product. */
sealed class PurchaseItem {
    abstract val priceMicros: Long

    abstract fun isPurchasedItem(): Boolean

    /** The plan the user already has is the one preselected. */
    fun isRecommended(): Boolean = isPurchasedItem()

    /**
     * In micros: one currency unit is 1,000,000, so 4.99 is 4990000.
     */
    fun price(): Long = priceMicros
}

/** A subscription offer, paired with the "base"-tagged offer of the same period. */
class PurchaseOffer(val product: SubscriptionOfferItem, val base: SubscriptionOfferItem) : PurchaseItem() {
    val period: SubscriptionOfferItem.BillingPeriod get() = product.period
    override val priceMicros: Long get() = product.priceMicros

    fun hasTag(tag: String): Boolean = product.hasTag(tag)

    override fun isPurchasedItem(): Boolean = product.isCurrentPlan
}

/** A one-time product, paired with the monthly product as its reference. */
class SubscriptionItem(val offer: OneTimeOffer, val base: OneTimeOffer) : PurchaseItem() {
    val productId: String get() = offer.productId
    override val priceMicros: Long get() = offer.priceMicros

    override fun isPurchasedItem(): Boolean = offer.isPurchased
}
