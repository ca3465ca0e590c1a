/*
 * Binds AchievementDetailFragment's eight views by id to its fields and routes the play button's
 * click to onPlayNowButtonClick. unbind nulls the fields again. Every lookup is required, so a
 * layout missing any of the ids makes bind throw, with the field named in the message.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class AchievementDetailFragment$$ViewBinder<T extends net.elvarex.lyriclequiz.fragment.AchievementDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous click listener can call back into it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The button's view is stored and given its click listener before view is reused for the next
    // lookup.
    view = finder.findRequiredView(source, R.id.achievement_play_button, "field 'mPlayButton' and method 'onPlayNowButtonClick'");
    target.mPlayButton = finder.castView(view, R.id.achievement_play_button, "field 'mPlayButton'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // calls onPlayNowButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlayNowButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.achievement_background, "field 'mAchievementContainer'");
    target.mAchievementContainer = finder.castView(view, R.id.achievement_background, "field 'mAchievementContainer'");
    view = finder.findRequiredView(source, R.id.achievement_award_disc_playlist_imageview, "field 'mPlaylistIconImg'");
    target.mPlaylistIconImg = finder.castView(view, R.id.achievement_award_disc_playlist_imageview, "field 'mPlaylistIconImg'");
    view = finder.findRequiredView(source, R.id.achievement_playlist_title_textview, "field 'mPlaylistTitleLbl'");
    target.mPlaylistTitleLbl = finder.castView(view, R.id.achievement_playlist_title_textview, "field 'mPlaylistTitleLbl'");
    view = finder.findRequiredView(source, R.id.achievement_award_disc_imageview, "field 'mAchievementIconImg'");
    target.mAchievementIconImg = finder.castView(view, R.id.achievement_award_disc_imageview, "field 'mAchievementIconImg'");
    view = finder.findRequiredView(source, R.id.achievement_award_textview, "field 'mAchievementDescriptionLbl'");
    target.mAchievementDescriptionLbl = finder.castView(view, R.id.achievement_award_textview, "field 'mAchievementDescriptionLbl'");
    view = finder.findRequiredView(source, R.id.achievement_score_label_textview, "field 'mHighScoreDescriptionLbl'");
    target.mHighScoreDescriptionLbl = finder.castView(view, R.id.achievement_score_label_textview, "field 'mHighScoreDescriptionLbl'");
    view = finder.findRequiredView(source, R.id.achievement_score_textview, "field 'mHighScoreLbl'");
    target.mHighScoreLbl = finder.castView(view, R.id.achievement_score_textview, "field 'mHighScoreLbl'");
  }

  /**
   * Clears all eight bound fields; the listener set on the play button is not removed here.
   */
  @Override public void unbind(T target) {
    target.mPlayButton = null;
    target.mAchievementContainer = null;
    target.mPlaylistIconImg = null;
    target.mPlaylistTitleLbl = null;
    target.mAchievementIconImg = null;
    target.mAchievementDescriptionLbl = null;
    target.mHighScoreDescriptionLbl = null;
    target.mHighScoreLbl = null;
  }
}
