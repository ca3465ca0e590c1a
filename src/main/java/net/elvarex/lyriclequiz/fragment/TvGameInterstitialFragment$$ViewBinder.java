/*
 * Binds the interstitial fragment's seven view fields from a layout source and wires the three
 * powerup image views to the fragment's click handlers. bind looks up each view by id through the
 * Finder, where a missing view fails at once rather than leaving a null field. castView then
 * converts each view to the field's declared type. unbind clears the same seven fields, so a
 * fragment can release its views once its view hierarchy is gone.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class TvGameInterstitialFragment$$ViewBinder<T extends TvGameInterstitialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.round_textview, "field 'mRoundNumberTextView'");
    target.mRoundNumberTextView = finder.castView(view, R.id.round_textview, "field 'mRoundNumberTextView'");
    view = finder.findRequiredView(source, R.id.playlist_icon_imageview, "field 'mPlaylistIconImageView'");
    target.mPlaylistIconImageView = finder.castView(view, R.id.playlist_icon_imageview, "field 'mPlaylistIconImageView'");
    view = finder.findRequiredView(source, R.id.playlist_title_textview, "field 'mPlaylistTitleTextView'");
    target.mPlaylistTitleTextView = finder.castView(view, R.id.playlist_title_textview, "field 'mPlaylistTitleTextView'");
    view = finder.findRequiredView(source, R.id.tv_interstitial_pu_double, "field 'mPowerupDoubleChoices' and method 'powerupDoubleChoicesClicked'");
    target.mPowerupDoubleChoices = finder.castView(view, R.id.tv_interstitial_pu_double, "field 'mPowerupDoubleChoices'");
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a fast double tap calls the handler once. Beyond that, the fragment's once-only flag in
    // sendPU lets only the first click on any of the three buttons send a powerup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.powerupDoubleChoicesClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_interstitial_pu_scramble, "field 'mPowerupLetterScramble' and method 'powerupLetterScrambleClicked'");
    target.mPowerupLetterScramble = finder.castView(view, R.id.tv_interstitial_pu_scramble, "field 'mPowerupLetterScramble'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.powerupLetterScrambleClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_interstitial_pu_flash, "field 'mPowerupFlashClock' and method 'powerupFlashClockClicked'");
    target.mPowerupFlashClock = finder.castView(view, R.id.tv_interstitial_pu_flash, "field 'mPowerupFlashClock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.powerupFlashClockClicked(p0);
      }
    });
    // The fragment's countdown is built with this field, so binding must come before
    // displayCountDownTimer; onCreateView keeps that order.
    view = finder.findRequiredView(source, R.id.timer_text_view, "field 'mTimerTextView'");
    target.mTimerTextView = finder.castView(view, R.id.timer_text_view, "field 'mTimerTextView'");
  }

  /**
   * Only the fields are cleared; the click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRoundNumberTextView = null;
    target.mPlaylistIconImageView = null;
    target.mPlaylistTitleTextView = null;
    target.mPowerupDoubleChoices = null;
    target.mPowerupLetterScramble = null;
    target.mPowerupFlashClock = null;
    target.mTimerTextView = null;
  }
}
