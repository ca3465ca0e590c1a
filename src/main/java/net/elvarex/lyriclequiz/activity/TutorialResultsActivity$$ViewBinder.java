/*
 * Connects the results screen's views to a TutorialResultsActivity and releases them again. bind
 * looks up each view by resource id in source, casts it to the field's type and stores it on
 * target, then attaches click listeners that forward to the target's handler methods. unbind
 * clears the twelve view fields. bind must run before the activity reads any of those fields,
 * which is why onCreate calls ButterKnife.bind right after setContentView.
 */
package net.elvarex.lyriclequiz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class TutorialResultsActivity$$ViewBinder<T extends TutorialResultsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is absent from source, so a layout missing any of
   * these ids fails at bind time; the quoted text names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.results_playlist_title, "field 'mPlaylistTitleLabel'");
    // castView casts to the declared field type, so the layout view must be a TextView here and an
    // ImageView for the four score circles.
    target.mPlaylistTitleLabel = finder.castView(view, R.id.results_playlist_title, "field 'mPlaylistTitleLabel'");
    view = finder.findRequiredView(source, R.id.results_label_win, "field 'mCongratsLabel'");
    target.mCongratsLabel = finder.castView(view, R.id.results_label_win, "field 'mCongratsLabel'");
    view = finder.findRequiredView(source, R.id.results_pscore_label, "field 'mPlayerScoreLabel'");
    target.mPlayerScoreLabel = finder.castView(view, R.id.results_pscore_label, "field 'mPlayerScoreLabel'");
    view = finder.findRequiredView(source, R.id.results_oscore_label, "field 'mOpponentScoreLabel'");
    target.mOpponentScoreLabel = finder.castView(view, R.id.results_oscore_label, "field 'mOpponentScoreLabel'");
    view = finder.findRequiredView(source, R.id.results_s0_title, "field 'mSongLabel0'");
    target.mSongLabel0 = finder.castView(view, R.id.results_s0_title, "field 'mSongLabel0'");
    view = finder.findRequiredView(source, R.id.results_s1_title, "field 'mSongLabel1'");
    target.mSongLabel1 = finder.castView(view, R.id.results_s1_title, "field 'mSongLabel1'");
    view = finder.findRequiredView(source, R.id.results_s0_band, "field 'mBandLabel0'");
    target.mBandLabel0 = finder.castView(view, R.id.results_s0_band, "field 'mBandLabel0'");
    view = finder.findRequiredView(source, R.id.results_s1_band, "field 'mBandLabel1'");
    target.mBandLabel1 = finder.castView(view, R.id.results_s1_band, "field 'mBandLabel1'");
    view = finder.findRequiredView(source, R.id.tutorial_results_song0_oscore, "field 'mOScore0'");
    target.mOScore0 = finder.castView(view, R.id.tutorial_results_song0_oscore, "field 'mOScore0'");
    view = finder.findRequiredView(source, R.id.tutorial_results_song1_oscore, "field 'mOScore1'");
    target.mOScore1 = finder.castView(view, R.id.tutorial_results_song1_oscore, "field 'mOScore1'");
    view = finder.findRequiredView(source, R.id.tutorial_results_song0_pscore, "field 'mPScore0'");
    target.mPScore0 = finder.castView(view, R.id.tutorial_results_song0_pscore, "field 'mPScore0'");
    view = finder.findRequiredView(source, R.id.tutorial_results_song1_pscore, "field 'mPScore1'");
    target.mPScore1 = finder.castView(view, R.id.tutorial_results_song1_pscore, "field 'mPScore1'");
    view = finder.findRequiredView(source, R.id.tutorial_finish_button, "method 'onTutorialButtonClick'");
    // DebouncingOnClickListener drops further clicks until the main thread has moved past the
    // first one, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTutorialButtonClick();
      }
    });
    // The clicked view is passed on because the handler reads the song index from its tag, not
    // from which listener fired.
    view = finder.findRequiredView(source, R.id.results_s0_buy, "method 'onBuyButtonClick0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyButtonClick0(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.results_s1_buy, "method 'onBuyButtonClick1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyButtonClick1(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind stay on their views, and the
   * target must not read these fields after this call.
   */
  @Override public void unbind(T target) {
    target.mPlaylistTitleLabel = null;
    target.mCongratsLabel = null;
    target.mPlayerScoreLabel = null;
    target.mOpponentScoreLabel = null;
    target.mSongLabel0 = null;
    target.mSongLabel1 = null;
    target.mBandLabel0 = null;
    target.mBandLabel1 = null;
    target.mOScore0 = null;
    target.mOScore1 = null;
    target.mPScore0 = null;
    target.mPScore1 = null;
  }
}
