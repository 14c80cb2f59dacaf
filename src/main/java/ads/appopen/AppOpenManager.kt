/*
 * Coordinates app-open, interstitial, banner and native ads across an ordered list of ad sources
 * that the application supplies, gated by consent and by a display rule. The singleton records the
 * latest started activity and observes the process lifecycle, so each return to the foreground
 * tries an app-open show 100 ms later. Every load walks one shared ListIterator over the sources:
 * each Chained*Callback either reports failure after the last source or calls back into its
 * load*Chain method to try the next one. The consent paths initialize the WebView and the sources
 * once per session, and resetSessionState counts a new open and clears the per-session flags.
 */
package ads.appopen

import adview.LoadedAd
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import callback.AdLoadCallback
import callback.AdShowCallback
import callback.AdsSourceProvider
import callback.AppOpenLoadCallback
import callback.AppOpenShowCallback
import callback.NativeAdCallback
import callback.ViewAdCallback
import com.fenvaro.promotion.ads.helper.AppOpenAdsActivity
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import common.EventLiveData
import common.SimpleActivityLifecycleCallbacks
import common.SingletonHolder
import config.StoreInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import loader.AppOpenAdLoader
import loader.BannerAdLoader
import loader.InterstitialAdLoader
import loader.NativeAdLoader
import rule.AdsDisplayRule
import rule.DefaultAdsDisplayRule
import source.AdsSource
import util.AdsUtils
import util.ConsentUtils
import util.DensityUtils
import util.ScreenUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so instances come only from getInstance. Construction registers
 * activity and process lifecycle observers on the given application.
 */
class AppOpenManager private constructor(private val application: Application) : LifecycleEventObserver {

    companion object {
        private val instanceHolder = SingletonHolder(::AppOpenManager)

        @JvmStatic
        fun getInstance(application: Application): AppOpenManager {
            return instanceHolder.getInstance(application)
        }
    }

    /**
     * Holds only "app_open_time", the persisted open count. It is read on ON_CREATE and written by
     * resetSessionState.
     */
    private val preferences: SharedPreferences = application.getSharedPreferences("ads_helper_config", Context.MODE_PRIVATE)
    /**
     * Weak, so a remembered activity can still be collected after it is destroyed. It is replaced
     * on each activity start unless an app-open ad is showing.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Passed to every canLoad* check of the display rule and to canShowFallback. resetSessionState
     * increments it.
     */
    private var openCount: Int = 0
    /**
     * The ad loaded into bannerLayout by showInterstitialWithLayout. It is destroyed together with
     * that layout in clearBannerLayoutAd.
     */
    private var currentAd: LoadedAd? = null
    private var bannerLayout: FrameLayout? = null
    private var secondaryLayout: FrameLayout? = null
    private var secondaryAd: LoadedAd? = null

    /**
     * Makes initWebView run its source initialization only once until resetSessionState clears it.
     */
    private var webViewInitialized = false
    /**
     * Order here is the fallback order for every load and show loop, first entry tried first.
     */
    private val adSources = mutableListOf<AdsSource>()
    /**
     * When false, both the foreground show and loadAppOpenAd return early.
     */
    private var enabled = true

    /**
     * The foreground show is skipped on any activity that is an instance of one of these classes.
     * Subclasses match as well.
     */
    private val excludedActivities = mutableListOf<Class<*>>()
    /**
     * Lets loadConsentAndShow request a consent-info update only once per session.
     */
    private var consentRequested = false
    private val consentHelper = UserMessagingPlatform.getConsentInformation(application)
    /**
     * Set by the first notifyConsentCompleted call, so later calls in the same session do not call
     * onConsentFinished again. Only resetSessionState clears it.
     */
    private val loadInProgress = AtomicBoolean(false)
    /**
     * Consumed by the next foreground check, which then returns without showing anything.
     */
    private var skipNextShow = false
    /**
     * Set by loadAppOpenAd and cleared only by resetSessionState. While it is set, each foreground
     * start begins another app-open load chain.
     */
    private var pendingShow = false
    /**
     * While true, tryShowOnForeground returns before any load or show.
     */
    private var suppressed = false


    /**
     * Passed to DefaultAdsDisplayRule when the application does not supply its own rule. It
     * becomes 4 when the application is not an AdsSourceProvider.
     */
    private var fallbackRuleId = 0
    /**
     * Rebuilt by resetSessionState the same way as in init, so each session starts with a fresh
     * rule.
     */
    private var displayRule: AdsDisplayRule

    fun getSharedFlow(): SharedFlow<Boolean> = sharedFlow

