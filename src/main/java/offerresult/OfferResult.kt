package offerresult

import android.content.Context
import offer.PurchaseItem
import offer.PurchaseOffer

/** What the offer schedule shows at one moment. */
sealed class OfferResult

/** The store lists no products. */
object NoOffer : OfferResult()

/** The user already owns an item; [plan] is the current subscription, if any. */
class OfferFound(val plan: PurchaseOffer?) : OfferResult()

/** Plans to choose from, with the banner text (a string id) and its deadline, if any. */
class OfferList(
    val plans: List<PurchaseItem>,
    val all: List<PurchaseItem>,
    val deadline: Long?,
    val bannerTextId: Int?,
) : OfferResult() {
    /**
     * null when there is no banner text id.
     */
    fun bannerText(context: Context): CharSequence? = bannerTextId?.let { context.getString(it) }

    /**
     * The same as deadline; null means there is no countdown.
     */
    fun countdownEnd(): Long? = deadline
}
