/*
 * Shows a sale banner that depends on the rendered state. A countdown state hides the plain
 * background, shows the sale images and swaps its text area between a message and a timer, and any
 * other state shows only the background. One ValueAnimator drives each swap using whatever inTv
 * and outTv point to when it starts, and render cancels any running alternation job first.
 */
package fenvaro.iab.lib.vip.cos_view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import salebanner.BaseSaleBannerView
import salebannerstate.SaleBannerCountdownState
import salebannerstate.SaleBannerState
import vipresources.LayoutIds
import app.config.ViewIds

class KuxunVipSaleBannerView1(context: Context, attrs: AttributeSet?) : BaseSaleBannerView(context, attrs) {
    private val ivSaleBannerBackground: ImageView
    private val ivSale: ImageView
    private val ivSaleSmall: View
    private val tvContent: TextView
    private val cvTime: _CountdownView
    private val valueAnimator: ValueAnimator

    private lateinit var inTv: View
    /**
     * The animator's update listener reads both fields, so each must be assigned before
     * valueAnimator.start(), as render does.
     */
    private lateinit var outTv: View

    private var animationJob: Job? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.saleBannerView1, this)
        ivSaleBannerBackground = findViewById(ViewIds.ivSaleBannerBackground)
        ivSale = findViewById(ViewIds.ivSale)
        ivSaleSmall = findViewById(ViewIds.ivSaleSmall)
        tvContent = findViewById(ViewIds.tvContent)
        cvTime = findViewById(ViewIds.cvTime)
        ivSale.visibility = View.GONE
        ivSaleSmall.visibility = View.GONE

        valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 450
        valueAnimator.addUpdateListener {
            val fraction = it.animatedFraction
            // The outgoing view moves up by its own height while fading, and the incoming view
            // rises from one height below. For a 40 px height at fraction 0.5, outTv sits at -20,
            // inTv at 20, and both are at alpha 0.5.
            outTv.translationY = (-outTv.height * fraction)
            outTv.alpha = (1 - fraction)
            inTv.translationY = (inTv.height * (1 - fraction))
            inTv.alpha = fraction
        }
    }

    override suspend fun render(state: SaleBannerState) {
        animationJob?.cancel()
        if (state is SaleBannerCountdownState) {
            tvContent.text = state.content()
            if (state.hasCountdown() && state.endTime() != null) {
                // The timer gets the milliseconds from now to endTime, and an endTime already past
                // gives a negative value. If findViewTreeLifecycleOwner returns null, as when the
                // view is not attached, no loop starts and animationJob stays null.
                cvTime.startCountdown(state.endTime()!! - System.currentTimeMillis())
                // Alternate between the content text and the countdown every 10 seconds
                animationJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                    while (isActive) {
                        inTv = tvContent
                        outTv = cvTime
                        valueAnimator.start()
                        delay(10 * 1000)

                        inTv = cvTime
                        outTv = tvContent
                        valueAnimator.start()
                        delay(10 * 1000)
                    }
                }
            } else {
                // Without a usable end time the timer stops and one swap brings the message in,
                // leaving the timer faded out.
                cvTime.cancelCountdown()
                inTv = tvContent
                outTv = cvTime
                valueAnimator.start()
            }
            ivSaleBannerBackground.visibility = View.GONE
            ivSale.visibility = View.VISIBLE
            ivSaleSmall.visibility = View.VISIBLE
        } else {
            ivSaleBannerBackground.visibility = View.VISIBLE
            ivSale.visibility = View.GONE
            ivSaleSmall.visibility = View.GONE
        }
    }
}
