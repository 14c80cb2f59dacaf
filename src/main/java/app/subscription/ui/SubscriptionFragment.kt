/*
 * Shows a subscription screen: a title, a feature list, a plan list, and buttons to refresh,
 * manage, subscribe or close. After onViewCreated wires the static views, it syncs purchases and
 * then collects the billing status flow into PlanListRenderer. The renderer switches between the
 * loading, failure and plan layouts for each state, rebuilds the plan rows and stores their
 * holders in plans. Plan selection goes through onPlanSelected, which updates selectedIndex and
 * footView, and the subscribe button buys whichever plan is selected at that moment. The logo's
 * vertical offset is recomputed from the scroll position and the barrier on every scroll and every
 * barrier layout change.
 */
package app.subscription.ui

import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Barrier
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.config.AppConfig
import app.config.BillingManager
import app.config.R
import offer.PurchaseItem as Plan
import offer.PurchaseOffer as PurchasablePlan
import offerresult.NoOffer
import offerresult.OfferFound
import offerresult.OfferList
import offerresult.OfferResult
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import fenvaro.iab.lib.vip.utils.widget._ScrollFixView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionFragment : Fragment() {
    /**
     * Holds one holder per plan row, in the same order as the plans of the last OfferList;
     * selectedIndex is -1 when nothing is selected.
     */
    private var plans = emptyList<PlanViewHolder>()
    private var selectedIndex = -1

    /**
     * Both getters call getInstance() on every access instead of caching the result.
     */
    private val billingManager get() = BillingManager.getInstance()
    private val config get() = AppConfig.getInstance()

    /**
     * viewLifecycleOwner is only valid while the fragment has a view, so coroutines on this scope
     * must start between onCreateView and onDestroyView and are cancelled with the view.
     */
    private val viewLifecycleScope get() = viewLifecycleOwner.lifecycleScope

    private var toast: Toast? = null
    private fun showToast(@StringRes messageId: Int) {
        // Cancelling the previous toast first makes a new message replace the old one instead of
        // queueing behind it.
        toast?.cancel()
        toast = Toast.makeText(activity, messageId, Toast.LENGTH_LONG)
            .also { it.show() }
    }

    private fun Int.dpToPx(): Int {
        // The result is truncated by toInt(); for example, 24 dp at density 2.0 gives 48 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    private fun startPurchase() = viewLifecycleScope.launch {
        // The selection is read when the coroutine runs, and an index of -1 or out of range makes
        // getOrNull return null, so no purchase starts.
        val plan = plans.getOrNull(selectedIndex)?.plan ?: return@launch
        billingManager.launchPurchaseFlow(requireActivity(), plan)
    }

    // region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(app.config.R.layout.__fragment_likes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holders here keeps them from referring to rows of a destroyed view until
        // the next render rebuilds them.
        plans = emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // System bar and keyboard insets become padding on the plan list frame only; see
        // applyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.planListFrameLayout)) {
            v, insets -> applyWindowInsets(v, insets)
        }

        view.findViewById<ImageView>(R.id.backgroundImageView).also { imageView ->
            val resId = arguments?.getInt("background_p", 0)
            // A missing argument or 0 keeps whatever image the layout already sets.
            if (resId != null && resId != 0) imageView.setImageResource(resId)
        }

        view.findViewById<View>(R.id.closeButtonView).also { closeButton ->
            closeButton.setOnClickListener { onCloseClicked(it) }
        }

        view.findViewById<TextView>(R.id.titleTextView).also { textView ->
            val text = arguments?.getString("title")
            if (text != null) {
                textView.text = text
            } else {
                // Fall back to the application label
                viewLifecycleScope.launch {
                    // If the activity is gone, the block yields null and the title text is
                    // cleared.
                    textView.text = withContext(Dispatchers.Main) {
                        activity?.let { it.applicationInfo.loadLabel(it.packageManager) }
                    }
                }
            }
        }

        view.findViewById<ViewGroup>(R.id.featureFrameLayout).also { frameLayout ->
            // Pairs of (drawable, string) resource ids
            val features = arguments?.getIntegerArrayList("features") ?: listOf(
                R.drawable._assets_feature_unlimited, R.string.iap_feature_unlimited,
                R.drawable._assets_feature_idea_lightbulb, R.string.iap_feature_idea_lightbulb,
            )
            // The title row is added before the items, so it always sits first in the frame.
            frameLayout.addView(layoutInflater.inflate(R.layout.feature_item_title, frameLayout, false))
            repeat(features.size / 2) {
                val featureItemView = layoutInflater.inflate(R.layout.feature_item, frameLayout, false)
                frameLayout.addView(featureItemView)
                featureItemView.findViewById<ImageView>(R.id.imageView).setImageResource(features[it * 2 + 0])
                featureItemView.findViewById<TextView>(R.id.textView).setText(features[it * 2 + 1])
            }
        }

        // The refresh and manage actions are drawn as underlined text rather than as buttons.
        view.findViewById<TextView>(R.id.refreshButtonView).apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        view.findViewById<TextView>(R.id.refreshButtonView).setOnClickListener {
            onRefreshClicked(it)
        }
        view.findViewById<TextView>(R.id.manageButtonView).apply { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        view.findViewById<TextView>(R.id.manageButtonView).setOnClickListener {
            onManageClicked(it)
        }
        view.findViewById<View>(R.id.subscribeButtonView).setOnClickListener {
            onSubscribeClicked(it)
        }

        view.findViewById<View>(R.id.logoImageView).also { logoView ->
            val barrierView = view.findViewById<Barrier>(R.id.barrier)
            val scrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
            // Both listeners run the same translation formula, so the logo follows the scroll and
            // also moves when the barrier is laid out again.
            scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { ui, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollChanged(logoView, scrollView, barrierView, ui, scrollX, scrollY, oldScrollX, oldScrollY)
            })
            barrierView.addOnLayoutChangeListener { ui, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onLayoutChanged(logoView, scrollView, barrierView, ui, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        }

        val orderProductLayout = view.findViewById<View>(R.id.orderProductLayout)
        val orderInfoLayout = view.findViewById<View>(R.id.orderInfoLayout)
        val loadingFrameLayout = view.findViewById<View>(R.id.loadingFrameLayout)
        val failureFrameLayout = view.findViewById<View>(R.id.failureFrameLayout)
        val offerTextView = view.findViewById<TextView>(R.id.offerTextView)
        val salesCountdownView = view.findViewById<_CountdownView>(R.id.salesCountdownView)
        val scrollFixView = view.findViewById<_ScrollFixView>(R.id.viewPager2)
        // A throwaway plan row is measured at an exact width of 1440 px with an unspecified height
        // to find its natural height.
        val planItemHeightView = LayoutInflater.from(context).inflate(R.layout.plan_item, null)
        planItemHeightView.measure(
            View.MeasureSpec.makeMeasureSpec(24 * 60, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Every plan row and the scrollFixView item size use this one height.
        val itemHeight = planItemHeightView.measuredHeight + 24.dpToPx()

        viewLifecycleScope.launch {
            billingManager.syncPurchases()
            // The collector is tied to the view lifecycle, so it stops when the view is destroyed.
            // syncPurchases() finishes before the first state is collected.
            billingManager.getStatusFlow().collect(PlanListRenderer(
                orderProductLayout, orderInfoLayout, offerTextView, salesCountdownView,
                loadingFrameLayout, failureFrameLayout, scrollFixView, itemHeight, this@SubscriptionFragment,
            ))
        }
    }
    // endregion

    // region Button & Action
    private fun onCloseClicked(view: View) {
        activity?.finish()
    }

    /**
     * This runs on the fragment's lifecycleScope, not the view's, so the sync and its result toast
     * continue even if the view is destroyed meanwhile.
     */
    private fun onRefreshClicked(view: View) = lifecycleScope.launch {
        showToast(app.billing.R.string.message_refresh)
        billingManager.syncPurchases()
        // The subscription check runs only after syncPurchases returns, so it reflects the
        // refreshed state.
        if (config.isSubscribed()) {
            showToast(R.string.refresh_result_subscribed)
        } else {
            showToast(R.string.refresh_result_not_subscribed)
        }
    }

    private fun onManageClicked(view: View) {
        // The dialog has a title and a message but no buttons.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.manage_subscription_title)
            .setMessage(R.string.manage_subscription_message)
            .show()
    }

    private fun onSubscribeClicked(view: View) {
        startPurchase()
    }
    // endregion

    private class PlanListRenderer(
        private val orderProductLayout: View,
        private val orderInfoLayout: View,
        private val offerTextView: TextView,
        private val salesCountdownView: _CountdownView,
        private val loadingFrameLayout: View,
        private val purchaseFailureFrameLayout: View,
        private val scrollFixView: _ScrollFixView,
        private val itemHeight: Int,
        private val fragment: SubscriptionFragment,
    ): FlowCollector<OfferResult> {
        /**
         * Every emitted state is rendered in full; nothing is carried over from the previous state
         * except the reused plan rows.
         */
        override suspend fun emit(value: OfferResult) = render(value)

        // region Plan
        private suspend fun render(state: OfferResult) {
            // Each render starts from a loading-only screen, and each branch below turns on what
            // it needs.
            orderProductLayout.isVisible = false
            orderInfoLayout.isVisible = false
            offerTextView.isVisible = false
            salesCountdownView.isVisible = false

            loadingFrameLayout.isVisible = true
            purchaseFailureFrameLayout.isVisible = false

            // scrollFixView is sized from the plan count before anything else is bound, and any
            // non-OfferList state collapses it to zero items.
            if (state is OfferList) {
                scrollFixView.setItemCount(state.plans.size, itemHeight)
            } else {
                scrollFixView.setItemCount(0, itemHeight)
            }

            when (state) {
                NoOffer -> {
                    // An empty state only shows a toast. It returns with the loading layout still
                    // visible and scrollFixView at zero items.
                    Toast.makeText(fragment.activity, "vip.error:empty", Toast.LENGTH_LONG).show()
                    return
                }
                is OfferFound -> {
                    // The listener is replaced on every OfferFound render, so it always uses the
                    // latest state; with no plan, the link and its divider are hidden.
                    purchaseFailureFrameLayout.findViewById<TextView>(R.id.purchaseButtonView).let { textView ->
                        val dividerView = purchaseFailureFrameLayout.findViewById<View>(R.id.dividerView)
                        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        textView.setOnClickListener { onPurchaseClick(state, fragment, it) }
                        if (state.plan == null) {
                            textView.isVisible = false
                            dividerView.isVisible = false
                        } else {
                            textView.isVisible = true
                            dividerView.isVisible = true
                        }
                    }

                    // An OfferFound state ends with only the failure layout visible.
                    orderProductLayout.isVisible = false
                    orderInfoLayout.isVisible = false
                    offerTextView.isVisible = false
                    salesCountdownView.isVisible = false

                    loadingFrameLayout.isVisible = false
                    purchaseFailureFrameLayout.isVisible = true
                    return
                }
                is OfferList -> {
                    val plans = state.plans
                    val layout = orderProductLayout.findViewById<LinearLayout>(R.id.linearLayout)
                    // Rows are reused: with 4 rows and 2 plans, the 2 rows from index 2 are
                    // removed; with 1 row and 3 plans, 2 rows are inflated.
                    if (layout.childCount > plans.size) {
                        layout.removeViews(plans.size, layout.childCount - plans.size)
                    } else if (layout.childCount < plans.size) {
                        // The rows are inflated with a null parent, so the layout params come from
                        // addView below.
                        val views = withContext(Dispatchers.Main) {
                            List(plans.size - layout.childCount) { _ ->
                                fragment.layoutInflater.inflate(R.layout.plan_item, null)
                            }
                        }
                        views.forEach { layout.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, itemHeight) }
                    }
                    // Reused rows get itemHeight as well, so every row has the same height as the
                    // measured template.
                    for (i in 0 until layout.childCount) {
                        layout.getChildAt(i).layoutParams.height = itemHeight
                    }
                    // After trimming, childCount equals plans.size, so each row index maps
                    // directly onto the plan at that index.
                    fragment.plans = layout.children.mapIndexed { index, view ->
                        bindPlanView(plans, fragment, index, view)
                    }.toList()
                    // The first recommended plan is chosen, otherwise the highest-priced one; an
                    // empty list gives null, then -1, so nothing is selected and footView is
                    // hidden.
                    val recommended = plans.firstOrNull { it.isRecommended() } ?: plans.maxByOrNull { it.price() }
                    fragment.onPlanSelected(recommended?.let { plans.indexOf(it) } ?: -1)
                }
            }

            // Only an OfferList state reaches this cast; NoOffer and OfferFound both return from the
            // when above.
            val plansState = state as OfferList
            // A null banner hides the offer text, and the countdown below also requires a banner.
            val bannerText = plansState.bannerText(fragment.requireActivity())
            if (bannerText != null) {
                offerTextView.text = bannerText
                offerTextView.isVisible = true
            } else {
                offerTextView.isVisible = false
            }

            val endTime = plansState.countdownEnd()
            // For example, an end time 5000 ms after now gives 5000 and starts the countdown; a
            // past or missing end time cancels it and hides it.
            val futureMillis = endTime?.run { this - System.currentTimeMillis() }
            if (bannerText != null && futureMillis != null && futureMillis > 0L) {
                salesCountdownView.startCountdown(futureMillis)
                salesCountdownView.isVisible = true
            } else {
                salesCountdownView.cancelCountdown()
                salesCountdownView.isVisible = false
            }

            // Only here are the plan and info layouts shown, after rows, selection, banner and
            // countdown are all in place.
            orderProductLayout.isVisible = true
            orderInfoLayout.isVisible = true

            loadingFrameLayout.isVisible = false
            purchaseFailureFrameLayout.isVisible = false
        }

        private fun bindPlanView(plans: List<Plan>, fragment: SubscriptionFragment, index: Int, itemView: View): PlanViewHolder {
            itemView.setOnClickListener {
                // The index captured here is the row's position, which is also its position in
                // fragment.plans.
                fragment.onPlanSelected(index)
            }
            return PlanViewHolder(itemView, plans[index])
        }

        private fun onPurchaseClick(state: OfferFound, fragment: SubscriptionFragment, view: View) {
            // Without a plan, the click does nothing.
            val plan = state.plan ?: return
            fragment.billingManager.openSubscriptionManagement(fragment.requireActivity(), plan)
        }
        // endregion
    }

    private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The padding covers whichever is larger on each side, the system bars or the keyboard,
        // because the two inset types are requested together.
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars()
                    or WindowInsetsCompat.Type.ime()
        )
        view.setPadding(
            systemBars.left, systemBars.top,
            systemBars.right, systemBars.bottom
        )
        // Returning the insets unconsumed lets child views still receive them.
        return insets
    }

    private fun onPlanSelected(index: Int) {
        // Every holder is updated, so exactly one row is marked selected for a valid index and
        // none for -1.
        selectedIndex = index
        plans.forEachIndexed { planIndex, holder ->
            holder.setSelected(index == planIndex)
        }
        // The footer shows only when the selected plan is a PurchasablePlan; -1 or an index out of
        // range hides it.
        when (plans.getOrNull(index)?.plan) {
            is PurchasablePlan -> view?.findViewById<View>(R.id.footView)?.isVisible = true
            else -> view?.findViewById<View>(R.id.footView)?.isVisible = false
        }
    }

    private fun onScrollChanged(
        logoView: View,
        scrollView: NestedScrollView,
        barrier: Barrier,
        nestedScrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // The logo sits below the barrier, offset by the scroll view's top and moved up with the
        // scroll; for example, a top of 100, a barrier bottom of 300 and a scrollY of 50 give 350.
        logoView.translationY =
            ((scrollView.top + barrier.bottom - scrollView.scrollY)).toFloat()
    }

    private fun onLayoutChanged(
        logoView: View,
        scrollView: NestedScrollView,
        barrier: Barrier,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Running the same formula on a barrier layout change places the logo correctly before any
        // scroll has happened.
        logoView.translationY =
            ((scrollView.top + barrier.bottom - scrollView.scrollY)).toFloat()
    }
}
