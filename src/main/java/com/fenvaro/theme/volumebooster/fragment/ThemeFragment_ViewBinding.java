/*
 * Binds ThemeFragment's view fields to views looked up in an inflated layout, in the form
 * ButterKnife uses for @BindView fields, and clears them again on unbind. The constructor needs
 * the inflated layout as source, because every lookup is required. Unbind may run only once per
 * binding; a second call throws.
 */
package com.fenvaro.theme.volumebooster.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvaro.theme.volumebooster.view.ArcVolumeSeekbar;
import com.fenvaro.theme.volumebooster.view.EffectView;
import com.fenvaro.theme.volumebooster.view.LeftVisualizerView;
import com.fenvaro.theme.volumebooster.view.LevelButton;
import com.fenvaro.theme.volumebooster.view.RightVisualizerView;

import volume.booster.soundamplifier.R;

public class ThemeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. Unbind sets it to null, and that null is what marks the binding as
     * cleared.
     */
    private ThemeFragment fragment;

    /**
     * Each lookup is required: Utils.findRequiredViewAsType fails when the id is absent from
     * source or the view has another type, naming the field in its message. Every theme layout
     * must therefore contain all nineteen ids, including levelbtn5 to levelbtn8.
     */
    public ThemeFragment_ViewBinding(ThemeFragment fragment, View source) {
        this.fragment = fragment;
        fragment.leftVisualizerView = Utils.findRequiredViewAsType(source, R.id.leftVisualizerView, "field 'leftVisualizerView'", LeftVisualizerView.class);
        fragment.rightVisualizerView = Utils.findRequiredViewAsType(source, R.id.rightVisualizerView, "field 'rightVisualizerView'", RightVisualizerView.class);
        fragment.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", ArcVolumeSeekbar.class);
        fragment.levelbtn1 = Utils.findRequiredViewAsType(source, R.id.levelbtn1, "field 'levelbtn1'", LevelButton.class);
        fragment.levelbtn2 = Utils.findRequiredViewAsType(source, R.id.levelbtn2, "field 'levelbtn2'", LevelButton.class);
        fragment.levelbtn3 = Utils.findRequiredViewAsType(source, R.id.levelbtn3, "field 'levelbtn3'", LevelButton.class);
        fragment.levelbtn4 = Utils.findRequiredViewAsType(source, R.id.levelbtn4, "field 'levelbtn4'", LevelButton.class);
        fragment.levelbtn5 = Utils.findRequiredViewAsType(source, R.id.levelbtn5, "field 'levelbtn5'", LevelButton.class);
        fragment.levelbtn6 = Utils.findRequiredViewAsType(source, R.id.levelbtn6, "field 'levelbtn6'", LevelButton.class);
        fragment.levelbtn7 = Utils.findRequiredViewAsType(source, R.id.levelbtn7, "field 'levelbtn7'", LevelButton.class);
        fragment.levelbtn8 = Utils.findRequiredViewAsType(source, R.id.levelbtn8, "field 'levelbtn8'", LevelButton.class);
        fragment.llOpenPlayer = Utils.findRequiredViewAsType(source, R.id.ll_open_player, "field 'llOpenPlayer'", LinearLayout.class);
        fragment.tvOpenText = Utils.findRequiredViewAsType(source, R.id.tv_open_text, "field 'tvOpenText'", TextView.class);
        fragment.tvSong = Utils.findRequiredViewAsType(source, R.id.tv_song, "field 'tvSong'", TextView.class);
        fragment.tvArtist = Utils.findRequiredViewAsType(source, R.id.tv_artist, "field 'tvArtist'", TextView.class);
        fragment.ivPrev = Utils.findRequiredViewAsType(source, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
        fragment.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        fragment.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        fragment.effectView = Utils.findRequiredViewAsType(source, R.id.effect_view, "field 'effectView'", EffectView.class);
    }

    @Override
    public void unbind() {
        ThemeFragment target = this.fragment;
        if (target != null) {
            this.fragment = null;
            target.leftVisualizerView = null;
            target.rightVisualizerView = null;
            target.seekbar = null;
            target.levelbtn1 = null;
            target.levelbtn2 = null;
            target.levelbtn3 = null;
            target.levelbtn4 = null;
            target.levelbtn5 = null;
            target.levelbtn6 = null;
            target.levelbtn7 = null;
            target.levelbtn8 = null;
            target.llOpenPlayer = null;
            target.tvOpenText = null;
            target.tvSong = null;
            target.tvArtist = null;
            target.ivPrev = null;
            target.ivPlay = null;
            target.ivNext = null;
            target.effectView = null;
            return;
        }
        // A second call finds fragment already null and throws, so callers must unbind exactly
        // once per binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