    /**
     * MutableSharedFlow() keeps no replay, so a collector that subscribes late misses earlier
     * true/false showing events. Emits run in GlobalScope so the ad callbacks never suspend.
     */
    private val appOpenShowingEvents = MutableSharedFlow<Boolean>()
    private val sharedFlow: SharedFlow<Boolean> = appOpenShowingEvents

    /**
     * Receives true when an app-open ad shows and false when it closes, through postValue from the
     * show callbacks.
     */
    private val stateLiveData: MutableLiveData<Boolean> = EventLiveData<Boolean>()
    private val exposedLiveData: LiveData<Boolean> = stateLiveData

    /**
     * Sources and excluded activities are filled before the display rule is chosen. The lifecycle
     * observers are registered last, so their callbacks only ever see a configured manager.
     */
    init {
        if (application is AdsSourceProvider) {
            adSources.clear()
            fallbackRuleId = application.defaultRuleValue()
            val defaultSourceFirst = AdsUtils.isDefaultSourceFirst()

            val sources = application.adsSources()
            excludedActivities.clear()
            // The activity that hosts an app-open ad is always excluded, so its own start never
            // triggers another show.
            excludedActivities.add(AppOpenAdsActivity::class.java)
            for (source in sources) {
                // Source 4629 is moved to the front of the chain when enabled
                if (source.sourceId() == 4629 && defaultSourceFirst) {
                    adSources.add(0, source)
                } else {
                    adSources.add(source)
                }
                // Each source's exclusions are appended in turn, so duplicates can appear in the
                // list. Duplicates only repeat the same isInstance check.
                excludedActivities.addAll(source.excludedActivities())
            }
            excludedActivities.addAll(application.excludeAppOpenAdsActivities())
        } else {
            // In this branch adSources stays empty, so every load and show loop finds nothing to
            // do.
            this.fallbackRuleId = 4
        }
        // An application that implements IAdsHelperConfig supplies its own rule. Otherwise the
        // default rule is built from fallbackRuleId.
        displayRule = if (application is IAdsHelperConfig) {
            application.adsDisplayRule()
        } else {
            DefaultAdsDisplayRule(fallbackRuleId)
        }
        application.registerActivityLifecycleCallbacks(object : SimpleActivityLifecycleCallbacks() {
            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                // While an app-open ad is showing, starts such as its host activity leave the
                // reference alone. The activity the user returned to stays remembered.
                if (!isAppOpenShowing()) {
                    activityRef?.clear()
                    activityRef = WeakReference<Activity>(activity)
                }
            }
        })
        // addObserver brings this observer up to the current process state, so ON_CREATE and
        // possibly ON_START can reach onStateChanged right away.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this@AppOpenManager)
    }

    /**
     * Forwards both events to a callback that may be null. It wraps the caller's callback for the
     * application's fallback ad.
     */
    class ListenerDelegate(private val callback: AdShowCallback?) : AdShowCallback {
        override fun onAdClosed() {
            callback?.onAdClosed()
        }

        override fun onAdShowed() {
            callback?.onAdShowed()
        }
    }



    /**
     * Adds one behaviour to plain forwarding: when retryOnClose is set, an interstitial preload
     * for the same activity is posted to the main looper 1000 ms after the ad closes.
     */
    class ShowListenerDelegate(
        private val callback: AdShowCallback?,
        private val retryOnClose: Boolean,
        private val manager: AppOpenManager,
        private val activity: Activity
    ) : AdShowCallback {
        override fun onAdClosed() {
            callback?.onAdClosed()
            if (retryOnClose) {
                // Preload the next interstitial shortly after this one is closed
                Handler(Looper.getMainLooper()).postDelayed({ manager.preloadInterstitial(activity) }, 1000)
            }
        }

        override fun onAdShowed() {
            callback?.onAdShowed()
        }
    }



    /**
     * Index is the position of the source that just tried. With 3 sources, a failure at index 0 or
     * 1 calls loadAdChain again, which takes the next source from the same iterator. A failure at
     * index 2 (size - 1) reports the failure to the caller.
     */
    class ChainedLoadCallback(
        private val callback: ViewAdCallback?,
        private val index: Int,
        private val manager: AppOpenManager,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val container: ViewGroup,
        private val adType: Int,
        private val scenario: String,
        private val position: Int,
        private val paySourceId: Int,
        private val appKey: Int
    ) : ViewAdCallback {
        override fun onAdClicked() {
            callback?.onAdClicked()
        }

        override fun isAdShowEnabled(): Boolean {
            // With no caller callback, showing is allowed by default.
            return callback?.isAdShowEnabled() ?: true
        }

        override fun onAdFailedToLoad(msg: String) {
            if (index >= manager.adSources.size - 1) {
                callback?.onAdFailedToLoad(msg)
            } else {
                manager.loadAdChain(context, iterator, container, adType, scenario, position, paySourceId, appKey, callback)
            }
        }

        override fun onAdLoaded(ad: LoadedAd) {
            callback?.onAdLoaded(ad)
        }
    }



    /**
     * Same fallthrough as ChainedLoadCallback, for app-open loads. adType carries the key 500 that
     * loadAppOpenAd passes in.
     */
    class ChainedAppOpenLoadCallback(
        private val callback: AppOpenLoadCallback?,
        private val index: Int,
        private val manager: AppOpenManager,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val adType: Int
    ) : AppOpenLoadCallback {
        override fun onAdFailedToLoad(msg: String) {
            if (index >= manager.adSources.size - 1) {
                callback?.onAdFailedToLoad(msg)
            } else {
                manager.loadAppOpenChain(context, iterator, adType, callback)
            }
        }

        override fun onAdLoaded(result: Unit) {
            callback?.onAdLoaded(result)
        }
    }



    /**
     * Same fallthrough for interstitial loads. The next attempt goes through
     * loadInterstitialChainInternal with the same manager and iterator.
     */
    class ChainedInterstitialLoadCallback(
        private val callback: AdLoadCallback<Unit>?,
        private val index: Int,
        private val manager: AppOpenManager,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val adType: Int
    ) : AdLoadCallback<Unit> {

        override fun onAdLoaded(result: Unit) {
            callback?.onAdLoaded(result)
        }

        override fun onAdFailedToLoad(msg: String) {
            if (index >= manager.adSources.size - 1) {
                callback?.onAdFailedToLoad(msg)
            } else {
                manager.loadInterstitialChainInternal(manager, context, iterator, adType, callback)
            }
        }
    }



    /**
     * Same fallthrough for native-loader chains, without a paySourceId.
     */
    class ChainedNativeLoadCallback(
        private val callback: NativeAdCallback?,
        private val index: Int,
        private val manager: AppOpenManager,
        private val context: Context,
        private val iterator: ListIterator<AdsSource>,
        private val container: ViewGroup,
        private val adType: Int,
        private val scenario: String,
        private val position: Int,
        private val appKey: Int
    ) : NativeAdCallback {
        override fun onAdImpression() {
            callback?.onAdImpression()
        }

        override fun onAdClicked() {
            callback?.onAdClicked()
        }

        override fun isAdShowEnabled(): Boolean {
            return callback?.isAdShowEnabled() ?: true
        }

        override fun onAdFailedToLoad(msg: String) {
            if (index >= manager.adSources.size - 1) {
                callback?.onAdFailedToLoad(msg)
            } else {
                manager.loadNativeChain(context, iterator, container, adType, scenario, position, appKey, callback)
            }
        }

        override fun onAdLoaded(ad: LoadedAd) {
            callback?.onAdLoaded(ad)
        }
    }


    /**
     * Ads may run when storeType() is 1, when ConsentUtils exempts the application, or when
     * consentHelper.canRequestAds() holds. Every load and show path first checks this.
     */
    private fun canShowAds(): Boolean {
        return (application is StoreInfo
                && application.storeType() == 1) || ConsentUtils.isConsentExempt(application) || consentHelper.canRequestAds()
    }


    /**
     * The checks run in this order: consent, enabled, suppressed, a pending show, a skip request,
     * the remembered activity, the excluded classes, and finally the activity permission and
     * display rule.
     */
    private fun tryShowOnForeground() {
        if (!canShowAds()) return
        if (!enabled) return
        if (suppressed) return

        // A show left pending by loadAppOpenAd restarts the load-and-show chain. The steps below
        // still run after it.
        if (pendingShow) {
            showAppOpenAd()
        }
        // The flag is cleared as it is consumed, so a single markSkipNextShow call skips exactly
        // one foreground check.
        if (skipNextShow) {
            skipNextShow = false
            return
        }

        // Stops here if no activity has started yet or if the remembered one has been collected.
        val context = activityRef?.get() ?: return

        for (activityClass in excludedActivities) {
            if (activityClass.isInstance(context))
                return
        }

        if (ConsentUtils.isActivityAllowed(context, context.javaClass) && displayRule.canShowAppOpen()) {
            showAppOpenActivity(context)
        }
    }

    /**
     * requestConsentInfoUpdate completes asynchronously and both of its callbacks are empty. The
     * returned value therefore reflects the consent state already stored, not the result of this
     * update.
     */
    fun canShowAfterConsent(
        activity: Activity
    ): Boolean {
        consentHelper.requestConsentInfoUpdate(activity, ConsentUtils.buildRequestParameters(application), { }, { _ -> })
        return canShowAds()
    }


    fun loadConsentAndShow(
        activity: Activity,
        callback: ConsentListener
    ) {
        var isMainlandChina = false
        if (application is StoreInfo) {
            isMainlandChina = application.storeType() == 1
        }
        // Later calls in the same session skip the request and fall through to the canShowAds
        // check alone.
        if (!consentRequested) {
            consentRequested = true
            consentHelper.requestConsentInfoUpdate(activity, ConsentUtils.buildRequestParameters(application), {
                showUMPConsent(
                    isMainlandChina,
                    this@AppOpenManager,
                    activity,
                    callback
                )
            }, { error ->
                callback.onConsentFailed(error.message)
            })
        }
        // When ads are already allowed, the listener is notified at once. The loadInProgress guard
        // keeps the UMP path from notifying a second time.
        if (canShowAds()) {
            notifyConsentCompleted(callback)
        }
    }

    fun showBanner(
        context: Context,
        container: ViewGroup
    ) {
        // Same as showBannerScenario with no scenario, position -1 and no callback.
        this.showBannerScenario(context, container, "", -1, null)
    }

    fun showBannerScenario(
        context: Context,
        container: ViewGroup,
        scenario: String = "",
        position: Int = -1,
        callback: ViewAdCallback? = null
    ) {
        // With no sources nothing loads, and the callback is never called.
        if (adSources.isEmpty()) return
        val sources = adSources.listIterator()
        loadAdChain(
            context,
            sources,
            container,
            200,
            scenario,
            position,
            0,
            0,
            callback
        )
    }

    /**
     * Unlike loadConsentAndShow, this checks no flag, so each call requests a consent-info update.
     * requestConsentAndLoad then sets consentRequested.
     */
    fun requestConsentThenLoad(
        activity: Activity,
        callback: ConsentListener
    ) {
        var isMainlandChina = false
        if (application is StoreInfo) {
            isMainlandChina = application.storeType() == 1
        }
        consentHelper.requestConsentInfoUpdate(activity, ConsentUtils.buildRequestParameters(application), {
            requestConsentAndLoad(
                this@AppOpenManager,
                isMainlandChina,
                activity,
                callback
            )
        }, { error ->
            callback.onConsentFailed(error.message)
        })
    }

    /**
     * Same chain as a banner, but with id 205. destroyNativeAd uses the same id.
     */
    fun showNativeAd(
        context: Context,
        container: ViewGroup,
        scenario: String = "",
        position: Int = -1,
        callback: ViewAdCallback? = null
    ) {
        if (adSources.isEmpty()) return
        val sources = adSources.listIterator()
        loadAdChain(
            context,
            sources,
            container,
            205,
            scenario,
            position,
            0,
            0,
            callback
        )
    }

    fun markSkipNextShow() {
        skipNextShow = true
    }

    fun setSuppressed(value: Boolean) {
        suppressed = value
    }

    fun showInterstitialScenario(
        context: Context,
        scenario: String,
        position: Int
    ) {
        showInterstitialWithLayout(context, scenario, position, null)
    }

    fun showAppOpenActivity(activity: Activity) {
        showAppOpenAdInternal(activity, null)
    }

    /**
     * Each call discards the previous ad and layout, then loads into a new detached FrameLayout.
     * The caller reads that layout through getBannerLayout.
     */
    fun showInterstitialWithLayout(
        context: Context,
        scenario: String = "",
        position: Int = -1,
        callback: ViewAdCallback? = null
    ) {
        if (adSources.isEmpty()) return
        clearBannerLayoutAd()
        bannerLayout = FrameLayout(context)
        val res = context.resources
        val height = getAdHeightPx(context)
        val screenHeight = res.displayMetrics.heightPixels
        val statusBar = ScreenUtils.getStatusBarHeight(context)
        val navBar = res.getDimensionPixelSize(AdsDimens.navigationBarHeight)
        // Example: 250 dp at density 3 gives 750 px. A 2400 px screen with an 80 px status bar and
        // a 130 px navigation bar leaves 2190 px, which is not below 750, so id 204 is chosen.
        val available = screenHeight - statusBar - navBar
        // 203 when the remaining screen height is below the ad height, else 204
        val bannerId = if (available < height) 203 else 204
        val sources = adSources.listIterator()
        val wrapper = object : ViewAdCallback {
            // The loaded ad is kept so that clearBannerLayoutAd can destroy it later.
            override fun onAdLoaded(ad: LoadedAd) {
                currentAd = ad
                callback?.onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(msg: String) {
                callback?.onAdFailedToLoad(msg)
            }
        }
        loadAdChain(
            context,
            sources,
            bannerLayout!!,
            bannerId,
            scenario,
            position,
            0,
            0,
            wrapper
        )
    }

    /**
     * The app-open key 500 is used for every availability, load and show call on app-open loaders.
     */
    fun showAppOpenAdInternal(
        activity: Activity,
        callback: AppOpenShowCallback? = null
    ) {
        if (!canShowAds()) return
        // Only the first source with an available app-open ad is shown. A source whose ad can show
        // without an activity gets a throwaway container. Otherwise the host activity is started.
        for (source in adSources) {
            val appOpen = source.getAdLoader(4) as? AppOpenAdLoader
                appOpen?.let {
                    if (it.isAdAvailable(activity, 500)) {
                        if (it.canShowWithoutActivity(500)) {
                            val dummy = FrameLayout(activity)
                            showAppOpenWithListener(activity, dummy, callback)
                        } else {
                            AppOpenAdsActivity.start(activity)
                        }
                        return
                    }
                }
        }
    }

    /**
     * Same chain with id 206. destroyNativeScenario uses the same id.
     */
    fun showNativeScenario(
        context: Context,
        container: ViewGroup,
        scenario: String = "",
        position: Int = -1,
        callback: ViewAdCallback? = null
    ) {
        if (adSources.isEmpty()) return
        val sources = adSources.listIterator()
        loadAdChain(
            context,
            sources,
            container,
            206,
            scenario,
            position,
            0,
            0,
            callback
        )
    }

    /**
     * showAd is called on each source's app-open loader in list order. The loop stops only after
     * the source whose id is 4631, so every source before it receives the request too.
     */
    fun showAppOpenWithListener(
        activity: Activity,
        container: ViewGroup,
        callback: AppOpenShowCallback?
    ) {
        for (source in adSources) {
            val appOpen = source.getAdLoader(4) as? AppOpenAdLoader
            appOpen?.showAd(activity, 500, container, object : AppOpenShowCallback {
                override fun onAdShowed() {
                    // postValue is used because this callback may not arrive on the main thread.
                    stateLiveData.postValue(true)
                    GlobalScope.launch {
                        appOpenShowingEvents.emit(true)
                    }
                    callback?.onAdShowed()
                    getAdDisplayRule().onAppOpenShowed()
                }

                override fun onAdClosed() {
                    stateLiveData.postValue(false)
                    GlobalScope.launch {
                        appOpenShowingEvents.emit(false)
                    }
                    // A closed or failed app-open ad triggers the next load right away through
                    // loadAppOpenAd, which also marks a show as pending.
                    loadAppOpenAd()
                    callback?.onAdClosed()
                }

                // A failed show also reloads, which marks a show as pending, before the caller
                // hears of the failure.
                override fun onShowFailed(msg: String) {
                    super.onShowFailed(msg)
                    loadAppOpenAd()
                    callback?.onShowFailed(msg)
                }
            })
            if (isTerminalSource(source)) break
        }
    }

    private fun isTerminalSource(source: AdsSource): Boolean = source.sourceId() == 4631

    fun tryShowInterstitial(activity: Activity): Boolean {
        return tryShowInterstitialScenario(activity, "", true, null)
    }

    /**
     * The interstitial is tried first when the rule accepts the current readiness. Otherwise the
     * application's fallback ad is tried when canShowFallback accepts openCount and
     * isFallbackEnabled. Otherwise the result is false.
     */
    fun tryShowInterstitialScenario(
        activity: Activity,
        scenario: String = "",
        retryOnClose: Boolean = true,
        callback: AdShowCallback? = null
    ): Boolean {
        val ready = isInterstitialReady()
        // Applications without IAdsHelperConfig never force the fallback.
        val alwaysShow = if (application is IAdsHelperConfig)
            application.isFallbackEnabled()
        else false

        return when {
            displayRule.canShowInterstitial(ready) ->
                showInterstitialFromSources(activity, scenario, retryOnClose, callback)
            displayRule.canShowFallback(openCount, alwaysShow) ->
                (application as? IAdsHelperConfig)?.showFallbackAd(activity, ListenerDelegate(callback)) ?: false
            else -> false
        }
    }


    fun preloadInterstitialAd(context: Context) {
        preloadInterstitial(context, null)
    }

    /**
     * Loads with key 100, the same key that isInterstitialReady and the show loop query.
     */
    fun preloadInterstitial(context: Context, callback: AdLoadCallback<Unit>? = null) {
        if (adSources.isEmpty()) return
        val sources = adSources.listIterator()
        loadInterstitialChainInternal(this@AppOpenManager, context, sources, 100, callback)
    }

    fun showInterstitialFromSources(
        activity: Activity,
        scenario: String,
        retryOnClose: Boolean,
        callback: AdShowCallback?
    ): Boolean {
        // Returns false at once when no source reports a ready interstitial, so no wrapper is
        // built.
        if (!isInterstitialReady()) return false
        val wrapper = ShowListenerDelegate(
            callback,
            retryOnClose,
            this@AppOpenManager,
            activity
        )
        // The first loader whose showAd returns true ends the loop. Later sources are not asked.
        for (source in adSources) {
            val interstitial = source.getAdLoader(1) as? InterstitialAdLoader
            interstitial?.let {
                if (it.showAd(activity, 100, scenario, wrapper)) {
                    return true
                }
            }
        }
        return false
    }

    fun showNativeAdScenario(
        context: Context,
        container: ViewGroup,
        scenario: String,
        position: Int,
        usePaySourceCheck: Boolean,
        callback: NativeAdCallback?
    ) {
        if (adSources.isEmpty()) return
        // usePaySourceCheck selects AdsLayouts.nativeLayout as the key passed to the native
        // loader; otherwise the key is 0.
        val appKey = if (usePaySourceCheck) AdsLayouts.nativeLayout else 0
        val sources = adSources.listIterator()
        loadNativeChain(
            context,
            sources,
            container,
            302,
            scenario,
            position,
            appKey,
            callback
        )
    }


    /**
     * Starts a new session. For example, openCount 3 becomes 4 and is saved. The flags, consent
     * state and rule are reset, the held ads are destroyed, and every source's reset runs.
     */
    fun resetSessionState() {
        openCount++
        pendingShow = false
        suppressed = false
        // apply() writes asynchronously. The in-memory openCount is what the rule checks read.
        preferences.edit().putInt("app_open_time", openCount).apply()
        displayRule = if (application is IAdsHelperConfig)
            application.adsDisplayRule()
        else DefaultAdsDisplayRule(fallbackRuleId)
        loadInProgress.set(false)
        webViewInitialized = false
        consentRequested = false
        clearBannerLayoutAd()
        clearSecondaryAd()
        for (source in adSources) {
            source.reset()
        }
    }

    /**
     * The id must match the one used to load into this container, here 200 as in
     * showBannerScenario.
     */
    fun destroyBanner(container: ViewGroup) {
        dispatchBannerEvent(200, container)
    }

    fun destroyNativeAd(container: ViewGroup) {
        dispatchBannerEvent(205, container)
    }

    /**
     * Destroys the ad before dropping the layout so the ad's views are released first. Safe to
     * call when nothing is held.
     */
    fun clearBannerLayoutAd() {
        currentAd?.destroy()
        currentAd = null
        bannerLayout?.removeAllViews()
        bannerLayout = null
    }

    /**
     * Native loaders are told about the dismiss (id 308) before the ad is destroyed and the layout
     * cleared.
     */
    fun clearSecondaryAd() {
        secondaryLayout?.let { dispatchNativeDismiss(it) }
        secondaryAd?.destroy()
        secondaryAd = null
        secondaryLayout?.removeAllViews()
        secondaryLayout = null
    }

    fun destroyNativeScenario(container: ViewGroup) {
        dispatchBannerEvent(206, container)
    }

    /**
     * Uses the native loaders with id 302, matching showNativeAdScenario.
     */
    fun destroyNativeAdScenario(container: ViewGroup) {
        dispatchNativeEvent(302, container)
    }

    fun getAdDisplayRule(): AdsDisplayRule = displayRule

    fun getBannerLayout(): FrameLayout? = bannerLayout

    /**
     * ON_CREATE restores the persisted open count. ON_START posts the foreground show attempt 100
     * ms later on the main looper.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE) {
            openCount = preferences.getInt("app_open_time", 0)
        } else if (event == Lifecycle.Event.ON_START) {
            Handler(Looper.getMainLooper()).postDelayed({
                tryShowOnForeground()
            }, 100)
        }
    }

    /**
     * getAndSet makes the first caller win, so initWebView and onConsentFinished run at most once
     * per session.
     */
    private fun notifyConsentCompleted(callback: ConsentListener) {
        if (loadInProgress.getAndSet(true)) return
        initWebView()
        callback.onConsentFinished()
    }



    private fun showUMPConsent(
        isMainlandChina: Boolean,
        manager: AppOpenManager,
        activity: Activity,
        callback: ConsentListener
    ) {
        // When consent is not required, nothing happens here. loadConsentAndShow's own canShowAds
        // check delivers the notification in that case.
        val requiresConsent = !isMainlandChina && !ConsentUtils.isConsentExempt(manager.application)
        if (requiresConsent) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, { error: FormError? ->
                if (error != null) {
                    Log.e("UMP", "onConsentFormDismissed: " + error.message)
                }
                // The listener is notified only if ads may be requested after the form. A refusal
                // or a form error leaves it uncalled.
                if (manager.consentHelper.canRequestAds()) {
                    manager.notifyConsentCompleted(callback)
                }
            })
        }
    }



    /**
     * Unlike showUMPConsent, this calls initWebView and onConsentFinished directly, without the
     * loadInProgress guard. It also notifies on the no-consent branch.
     */
    private fun requestConsentAndLoad(
        manager: AppOpenManager,
        isMainlandChina: Boolean,
        activity: Activity,
        callback: ConsentListener
    ) {
        manager.consentRequested = true
        val requiresConsent = !isMainlandChina && !ConsentUtils.isConsentExempt(manager.application)
        if (requiresConsent) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, { error: FormError? ->
                if (error != null) {
                    Log.e("UMP", "onConsentFormDismissed: " + error.message)
                }
                if (manager.consentHelper.canRequestAds()) {
                    manager.initWebView()
                    callback.onConsentFinished()
                }
            })
        } else {
            manager.initWebView()
            callback.onConsentFinished()
        }
    }

    /**
     * Fixed at 250 dp. At density 2.0 this returns 500 px.
     */
    fun getAdHeightPx(context: Context): Int {
        val heightDp = 250
        return DensityUtils.dpToPx(context, heightDp)
    }

    /**
     * If the WebView or any source throws, the flag stays false, so the next call retries every
     * source from the start.
     */
    fun initWebView() {
        if (webViewInitialized) return
        try {
            // A WebView is created once before the ad sources are initialized
            WebView(application)
            for (source in adSources) {
                source.initialize(application)
            }
            webViewInitialized = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the next source from the shared iterator and asks its banner loader to load. The
     * ChainedLoadCallback passed along re-enters this method on failure until the sources run out.
     */
    private fun loadAdChain(
        context: Context,
        iterator: ListIterator<AdsSource>,
        container: ViewGroup,
        bootstrapId: Int,
        scenario: String,
        position: Int,
        paySourceId: Int,
        appKey: Int,
        callback: ViewAdCallback?
    ) {
        if (!canShowAds()) return
        // A rule rejection reports "Rule interception" without trying any source.
        if (!displayRule.canLoadBanner(openCount)) {
            callback?.onAdFailedToLoad("Rule interception")
        } else if (iterator.hasNext()) {
            val index = iterator.nextIndex()
            val source = iterator.next()
            val bootstrap = source.getAdLoader(0) as? BannerAdLoader
            bootstrap?.loadAd(context, bootstrapId, source.sourceId(), container, scenario, position, paySourceId, appKey,
                ChainedLoadCallback(
                    callback, index, this@AppOpenManager, context, iterator, container,
                    bootstrapId, scenario, position, paySourceId, appKey))
        }
    }

    /**
     * Works like loadAdChain for interstitials, reading all state through the manager passed in.
     */
    private fun loadInterstitialChainInternal(
        manager: AppOpenManager,
        context: Context,
        iterator: ListIterator<AdsSource>,
        bootstrapId: Int,
        callback: AdLoadCallback<Unit>?
    ) {
        if (!manager.canShowAds()) return
        if (!manager.displayRule.canLoadInterstitial(manager.openCount)) {
            callback?.onAdFailedToLoad("Rule interception")
        } else if (iterator.hasNext()) {
            val index = iterator.nextIndex()
            val source = iterator.next()
            val bootstrap = source.getAdLoader(1) as? InterstitialAdLoader
            bootstrap?.loadAd(context, bootstrapId, source.sourceId(),
                ChainedInterstitialLoadCallback(callback, index, manager, context, iterator, bootstrapId))
        }
    }

    private fun loadNativeChain(
        context: Context,
        iterator: ListIterator<AdsSource>,
        container: ViewGroup,
        bootstrapId: Int,
        scenario: String,
        position: Int,
        appKey: Int,
        callback: NativeAdCallback?
    ) {
        if (!canShowAds()) return
        if (!displayRule.canLoadNative(openCount)) {
            callback?.onAdFailedToLoad("Rule interception")
        } else if (iterator.hasNext()) {
            val index = iterator.nextIndex()
            val source = iterator.next()
            val bootstrap = source.getAdLoader(2) as? NativeAdLoader
            bootstrap?.loadAd(context, bootstrapId, source.sourceId(), container, scenario, position, appKey,
                ChainedNativeLoadCallback(
                    callback, index, this@AppOpenManager, context, iterator, container,
                    bootstrapId, scenario, position, appKey))
        }
    }

    /**
     * Has no canShowAds check of its own. loadAppOpenAd performs that check before starting the
     * chain.
     */
    private fun loadAppOpenChain(
        context: Context,
        iterator: ListIterator<AdsSource>,
        appKey: Int,
        callback: AppOpenLoadCallback?
    ) {
        if (!displayRule.canLoadAppOpen(openCount)) {
            callback?.onAdFailedToLoad("Rule interception")
        } else if (iterator.hasNext()) {
            val index = iterator.nextIndex()
            val source = iterator.next()
            val bootstrap = source.getAdLoader(4) as? AppOpenAdLoader
            bootstrap?.loadAd(context, appKey, source.sourceId(),
                ChainedAppOpenLoadCallback(callback, index, this@AppOpenManager, context, iterator, appKey))
        }
    }

    /**
     * Every source's banner loader receives the destroy request, since the shown code does not
     * record which source filled the container.
     */
    private fun dispatchBannerEvent(bootstrapId: Int, container: ViewGroup) {
        for (source in adSources) {
            val bootstrap = source.getAdLoader(0) as? BannerAdLoader
            bootstrap?.destroyAd(bootstrapId, container)
        }
    }

    private fun dispatchNativeEvent(bootstrapId: Int, container: ViewGroup) {
        for (source in adSources) {
            val bootstrap = source.getAdLoader(2) as? NativeAdLoader
            bootstrap?.destroyAd(bootstrapId, container)
        }
    }

    private fun dispatchNativeDismiss(container: ViewGroup) {
        dispatchNativeEvent(308, container)
    }

    /**
     * Ready means the source's isReady check passed. hasLoadedInterstitial instead asks isLoaded.
     */
    private fun hasReadyInterstitial(appKey: Int): Boolean {
        for (source in adSources) {
            val interstitial = source.getAdLoader(1) as? InterstitialAdLoader
            if (interstitial != null && interstitial.isReady(appKey)) {
                return true
            }
        }
        return false
    }

    private fun hasLoadedInterstitial(appKey: Int): Boolean {
        for (source in adSources) {
            val interstitial = source.getAdLoader(1) as? InterstitialAdLoader
            if (interstitial != null && interstitial.isLoaded(appKey)) {
                return true
            }
        }
        return false
    }

    /**
     * True as soon as any source reports an available app-open ad for the context.
     * showAppOpenAdInternal runs the same check.
     */
    fun isAppOpenReady(context: Context): Boolean {
        for (source in adSources) {
            val appOpen = source.getAdLoader(4) as? AppOpenAdLoader
            appOpen?.let {
                if (it.isAdAvailable(context, 500)) return true
            }
        }
        return false
    }

    fun isAppOpenLoaded(): Boolean {
        for (source in adSources) {
            val appOpen = source.getAdLoader(4) as? AppOpenAdLoader
            appOpen?.let {
                if (it.isLoaded(500)) return true
            }
        }
        return false
    }

    /**
     * Used by the activity-start callback so that starts during an app-open ad keep the remembered
     * activity.
     */
    fun isAppOpenShowing(): Boolean {
        for (source in adSources) {
            val appOpen = source.getAdLoader(4) as? AppOpenAdLoader
            appOpen?.let {
                if (it.isShowing(500)) return true
            }
        }
        return false
    }

    fun isInterstitialReady(): Boolean {
        return hasReadyInterstitial(100)
    }

    fun isInterstitialLoaded(): Boolean {
        return hasLoadedInterstitial(100)
    }

    fun showAppOpenAd() {
        loadAppOpenAd(null)
    }

    /**
     * Marks a show as pending before loading, so the next foreground check starts another load as
     * well. The chain runs on the application context with key 500.
     */
    fun loadAppOpenAd(callback: AppOpenLoadCallback? = null) {
        if (!canShowAds()) return
        if (!enabled) return
        pendingShow = true
        loadAppOpenChain(application, adSources.listIterator(), 500, callback)
    }
}
