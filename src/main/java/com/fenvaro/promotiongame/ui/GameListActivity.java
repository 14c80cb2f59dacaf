/*
 * Hosts an H5 game menu in a WebView built in code, shows a star loading animation until the page
 * finishes loading, and runs banner, interstitial and rewarded ads around it. Page scripts call
 * into the activity through a JsBridge registered as "javaObject". Its callback moves most work
 * onto the UI thread and answers the page through WebViewUtils.evaluateJs calls, mostly on
 * window.AdUtil. The fields videoAdRewarded, jsBackEnabled and rewardedAd carry state between
 * these callbacks. A rewarded ad must be loaded through onLoadVideoAd before onPlayVideoAd can
 * show anything.
 */
package com.fenvaro.promotiongame.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.fenvaro.promotiongame.vo.Game;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import game.promo.web.bridge.JsBridge;
import game.promo.web.bridge.JsBridgeCallback;
import game.promo.web.util.WebViewUtils;

import net.fenvaro.android.xmlparser.ads.AdListeners;
import net.fenvaro.android.xmlparser.ads.AdManager;
import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.loading.StarBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;
import net.fenvaro.android.xmlparser.utils.NotchUtils;
import net.fenvaro.android.xmlparser.utils.ToastUtils;

import promotion.game.res.R;

public class GameListActivity extends AppCompatActivity {

    private FrameLayout adContainer; //广告控件
    private Toolbar toolbar; //Toolbar
    private AppCompatImageView loadingImage; //Loading图
    private WebView webView; //H5网页容器

    private ConsentInformation consentInfo; //欧盟同意
    private AdView bannerAdView; //横幅广告
    private ZLoadingDrawable loadingDrawable; //Loading控件
    /**
     * Set to true by onUserEarnedReward, then read and reset in onRewardedAdClosed, so each
     * showing reports only its own reward.
     */
    private boolean videoAdRewarded; //是否已经获取视频广告奖励
    /**
     * Once the page turns this on, nothing in this class turns it off, so every later back press,
     * including the toolbar home button, goes to the page.
     */
    private boolean jsBackEnabled = false; //JS后退拦截
    /**
     * Replaced either by the return value of loadRewardedAd or by the ad delivered to onLoaded;
     * null until the page first asks for a video ad.
     */
    private RewardedAd rewardedAd; //加载好的视频广告

    /**
     * 视频广告播放完成、或者获取到奖励的回调
     */
    private final RewardedAdCallback rewardedAdListener = new RewardedAdCallback() {
        @Override
        public void onRewardedAdClosed() {
            super.onRewardedAdClosed();
            //画面播放完成的回调，此时判断videoAdRewarded的值来判断是否有奖励
            WebViewUtils.evaluateJs(webView, "javascript:window.AdUtil.VideoAdsFinish(" + videoAdRewarded + ")");
            // Resetting here makes the next showing start as unrewarded.
            videoAdRewarded = false; //恢复videoAdRewarded值
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            //获取到奖励，修改videoAdRewarded值
            videoAdRewarded = true;
        }
    };

