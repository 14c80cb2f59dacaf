/*
 * Hosts an ad inside a FrameLayout, with XML attributes deciding whether to load on creation,
 * whether to follow a shared visibility flow, and which of three ad kinds to request. Construction
 * reads the attributes, calls loadAd, which routes to a show call on the application-wide
 * AppOpenManager, and starts observeAdVisibility when the context is a ComponentActivity.
 * Detaching from the window calls unloadAd.
 */
package com.fenvaro.volumeboost.view

import ads.appopen.AppOpenManager
import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appresources.Styleable
import kotlinx.coroutines.launch

class AdLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    context, attrs, defStyle
) {

    /**
     * These defaults apply when no attributes are given or an attribute is absent, because init
     * reads each attribute with the field's current value as the fallback.
     */
    private var showAd = true
    private var bindLifecycle = true
    private var useBanner = true
    private var fullscreen = false

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, Styleable.adLayout)
            showAd =
                array.getBoolean(Styleable.adLayoutShowAd, showAd)
            bindLifecycle = array.getBoolean(
                Styleable.adLayoutBindLifecycle,bindLifecycle
            )
            fullscreen =
                array.getBoolean(Styleable.adLayoutFullscreen, fullscreen)
            useBanner =
                array.getBoolean(Styleable.adLayoutUseBanner, useBanner)
            // The TypedArray goes back to the framework here, so it must not be read after this
            // line.
            array.recycle()
        }
        if (showAd)
            loadAd()
        // Only a ComponentActivity provides the lifecycleScope the observer needs, and a
        // ContextWrapper around an activity does not pass this check.
        if (bindLifecycle && context is ComponentActivity)
            observeAdVisibility(context)

    }

    fun loadAd() {
        // applicationContext is a property read again on each use, so the explicit cast is still
        // needed after the check. With the defaults (fullscreen false) the banner path runs,
        // fullscreen with useBanner picks the native ad, and fullscreen without it picks the
        // native scenario.
        if (context.applicationContext is Application) {
            if (fullscreen) {
                if (useBanner)
                    AppOpenManager
                        .getInstance(context.applicationContext as Application)
                        .showNativeAd(context, this)
                else
                    AppOpenManager
                        .getInstance(context.applicationContext as Application)
                        .showNativeScenario(context, this)
            } else
                AppOpenManager
                    .getInstance(context.applicationContext as Application)
                    .showBanner(context, this)
        }
    }

    /**
     * Mirrors loadAd with the same fullscreen and useBanner branches, so the matching destroy call
     * pairs with the show call.
     */
    fun unloadAd() {
        if (context.applicationContext is Application) {
            if (fullscreen) {
                if (useBanner)
                    AppOpenManager
                        .getInstance(context.applicationContext as Application)
                        .destroyNativeAd(this)
                else
                    AppOpenManager
                        .getInstance(context.applicationContext as Application)
                        .destroyNativeScenario(this)
            } else
                AppOpenManager
                    .getInstance(context.applicationContext as Application)
                    .destroyBanner(this)
        }
    }

    fun observeAdVisibility(activity: ComponentActivity){
        activity.lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED, restarts when it returns,
            // and ends with lifecycleScope on destroy. A true value hides the layout with
            // INVISIBLE, which keeps its space in the parent.
            activity.repeatOnLifecycle(Lifecycle.State.STARTED){
                AppOpenManager.getInstance(activity.application).getSharedFlow().collect { showAd->
                    visibility = if(showAd) INVISIBLE else VISIBLE
                }
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unloadAd()
    }

}
