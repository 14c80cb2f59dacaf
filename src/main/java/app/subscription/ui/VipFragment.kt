/*
 * Shows a subscription screen. On view creation it fills in a background, a title and a feature
 * list from the fragment arguments, and wires the close, restore, help and purchase buttons. It
 * then syncs purchases and collects the billing manager's status flow. Each emitted state first
 * resets the panels to a loading look, then either shows the error panel with an optional offer
 * link or rebuilds the plan rows, preselects a plan and shows a banner and countdown. Row taps go
 * through updateSelection, which stores selectedIndex, and the purchase button later reads items
 * at that index.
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

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.config.BillingManager as VipBillingManager
import app.config.AppConfig as VipStatus

import fenvaro.iab.lib.vip.utils.widget._CountdownView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import offer.PurchaseOffer as OfferPlan

import shared.SharedStrings

import offerresult.NoOffer as EmptyState
import offerresult.OfferFound as FailedState
import offerresult.OfferList as LoadedState
import offerresult.OfferResult as PlanState

class VipFragment : Fragment() {

    /**
     * Keeps the last toast from showToast so that a new message cancels the previous one instead
     * of queuing behind it.
     */
    private var toast: Toast? = null
    /**
     * One holder per plan row, in the same order as the row views and the loaded plan list. It is
     * replaced on every loaded state and emptied in onDestroyView so no holder outlives its view.
     */
    private var items: List<PlanViewHolder> = emptyList()
    /**
     * Index into items of the chosen plan; -1 means none, and getOrNull turns any out-of-range
     * value into no purchase.
     */
    private var selectedIndex: Int = -1

    /**
     * Converts using the current display metrics and truncates the result, e.g. 24 dp at density
     * 2.0 gives 48 px.
     */
    private fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()

    /**
     * Scoped to the view lifecycle, so the flow collection and click coroutines stop when the view
     * is destroyed, not when the fragment is.
     */
    private val viewLifecycleScope: LifecycleCoroutineScope
        get() = viewLifecycleOwner.lifecycleScope

    private val billingClient: VipBillingManager
        get() = VipBillingManager.getInstance()

    private val vipStoreClient: VipStatus
        get() = VipStatus.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragmentVip, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        items = emptyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the insets root by the system bar and keyboard insets.
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(ViewIds.insetsRoot)) { v, insets -> applyWindowInsets(v, insets) }
        // 背景图
        val ivBg = view.findViewById<ImageView>(ViewIds.background)
        // A value of 0 means no image was passed, so the layout's own background stays.
        val bgRes = arguments?.getInt("background_l", 0)
        if (bgRes != null && bgRes != 0) {
            ivBg.setImageResource(bgRes)
        }
        // 关闭按钮
        view.findViewById<View>(ViewIds.close).setOnClickListener {
            onCloseClick()
        }
        // 标题
        val title = view.findViewById<TextView>(ViewIds.title)
        // Without a "title" argument, the app label is loaded on the Default dispatcher and then
        // assigned back on the scope's dispatcher; with no activity the text is set to null.
        arguments?.getString("title")?.let { title.text = it }
            ?: viewLifecycleScope.launch {
                title.text = withContext(Dispatchers.Default) {
                    activity?.let { it.applicationInfo.loadLabel(it.packageManager) }
                }
            }

        // 功能列表
        val llFeatures = view.findViewById<ViewGroup>(ViewIds.features)
        // A flat list read in pairs: each even index is an icon drawable and the next odd index is
        // its string. A trailing unpaired entry is ignored because the loop runs size / 2 times.
        val features = arguments?.getIntegerArrayList("features") ?: listOf(
            DrawableIds.defaultFeatureIcon1, StringIds.defaultFeature1,
            DrawableIds.defaultFeatureIcon2, StringIds.defaultFeature2
        )

        // 添加头
        llFeatures.addView(layoutInflater.inflate(LayoutIds.featureHeader, llFeatures, false))
        // With the four-entry default this builds two rows, from entries 0,1 and entries 2,3.
        for (i in 0 until (features.size / 2)) {
            val itemView = layoutInflater.inflate(LayoutIds.featureItem, llFeatures, false)
            llFeatures.addView(itemView)
            val iconView = itemView.findViewById<ImageView>(ViewIds.featureIcon)
            val textView = itemView.findViewById<TextView>(ViewIds.featureText)
            iconView.setImageResource(features[i * 2])
            textView.setText(features[i * 2 + 1])
        }
        // 恢复购买
        view.findViewById<TextView>(ViewIds.restore).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { onRestoreClick() }
        }
        // 帮助
        view.findViewById<TextView>(ViewIds.help).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { onHelpClick() }
        }
        // 购买
        view.findViewById<View>(ViewIds.purchase).setOnClickListener { onPurchaseClick() }

        // 观察者
        val widgetsContainer = view.findViewById<View>(ViewIds.planContent)
        val pbLoading = view.findViewById<View>(ViewIds.loading)
        val flRetry = view.findViewById<View>(ViewIds.errorPanel)
        val tvPlanHint = view.findViewById<TextView>(ViewIds.promoText)
        val countdown = view.findViewById<_CountdownView>(ViewIds.countdown)
        // A throwaway plan row, inflated only to measure its natural height.
        val itemPlan = LayoutInflater.from(context).inflate(
            LayoutIds.planItem,
            null,
        )
        // Width is fixed at 1440 px and height is unconstrained, so measuredHeight is the content
        // height at that width.
        itemPlan.measure(
            View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Every plan row is later forced to this height: the measured row plus 24 dp.
        val fixedPx = dpToPx(24) + itemPlan.measuredHeight
        viewLifecycleScope.launch {
            // The sync is called before collection starts, so no state is handled until it has
            // returned.
            billingClient.syncPurchases()
            billingClient.getStatusFlow().collect(object : FlowCollector<PlanState> {
                override suspend fun emit(state: PlanState) {
                    // Every state starts from this loading look, and each branch then reveals only
                    // its own panels.
                    widgetsContainer.visibility = View.GONE
                    tvPlanHint.visibility = View.GONE
                    countdown.visibility = View.GONE
                    pbLoading.visibility = View.VISIBLE
                    flRetry.visibility = View.GONE
                    when (state) {
                        EmptyState -> {
                            Toast.makeText(activity, "vip.error:empty", Toast.LENGTH_LONG).show()
                        }
                        is FailedState -> {
                            // The offer link inside the error panel gets a new click handler on
                            // every failed state, so it always uses the latest state's plan.
                            val btnRetry = flRetry.findViewById<TextView>(ViewIds.offerButton)
                            val divider = flRetry.findViewById<View>(ViewIds.offerDivider)
                            btnRetry.apply {
                                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                                setOnClickListener {
                                    onOfferPurchase(state)
                                }
                            }
                            // With no plan there is nothing to offer, so both the link and its
                            // divider are hidden.
                            if (state.plan == null) {
                                btnRetry.visibility = View.GONE
                                divider.visibility = View.GONE
                            } else {
                                btnRetry.visibility = View.VISIBLE
                                divider.visibility = View.VISIBLE
                            }
                            widgetsContainer.visibility = View.GONE
                            tvPlanHint.visibility = View.GONE
                            countdown.visibility = View.GONE
                            pbLoading.visibility = View.GONE
                            flRetry.visibility = View.VISIBLE
                        }
                        is LoadedState -> {
                            val allPlans = state.plans
                            val llPlanContainer = widgetsContainer.findViewById<LinearLayout>(ViewIds.planList)
                            // Existing rows are reused. Surplus rows are removed from the end and
                            // missing rows are inflated; e.g. 5 rows and 3 plans removes 2 rows
                            // starting at index 3.
                            when (llPlanContainer.childCount > allPlans.size) {
                                true -> llPlanContainer.removeViews(
                                    allPlans.size,
                                    llPlanContainer.childCount - allPlans.size
                                )
                                else -> if (llPlanContainer.childCount < allPlans.size) {
                                    // The missing rows are inflated on the Default dispatcher and
                                    // added back on the collector's context.
                                    val views = withContext(Dispatchers.Default) {
                                        List(allPlans.size - llPlanContainer.childCount) {
                                            layoutInflater.inflate(
                                                LayoutIds.planItem,
                                                null
                                            )
                                        }
                                    }
                                    views.forEach {
                                        llPlanContainer.addView(
                                            it,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT
                                        )
                                    }
                                }
                            }
                            // The fixed height is applied to every row, reused ones included, so
                            // all rows match.
                            for (i in 0 until llPlanContainer.childCount) {
                                llPlanContainer.getChildAt(i).layoutParams.height = fixedPx
                            }
                            // Row count now equals plan count, so each index pairs a view with its
                            // plan, and each click listener captures that index.
                            items = llPlanContainer.children.mapIndexed { index, view ->
                                val planInfo = allPlans[index]
                                view.setOnClickListener { onItemSelected(index) }
                                PlanViewHolder(view, planInfo)
                            }.toList()
                            // Preselect the flagged default plan, otherwise the one with the highest price
                            val defaultPlan = allPlans.firstOrNull { it.isRecommended() }
                                ?: allPlans.maxByOrNull { it.price() }
                            // With no plans, defaultPlan is null and indexOf returns -1, so
                            // nothing is selected. With prices 3, 9 and 5 and none recommended,
                            // index 1 is selected.
                            updateSelection(allPlans.indexOf(defaultPlan))
                            // A null banner hides the hint, and it also blocks the countdown
                            // below.
                            val bannerText = state.bannerText(requireActivity())
                            if (bannerText != null) {
                                tvPlanHint.text = bannerText
                                tvPlanHint.visibility = View.VISIBLE
                            } else {
                                tvPlanHint.visibility = View.GONE
                            }
                            val endTime = state.countdownEnd()
                            // Remaining milliseconds, e.g. an end time 60,000 ms after now gives
                            // 60000; a null end time gives null.
                            val timeMs = endTime?.let { it - System.currentTimeMillis() }
                            // The countdown shows only together with a banner and only while time
                            // remains; otherwise any running countdown is cancelled.
                            if (bannerText != null && timeMs != null && timeMs > 0L) {
                                countdown.startCountdown(timeMs)
                                countdown.visibility = View.VISIBLE
                            } else {
                                countdown.cancelCountdown()
                                countdown.visibility = View.GONE
                            }
                            widgetsContainer.visibility = View.VISIBLE
                            pbLoading.visibility = View.GONE
                            flRetry.visibility = View.GONE
                        }
                    }
                }

                // Opens subscription management for the failed state's plan and does nothing when
                // that plan is null.
                private fun onOfferPurchase(state: FailedState) {
                    state.plan?.let { billingClient.openSubscriptionManagement(requireActivity(), it) }
                }

                private fun onItemSelected(index: Int) {
                    updateSelection(index)
                }
            })
        }
    }

    private fun onCloseClick() {
        activity?.finish()
    }

    /**
     * Shows a progress toast, syncs purchases, then reports success or nothing found from
     * VipStatus.isSubscribed. Each toast replaces the previous one through showToast.
     */
    private fun onRestoreClick() {
        viewLifecycleScope.launch {
            showToast(SharedStrings.restoreInProgress)
            billingClient.syncPurchases()
            if (vipStoreClient.isSubscribed()) {
                showToast(StringIds.restoreSuccess)
            } else {
                showToast(StringIds.restoreNothing)
            }
        }
    }

    private fun onHelpClick() {
        AlertDialog.Builder(requireActivity())
            .setTitle(StringIds.helpTitle)
            .setMessage(StringIds.helpMessage)
            .show()
    }

    /**
     * The selected holder is read when the coroutine runs. With no valid selection, or a holder
     * without a plan, no purchase flow starts.
     */
    private fun startPurchase() {
        viewLifecycleScope.launch {
            val holder = items.getOrNull(selectedIndex) ?: return@launch
            holder.plan?.let {
                billingClient.launchPurchaseFlow(requireActivity(), it)
            }
        }
    }

    private fun onPurchaseClick() {
        startPurchase()
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Combines keyboard and system bar insets per side. Returning the insets unconsumed lets
        // child views receive them as well.
        val bars = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        return insets
    }

    /**
     * Marks only the row at position as selected. The offer notice is shown only when that row's
     * plan is an OfferPlan, and a position such as -1 clears every row and hides the notice.
     */
    private fun updateSelection(position: Int) {
        selectedIndex = position
        items.forEachIndexed { index, holder ->
            holder.setSelected(position == index)
        }
        val plan = items.getOrNull(position)?.plan
        // After the view is destroyed, view is null and the notice update is skipped.
        view?.run {
            findViewById<View>(ViewIds.offerNotice)?.visibility =
                if (plan is OfferPlan) View.VISIBLE else View.GONE
        }
    }

    private fun showToast(resId: Int) {
        // Cancels the previous toast so rapid messages, such as the restore steps, do not stack.
        toast?.cancel()
        toast = Toast.makeText(activity, resId, Toast.LENGTH_LONG)
        toast?.show()
    }
}
