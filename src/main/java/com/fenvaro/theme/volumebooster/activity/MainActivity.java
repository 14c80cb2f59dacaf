/*
 * Main screen that hosts the theme fragment for the stored theme, a drawer menu, an app list panel
 * and a banner ad. setupContent builds the screen in order: drawer, theme fragment, listeners,
 * exit receiver and app list, then banner visibility, the permission helper, RequestUtils and the
 * consent request. Banner visibility is recomputed on resume and on app list updates from network
 * state, consent and the ad-hidden flag. When VbService is running it is asked to refresh after
 * each theme switch and after activity results that RequestUtils handled, and onNewIntent keeps
 * currentTheme in step with SettingsStore.
 */
package com.fenvaro.theme.volumebooster.activity;

import util.PermissionHelper;

import applist.AppListHelper;
import applist.AppListListener;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.fenvaro.theme.volumebooster.fragment.MenuFragment;
import com.fenvaro.theme.volumebooster.fragment.ThemeFragment;

import com.fenvaro.theme.volumebooster.service.VbService;

import java.util.ArrayList;

import kotlin.Unit;

import databinding.MainBinding;
import base.BaseActivity;
import receiver.ActionReceiver;
import network.NetworkUtils;
import core.ConsentManager;
import app.volume.SettingsStore;
import res.Ids;
import request.RequestUtils;
import adkit.AdLoadListener;

/**
 * Main activity of the app.
 * Responsible for:
 *
 * <ul>
 *     <li>Hosting the selected theme fragment</li>
 *     <li>Managing permissions</li>
 *     <li>Handling navigation drawer and menu</li>
 *     <li>Displaying ads (banner + app list) and consent UI</li>
 * </ul>
 */
public class MainActivity extends BaseActivity<MainBinding> implements AppListListener {
    /**
     * Assigned in setupContent, so it is null before then; onFirstShow and
     * onRequestPermissionsResult check for that.
     */
    private PermissionHelper permissionHelper;
    /**
     * Currently active theme fragment (volume UI).
     */
    private ThemeFragment themeFragment;

    /** Current selected theme id. */
    private int currentTheme = -1;

    /** True until onFirstShow has started the permission helper. */
    private boolean firstShowPending = true;
    /**
     * Set in registerExitReceiver and unregistered in onDestroy.
     */
    private ActionReceiver exitReceiver;
    /**
     * replace swaps out any fragment already in the container, so repeated calls leave a single
     * theme fragment; currentTheme keeps the id for the comparison in onNewIntent. The service
     * refresh is skipped when VbService has no instance.
     */
    private void switchTheme(int themeId) {
        currentTheme = themeId;
        themeFragment = ThemeFragment.newInstance(themeId);
        getSupportFragmentManager().beginTransaction().replace(Ids.fragmentContainer, themeFragment).commit();
        if (VbService.getInstance() != null){
            VbService.getInstance().scheduleRefresh();
        }
    }

