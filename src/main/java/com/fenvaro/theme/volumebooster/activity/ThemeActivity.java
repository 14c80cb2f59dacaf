/*
 * Theme picker: a ViewPager2 of three previews with three tabs, where selecting a theme stores its
 * index in SettingsStore, runs an ad through AdRunner and then opens MainActivity. Theme 2 needs
 * consent; without it the consent settings open instead, and tab three shows the iconOn drawable
 * until consent arrives. Each page change slides the title in from a side chosen by comparing with
 * lastPage and marks the matching tab selected. When a theme is already stored, the pager starts
 * on it, the choose button is hidden and the banner is loaded.
 */
package com.fenvaro.theme.volumebooster.activity;

import applist.AppListHelper;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import databinding.ThemeBinding;
import adapter.ThemeAdapter;
import core.ConsentManager;
import app.volume.SettingsStore;
import app.volume.ZoomOutPageTransformer;
import res.Drawables;
import res.Ids;
import util.AdRunner;
import common.BaseThemeActivity;

/**
 * Activity allowing the user to select a theme.
 * It is opened while no theme has been selected yet.
 *
 * The responsibility is limited to:
 * <ul>
 *     <li>Swipe pager UI</li>
 *     <li>Theme preview screens</li>
 *     <li>Save selected theme and open MainActivity</li>
 * </ul>
 */
public class ThemeActivity extends BaseThemeActivity<ThemeBinding> implements View.OnClickListener {
    /** Last page index used for determining swipe direction. */
    private int lastPage = -1;

    /** Title for each theme page. */
    private String[] pageTitle = {
            "THEME01",
            "THEME02",
            "THEME03"
    };

    /**
     * Granted consent loads the banner and switches tab three to iconOff; theme 2 becomes
     * selectable because selectTheme checks ConsentManager directly.
     */
    private Unit handleConsent(Boolean granted) {
        if (granted) {
            AppListHelper.setConsentGiven(this, true);
            binding.adBanner.loadAd();
            updateIcon(false);
        }
        return null;
    }

    /**
     * Runs the default back handling and then finishes; onBackPressed calls it only after the ad.
     */
    private void finishWithBack() {
        super.onBackPressed();
        finish();
    }

    /**
     * MainActivity is started before this activity finishes.
     */
    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void selectTheme(int theme) {
        // Example: theme 2 without consent opens consent settings and saves nothing; themes 0 and
        // 1 are saved before the ad runs and MainActivity opens afterwards.
        if (theme == 2 && !ConsentManager.isConsentGiven()) {
            ConsentManager.openConsentSettings(this);
        } else {
            SettingsStore.getInstance().setTheme(this, theme);
            AdRunner.show(this, () -> openMain());
        }
    }

    private void updateIcon(boolean locked) {
        // locked is true while consent is missing; tabThree then shows the iconOn drawable.
        if (locked) {
            binding.tabThree.setImageResource(Drawables.iconOn);
        } else {
            binding.tabThree.setImageResource(Drawables.iconOff);
        }
    }

    @Override
    protected ThemeBinding inflateBinding(LayoutInflater layoutInflater) {
        return ThemeBinding.inflate(layoutInflater);
    }

    @Override
    public void onBackPressed() {
        // With a theme stored, the ad plays before going back; with none stored, back is handled
        // directly.
        if (SettingsStore.getInstance().getTheme() >= 0) {
            AdRunner.show(this, () -> finishWithBack());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The choose button always selects theme 0, confirm selects the page on screen, and the
        // tabs only move the pager.
        int viewId = view.getId();
        if (viewId == Ids.chooseTheme) {
            selectTheme(0);
        } else if (viewId == Ids.confirm) {
            selectTheme(binding.themePager.getCurrentItem());
        } else if (viewId == Ids.tabOne) {
            binding.themePager.setCurrentItem(0);
        } else if (viewId == Ids.tabTwo) {
            binding.themePager.setCurrentItem(1);
        } else if (viewId == Ids.tabThree) {
            binding.themePager.setCurrentItem(2);
        }
    }

    @Override
    protected void setupContent() {
        // Custom styled title font
        Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
        binding.titleView.setTypeface(titleFont);

        // Theme preview icons
        List<Integer> previewItems = new ArrayList<>();
        previewItems.add(Drawables.themeIcon1);
        previewItems.add(Drawables.themeIcon2);
        previewItems.add(Drawables.themeIcon3);


        // Adapter for the pager
        ThemeAdapter adapter = new ThemeAdapter(this, previewItems);
        binding.themePager.setAdapter(adapter);

        // A limit of 3 keeps all three pages built off screen.
        binding.themePager.setOffscreenPageLimit(3);
        binding.themePager.setPageTransformer(new ZoomOutPageTransformer());
        binding.themePager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Slide direction based on user swipe direction
                if (lastPage < position) {
                    binding.titleView.setText(pageTitle[position]);
                    // Hiding the title and showing it again inside the delayed transition makes
                    // the Slide animate it in.
                    binding.titleView.setVisibility(View.GONE);
                    TransitionManager.beginDelayedTransition(
                            binding.titleContainer,
                            new Slide(Gravity.START)
                    );
                    binding.titleView.setVisibility(View.VISIBLE);
                } else {
                    binding.titleView.setText(pageTitle[position]);
                    binding.titleView.setVisibility(View.GONE);
                    TransitionManager.beginDelayedTransition(
                            binding.titleContainer,
                            new Slide(Gravity.END)
                    );
                    binding.titleView.setVisibility(View.VISIBLE);
                }

                // Saved so the next selection can pick its slide direction.
                lastPage = position;

                // Tint icons according to selection
                binding.tabOne.setSelected(position == 0);
                binding.tabTwo.setSelected(position == 1);
                binding.tabThree.setSelected(position == 2);
            }
        });

        // If a theme is already chosen, show its page and hide the choose button
        if (SettingsStore.getInstance().getTheme() >= 0) {
            // The stored theme is used directly as a page index, so it has to fall within 0 to 2.
            binding.themePager.setCurrentItem(SettingsStore.getInstance().getTheme(), false);
            binding.chooseThemeButton.setVisibility(View.GONE);
            binding.adBanner.unloadAd();
            binding.adBanner.loadAd();
        } else {
            binding.themePager.setCurrentItem(0, false);
            binding.chooseThemeButton.setVisibility(View.VISIBLE);
        }

        // Update icon based on consent state
        updateIcon(!ConsentManager.isConsentGiven());

        binding.chooseThemeButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        binding.tabOne.setOnClickListener(this);
        binding.tabTwo.setOnClickListener(this);
        binding.tabThree.setOnClickListener(this);
        // Tapping a preview selects its theme directly, with the same consent rule for theme 2.
        adapter.setOnThemeClickListener(new ThemeAdapter.OnThemeClickListener() {
            @Override
            public void onThemeClick(int position) {
                selectTheme(position);
            }
        });
        // Request consent if needed
        ConsentManager.requestConsent(this, granted -> handleConsent(granted));
    }
}
