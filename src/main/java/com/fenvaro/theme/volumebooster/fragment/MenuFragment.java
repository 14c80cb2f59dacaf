/*
 * Drives the side menu: each menu row click opens a dialog, a screen or an ads action and then
 * tells an optional listener. When promotion apps exist, a Handler reposts a runnable every 10
 * seconds to show the next promoted app, and onDestroy empties the handler's queue to end that
 * loop. The vibration dialog shows the stored value on a 0 to 15 seek bar and saves it when the
 * user lets go. initViews uses the injected view fields, so they must be bound before it runs.
 */
package com.fenvaro.theme.volumebooster.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvaro.theme.volumebooster.CooApplication;
import com.fenvaro.theme.volumebooster.activity.MainActivity;
import com.fenvaro.theme.volumebooster.activity.ThemeActivity;

import java.lang.ref.WeakReference;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.PromotionManager;
import net.fenvaro.android.xmlparser.RemoveAdsCallback;
import net.fenvaro.android.xmlparser.ads.AdsManager;
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity;
import net.fenvaro.android.xmlparser.utils.PromotionUtils;

import volume.booster.soundamplifier.R;

public class MenuFragment extends BaseFragment {

	/**
	 * These fields are filled by MenuFragment_ViewBinding and read null once it is unbound.
	 */
	@BindView(R.id.menu_vibration)
	LinearLayout menuVibration;
	@BindView(R.id.menu_theme)
	LinearLayout menuTheme;
	@BindView(R.id.menu_rate)
	LinearLayout menuRate;
	@BindView(R.id.menu_feed_back)
	LinearLayout menuFeedBack;
	@BindView(R.id.menu_remove_ad)
	LinearLayout menuRemoveAd;
	@BindView(R.id.menu_check_update)
	LinearLayout menuCheckUpdate;
	@BindView(R.id.menu_privacy)
	LinearLayout menuPrivacy;
	@BindView(R.id.promotion_play_icon_layout_icon)
	ImageView promotionPlayIconLayoutIcon;
	@BindView(R.id.promotion_play_icon_layout_app_info)
	TextView promotionPlayIconLayoutAppInfo;
	@BindView(R.id.promotion_play_icon_layout)
	LinearLayout promotionPlayIconLayout;

	/**
	 * Optional; when set it is told after every click that reaches onClick, whether or not the id
	 * matched a case.
	 */
	private MenuFragment.OnMenuActionListener menuActionListener;
	/**
	 * Stays null until initViews, which startPromotionRotation and promotionRunnable both check
	 * before posting.
	 */
	private MenuFragment.WeakMenuHandler handler;

	/**
	 * Removing pending posts before posting keeps a single rotation loop even if this is called
	 * more than once.
	 */
	private void startPromotionRotation() {
		if (handler != null) {
			handler.removeCallbacks(promotionRunnable);
			handler.post(promotionRunnable);
		}
	}

	/**
	 * Shows the next promoted app, then reschedules itself 10000 ms later, so it keeps looping
	 * until the handler's callbacks are removed.
	 */
	private Runnable promotionRunnable = new Runnable() {
		@Override
		public void run() {
			PromotionManager.showNextPromotionApp(activity, promotionPlayIconLayout, promotionPlayIconLayoutIcon, promotionPlayIconLayoutAppInfo);
			if (handler != null) {
				handler.postDelayed(promotionRunnable, 10000L);
			}
		}
	};

	/**
	 * Holds the fragment only through a weak reference; handleMessage returns early once it has
	 * been collected and performs no other work.
	 */
	private static class WeakMenuHandler extends Handler {

		private WeakReference<MenuFragment> fragmentRef;

		public WeakMenuHandler(MenuFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final MenuFragment fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
		}
	}

	/**
	 * On success the remove-ads row is hidden and, when the host is MainActivity, its ads are
	 * hidden too.
	 */
	private void requestRemoveAds() {
		AdsManager.getInstance().removeAds(activity, new RemoveAdsCallback() {
			@Override
			public void onAdsRemoved() {
				menuRemoveAd.setVisibility(View.GONE);

				if (activity instanceof MainActivity) {
					((MainActivity) activity).hideAds();
				}
			}
		});
	}

	private void showVibrationDialog() {
		// Passing menuVibration as parent with attach false gives the dialog layout its layout
		// params without adding it to the menu.
		View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_vibration, menuVibration, false);

		new AlertDialog.Builder(requireContext())
				.setTitle(getResources().getString(R.string.media_vibration))
				.setView(contentView)
				.setPositiveButton(getResources().getString(R.string.main_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// the button only closes the dialog
					}
				}).show();

		// The views are looked up on the inflated contentView itself, so this works even though
		// the dialog is already showing.
		final TextView valueText = (TextView) contentView.findViewById(R.id.dialog_value);
		final SeekBar bar = (SeekBar) contentView.findViewById(R.id.dialog_seekbar);

		int vibration = CooApplication.getInstance().getVibration();
		valueText.setText(String.valueOf(vibration));
		// A stored 9 sets progress 9 under the default max of 100 and survives setMax(15); a
		// stored value above 15 is cut to 15 by setMax.
		bar.setProgress(vibration);
		bar.setMax(15);

		// The label follows the bar live, but the value is saved only once, when the touch ends.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				valueText.setText(String.valueOf(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only this handler persists the choice; dismissing the dialog with OK saves
				// nothing extra.
				CooApplication.getInstance().setVibration(seekBar.getProgress());
			}
		});

	}

	@Override
	public void initViews() {
		// Created before the promotion check so that startPromotionRotation finds a non-null
		// handler.
		handler = new MenuFragment.WeakMenuHandler(this);
		setClickListeners(menuVibration, menuTheme, menuRemoveAd, menuRate, menuCheckUpdate, menuFeedBack, menuPrivacy);

		// Without promotion apps the rotation is never started and the block stays hidden.
		if (PromotionUtils.hasPromotionApps(activity)) {
			promotionPlayIconLayout.setVisibility(View.VISIBLE);
			promotionPlayIconLayoutAppInfo.setSelected(true);
			startPromotionRotation();
		} else {
			promotionPlayIconLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_menu;
	}

	public void setOnMenuActionListener(MenuFragment.OnMenuActionListener actionListener) {
		this.menuActionListener = actionListener;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.menu_vibration:
				showVibrationDialog();
				break;
			case R.id.menu_theme:
				startActivity(new Intent(activity, ThemeActivity.class));
				// The theme screen opens first; an interstitial is requested only while ads have
				// not been removed.
				if (!AdsManager.getInstance().isAdsRemoved()) {
					AdsManager.getInstance().showInterstitial(activity, 2);
				}
				break;
			case R.id.menu_remove_ad:
				requestRemoveAds();
				break;
			case R.id.menu_rate:
				PromotionUtils.rateApp(activity);
				break;
			case R.id.menu_feed_back:
				FeedbackActivity.startFeedbackActivity(activity, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
				break;
			case R.id.menu_check_update:
				PromotionManager.checkForUpdate(activity);
				break;
			case R.id.menu_privacy:
				PrivacyActivity.startPrivacyActivity(activity, null, false);
				break;
		}

		// Runs after every click, including any id with no matching case.
		if (menuActionListener != null) {
			menuActionListener.onAction();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Passing null removes every pending post, including the rescheduled
			// promotionRunnable, which ends the 10-second loop.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Lets the host react after any menu row has been clicked.
	 */
	public interface OnMenuActionListener {
		void onAction();
	}
}