    /**
     * replace leaves one MenuFragment in the drawer container even if this runs more than once.
     */
    private void showDrawerFragment(){
        MenuFragment drawerFragment = new MenuFragment();
        drawerFragment.setOnMenuActionListener(new MenuFragment.OnMenuActionListener() {
            @Override
            public void onAction() {
                binding.drawerLayout.closeDrawer(Gravity.START);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(Ids.drawerContainer, drawerFragment).commit();
    }
    private void loadAppList(){
        // The config is loaded before the listener is registered and the ads are requested.
        AppListHelper.loadConfig(this, "/MediaAppList.xml");
        AppListHelper.addListener(this, this);
        AppListHelper.loadAds(this, new AdLoadListener() {
            @Override
            public void onLoaded() {
                // Only a successful load refreshes the panel; load errors leave it as it was.
                binding.content.appListPanel.refresh();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void setupListeners() {
        // Open the drawer from the menu button
        binding.content.menuButton.setOnClickListener(view -> binding.drawerLayout.openDrawer(Gravity.START));

        // Open settings page
        binding.content.settingsButton.setOnClickListener(this::openSettings);

        // Power switch
        binding.content.powerSwitch.setVisibility(View.GONE);
        // The switch is hidden but keeps its listener; it passes the negated checked state to the
        // service, and only while a service instance exists.
        binding.content.powerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (VbService.getInstance() != null) {
                VbService.getInstance().setLoudnessEnabled(!isChecked);
            }
        });

        // Hide the app list panel while the drawer is visible
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override public void onDrawerOpened(View drawerView) { }
            @Override public void onDrawerClosed(View drawerView) { }
            @Override public void onDrawerStateChanged(int newState) { }
            // Only slide events are used: the panel goes invisible as soon as any part of the
            // start drawer shows and returns once the drawer is fully hidden.
            @Override public void onDrawerSlide(View drawerView, float slideOffset) {
                if (binding.drawerLayout.isDrawerVisible(Gravity.START)) {
                    binding.content.appListPanel.setVisibility(View.INVISIBLE);
                } else {
                    binding.content.appListPanel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Register a receiver for the main exit action. */
    private void registerExitReceiver() {
        // Only intents carrying this action reach onExitBroadcast, which checks the action again.
        exitReceiver = new ActionReceiver(this)
                .withAction("volume.booster.soundamplifier.main_exit_action")
                .withListener((context, intent) -> onExitBroadcast(context, intent));
    }

    private Unit handleConsent(Boolean granted) {
        // Granted consent shows the app list panel and hides the banner; a refusal leaves the
        // screen unchanged.
        if (granted) {
            AppListHelper.setConsentGiven(this, true);
            binding.content.appListPanel.show();
            binding.content.bannerAd.setVisibility(View.GONE);
        }
        return null;
    }

    /** Hides the banner once the ads are removed. */
    public void hideAds() {
        binding.content.bannerAd.setVisibility(View.GONE);
    }

    private void openSettings(final View view){
        ConsentManager.openConsentSettings(this);
    }

    private void onExitBroadcast(Context context, Intent intent) {
        // On a match a fresh MainActivity is started with main_exit set to true, and this instance
        // finishes.
        if ("volume.booster.soundamplifier.main_exit_action".equals(intent.getAction())) {
            Intent backToMain = new Intent(this, MainActivity.class);
            backToMain.putExtra("main_exit", true);
            startActivity(backToMain);
            finish();
        }
    }
    @Override
    protected Class getServiceClass() {
        return VbService.class;
    }

    public void onFirstShow() {
        // The flag makes the permission helper start at most once for this activity, however often
        // onFirstShow is called.
        if (firstShowPending) {
            firstShowPending = false;
            if (permissionHelper != null) {
                permissionHelper.start(null);
            }
        }
    }

    @Override
    protected MainBinding inflateBinding(LayoutInflater layoutInflater) {
        return MainBinding.inflate(layoutInflater);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppListHelper.onActivityResult(this, requestCode, resultCode);
        // RequestUtils returns true when it handled the request code, and only then is the service
        // asked to refresh.
        if (RequestUtils.handleActivityResult(this, requestCode)){
            if (VbService.getInstance() != null){
                VbService.getInstance().scheduleRefresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise the exit dialog is shown instead of the
        // default back handling.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
        } else {
            AppListHelper.showExitDialog(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppListHelper.release(getApplication());
        if (exitReceiver != null) {
            exitReceiver.unregister();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Example: ThemeActivity saves theme 1 while currentTheme is 0, so the relaunch swaps in
        // the theme 1 fragment; an unchanged theme keeps the current fragment.
        if (currentTheme != SettingsStore.getInstance().getTheme()) {
            switchTheme(SettingsStore.getInstance().getTheme());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null){
            permissionHelper.onResult(requestCode, permissions, grantResults);
        }
        // Every permission result reaches both the helper and RequestUtils.
        RequestUtils.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppListHelper.onResume(this);

        if (AppListHelper.needsRate()) {
            AppListHelper.showRateDialog(this);
        }

        // The banner is reloaded on every resume.
        binding.content.bannerAd.unloadAd();
        binding.content.bannerAd.loadAd();

        // Show banner ad only if not hidden & consent not yet given
        boolean showAd = !ConsentManager.isConsentGiven() && NetworkUtils.isNetworkAvailable(this) && !AppListHelper.isAdHidden();

        // Example: once consent is given the banner stays GONE whatever the network state.
        binding.content.bannerAd.setVisibility(showAd ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setupContent() {
        showDrawerFragment();
        switchTheme(SettingsStore.getInstance().getTheme());
        setupListeners();
        registerExitReceiver();
        loadAppList();

        // Banner initially shown if ad allowed
        boolean showAd = NetworkUtils.isNetworkAvailable(this) && !AppListHelper.isAdHidden();
        // This first check leaves consent out; onResume and onItemsUpdated apply the full rule
        // with consent.
        binding.content.bannerAd.setVisibility(showAd ? View.VISIBLE : View.GONE);

        // User permissions & request handling
        permissionHelper = PermissionHelper.create(this);
        RequestUtils.init(this);
        // The settings button, which opens consent settings, is shown only while consent is
        // missing.
        if (ConsentManager.isConsentGiven()){
            binding.content.settingsButton.setVisibility(View.GONE);
        }
        else{
            binding.content.settingsButton.setVisibility(View.VISIBLE);
        }
        // The consent result is handled by handleConsent.
        ConsentManager.requestConsent(this, granted -> handleConsent(granted));
    }

    @Override
    public boolean onItemsUpdated(ArrayList appList) {
        // After the list is updated, the banner is reloaded and its visibility recomputed with the
        // same rule as onResume.
        AppListHelper.updateAppList(appList);
        AppListHelper.refreshAppList(this);
        binding.content.bannerAd.unloadAd();
        binding.content.bannerAd.loadAd();
        boolean showAd = !ConsentManager.isConsentGiven() && NetworkUtils.isNetworkAvailable(this) && !AppListHelper.isAdHidden();
        binding.content.bannerAd.setVisibility(showAd ? View.VISIBLE : View.GONE);
        return true;
    }
}