    /**
     * JS桥接回调
     */
    private final JsBridgeCallback bridgeCallback = new JsBridgeCallback() {
        @Override
        public void onOrientationChanged(final int orientation) {
            //切换横屏还是竖屏，1代表横屏，其余代表竖屏
            runOnUiThread(() -> setRequestedOrientation(orientation == Game.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        }

        @Override
        public void onFinish() {
            //页面销毁
            finish();
        }

        @Override
        public void onEnableJsBack() {
            //开启JS回退
            jsBackEnabled = true;
        }

        @Override
        public void onShowToast(final String message) {
            //显示Toast
            runOnUiThread(() -> showToast(message));
        }

        @Override
        public void onHideToolbar(final boolean hide) {
            //隐藏Toolbar
            runOnUiThread(() -> setToolbarHidden(hide));
        }

        @Override
        public void onShowInterstitialAd() {
            //显示插页广告
            runOnUiThread(() -> requestInterstitialAd());
        }

        @Override
        public void onCheckVideoAdLoaded() {
            //判断当前是否已经有视频广告加载完成，回调给H5结果
            runOnUiThread(() -> notifyVideoAdLoaded());
        }

        @Override
        public void onLoadVideoAd() {
            //加载激励广告
            runOnUiThread(() -> requestRewardedAd());
        }

        @Override
        public void onPlayVideoAd() {
            //播放激励广告
            runOnUiThread(() -> playRewardedAd());
        }
    };

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 through 25 the override configuration is dropped entirely; on every other
        // version it is passed to the superclass unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onBackPressed() {
        // With interception on, the page's own onBackPressed() decides what happens, and the
        // activity does not close by itself.
        if (jsBackEnabled) {
            //开启JS后退
            WebViewUtils.evaluateJs(webView, "javascript:onBackPressed()");
        } else {
            //不开启JS后退
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);

        final Window window = getWindow();
        View decorView = window.getDecorView();
        // The layout extends behind the status and navigation bars, so the page must handle the
        // inset area itself.
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(systemUiVisibility);
        // Each newer API level adds to the flags already set, reading the current visibility back
        // before OR-ing in more.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23, dark status bar icons are drawn over a fully transparent bar.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    window.setNavigationBarColor(Color.TRANSPARENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        final WindowManager.LayoutParams lp = window.getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        window.setAttributes(lp);
                    }
                }
            } else {
                // On API 21 and 22, which have no light status bar flag, the bars get black at
                // alpha 33 of 255, about 13% opacity.
                window.setStatusBarColor(Color.argb(33, 0, 0, 0));
                window.setNavigationBarColor(Color.argb(33, 0, 0, 0));
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no bar color API, so both bars are only made translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Integer.MIN_VALUE means no game was requested; onPageFinished skips the onPlay call in
        // that case.
        int gameId = getIntent().getIntExtra("com.fenvaro.promotiongame.ui.GameListActivity.GAME_ID", Integer.MIN_VALUE); //要打开的游戏ID

        // The WebView starts invisible and fills web_container; it becomes visible only in
        // onPageFinished.
        webView = new WebView(this);
        adContainer = findViewById(R.id.ad_container);
        toolbar = findViewById(R.id.toolbar);
        loadingImage = findViewById(R.id.iv_loading);
        FrameLayout container = findViewById(R.id.web_container);

        webView.setVisibility(View.INVISIBLE);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //Loading控件
        if (loadingDrawable == null) {
            StarBuilder starBuilder = new StarBuilder(this);
            loadingDrawable = new ZLoadingDrawable(starBuilder);
        }

        loadingImage.setImageDrawable(loadingDrawable);
        // The animation runs until onDestroy stops it, although the image is hidden as soon as the
        // page finishes.
        loadingDrawable.start();

        //加载广告相关
        consentInfo = ConsentInformation.getInstance(this);
        // The current consent status is read again for each ad load, including later rewarded ad
        // requests.
        bannerAdView = AdManager.getInstance().loadBannerAd(this, adContainer, consentInfo.getConsentStatus());
        AdManager.getInstance().loadInterstitialAd(this, consentInfo.getConsentStatus(), 4, true);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setTitle(R.string.game_list_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //设置javascript接口
        JsBridge bridge = new JsBridge();
        bridge.setCallback(bridgeCallback);

        // 设置允许与javascript交互
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches the bridge through the global name "javaObject"; renaming it breaks
        // every page call into Java.
        webView.addJavascriptInterface(bridge, "javaObject");

        // Test mode chooses the development page, and any other mode loads the production menu.
        boolean isTest = ((AbstractApplication) getApplication()).isTestMode();
        webView.loadUrl(isTest ?
                "https://dev.h5host.example/h5dev/index.html" :
                "https://h5host.example/h5game/menu/v2/index.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingImage.setVisibility(View.GONE);
                // Guards against the page finishing after onDestroy has destroyed the WebView and
                // set the field to null.
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                    // Passes the cutout height from NotchUtils to the page first, before any game
                    // is opened.
                    WebViewUtils.evaluateJs(webView, "javascript:GetFringeHeightCall(" + NotchUtils.getNotchHeight(GameListActivity.this) + ")");
                    //打开指定游戏
                    if (gameId != Integer.MIN_VALUE) {
                        // For example, an extra of 7 runs "javascript:onPlay(7)".
                        WebViewUtils.evaluateJs(webView, "javascript:onPlay(" + gameId + ")");
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the animation, destroy the banner, empty the ad container, then
        // blank and destroy the WebView.
        super.onDestroy();
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (webView != null) {
            // Loads an empty document and clears history before destroy, then nulls the field so
            // later callbacks see null.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        // The exit interstitial is requested after teardown, with this activity as its context.
        AdManager.getInstance().showExitInterstitialAd(this, 5, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the toolbar home button through onBackPressed so JS back interception covers it
        // too; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setToolbarHidden(boolean hide) {
        if (toolbar != null) {
            // Hiding the toolbar also hides the system bars, and showing it shows them again, so
            // both always change together.
            toolbar.setVisibility(hide ? View.GONE : View.VISIBLE);
            WebViewUtils.setSystemBarsVisible(getWindow(), !hide);
        }
    }

    private void notifyVideoAdLoaded() {
        // Reports false when no ad has been requested yet, as well as while a load is still
        // pending.
        boolean isLoaded = rewardedAd != null && rewardedAd.isLoaded();
        WebViewUtils.evaluateJs(webView, "javascript:window.AdUtil.onVideoAdLoaded(" + isLoaded + ")");
    }

    private void showToast(String message) {
        ToastUtils.show(this, message, null);
    }

    private void requestRewardedAd() {
        // An already loaded ad is kept; the page then gets no onVideoAdLoaded reply from this
        // call.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            return;
        }
        // 加载视频广告
        rewardedAd = AdManager.getInstance().loadRewardedAd(getApplicationContext(), consentInfo.getConsentStatus(), new AdListeners.RewardedLoadListener() {
            @Override
            public void onFailed(LoadAdError adError) {
                //加载失败
                WebViewUtils.evaluateJs(webView, "javascript:window.AdUtil.onVideoAdLoaded(false)");
            }

            @Override
            public void onLoaded(RewardedAd ad) {
                //加载成功
                rewardedAd = ad;
                WebViewUtils.evaluateJs(webView, "javascript:window.AdUtil.onVideoAdLoaded(true)");
            }
        });
    }

    //根据Toolbar是否可见刷新系统栏
    private void refreshSystemBars() {
        // Recomputes bar visibility from the toolbar: any state other than GONE shows the bars.
        WebViewUtils.setSystemBarsVisible(getWindow(), toolbar.getVisibility() != View.GONE);
    }

    private void playRewardedAd() {
        // Without a loaded ad, nothing is shown and the page receives no VideoAdsFinish callback.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            //播放视频广告
            rewardedAd.show(this, rewardedAdListener);
        }
    }

    private void onInterstitialClosed() {
        // Waits 100 ms after the interstitial closes before restoring the system bars to match the
        // toolbar.
        new Handler().postDelayed(() -> refreshSystemBars(), 100);
    }

    private void requestInterstitialAd() {
        //显示插页广告
        AdManager.getInstance().showInterstitialAd(() -> onInterstitialClosed());
    }
}
