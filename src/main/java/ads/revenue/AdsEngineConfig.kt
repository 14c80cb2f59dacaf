/*
 * Builds the ads engine configuration. EngineFactory creates an instance and fills its engine map
 * with banner, interstitial, native and rewarded engines in slots 0 to 3. Slot 4 is served by a
 * single app-open engine held in the companion. The private constructor means instances come only
 * through EngineFactory.createEngine.
 */
package ads.revenue

import admob.AdmobInitializer
import android.content.Context
import appopen.AppOpenAdsEngine
import banner.BannerAdsEngine
import com.google.android.gms.ads.AdActivity
import config.BaseAdsEngineConfig
import config.IAdsEngineConfig
import engine.IAdsEngine
import engine.IAppOpenAdsEngine
import interstitial.InterstitialAdsEngine
import nativead.NativeAdsEngine
import rewarded.RewardedAdsEngine

class AdsEngineConfig private constructor() : BaseAdsEngineConfig() {

    companion object EngineFactoryHolder {
        /**
         * Returns a new EngineFactory on each call.
         */
        @JvmStatic
        fun getInstance() = EngineFactory()
        /**
         * Created once when the companion initializes and shared by every config instance; slot 4
         * never goes through the engine map.
         */
        private val appOpenEngine: IAppOpenAdsEngine =
            AppOpenAdsEngine.getInstance().createEngine() as IAppOpenAdsEngine
    }

    class EngineFactory {
        fun createEngine(): IAdsEngineConfig {
            return AdsEngineConfig().apply {
                registerEngines()
            }
        }
    }

    override fun getAdsEngineId() = 4628

    override fun initAds(context: Context) {
        AdmobInitializer.initialize(context)
    }

    /**
     * Slot 4 bypasses the map; every other slot uses the base class lookup.
     */
    override fun getEngine(slot: Int): IAdsEngine? {
        if (slot == 4) {
            return appOpenEngine
        }
        return super.getEngine(slot)
    }

    override fun getActivityClasses(): List<Class<*>> {
        return listOf(AdActivity::class.java)
    }

    /**
     * Called by createEngine right after construction.
     */
    override fun registerEngines() {
        getEngines().let {
            it.put(0, BannerAdsEngine.getInstance().createEngine())
            it.put(1, InterstitialAdsEngine.getInstance().createEngine())
            it.put(2, NativeAdsEngine.getInstance().createEngine())
            it.put(3, RewardedAdsEngine.getInstance().createEngine())
        }
    }
}
