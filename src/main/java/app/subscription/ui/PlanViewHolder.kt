package app.subscription.ui

import android.view.View
import android.widget.TextView
import app.config.R
import offer.PurchaseItem
import offer.PurchaseOffer
import offer.SubscriptionItem

/**
 * One plan row: the price with its period and the price per month for a subscription offer, the
 * price and a one-time note for a one-time product. Selection shows as the row's selected state.
 */
class PlanViewHolder(private val itemView: View, val plan: PurchaseItem) {
    init {
        val context = itemView.context
        val titleView = itemView.findViewById<TextView>(R.id.planTitleView)
        val priceView = itemView.findViewById<TextView>(R.id.planPriceView)
        // Other kinds of PurchaseItem match neither branch and keep the layout's texts.
        when (plan) {
            is PurchaseOffer -> {
                titleView.text = plan.product.getPeriodLabel(context)
                priceView.text = plan.product.getPricePerUnitText(context)
            }
            is SubscriptionItem -> {
                titleView.text = plan.offer.formattedPrice
                priceView.setText(R.string.plan_one_time)
            }
        }
    }

    fun setSelected(selected: Boolean) {
        // The selected state reaches the row's children too, for state-list drawables and colors.
        itemView.isSelected = selected
    }
}
