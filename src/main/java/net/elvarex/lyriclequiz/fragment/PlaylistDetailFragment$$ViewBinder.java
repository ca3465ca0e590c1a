/*
 * Connects a PlaylistDetailFragment to the views of its inflated layout. The bind method finds
 * each view by id, stores it in the matching fragment field and casts it to that field's type
 * where needed. For each of the five buttons, bind also attaches a click listener that calls a
 * handler method on the fragment. The unbind method clears those fields again. The bind method
 * must run before the fragment reads any of these fields.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

/**
 * T is bounded by PlaylistDetailFragment, so the package-private fields and handler methods on the
 * target can be reached directly without reflection.
 */
public class PlaylistDetailFragment$$ViewBinder<T extends net.elvarex.lyriclequiz.fragment.PlaylistDetailFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * The Finder abstracts how the view is looked up in source, which may be a View or an Activity.
   * The single local, view, is reused for every lookup, so each assignment must come directly
   * after its own lookup.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout. The quoted text names the
    // field, and the method when there is one, so the failure message points at the binding that
    // broke.
    view = finder.findRequiredView(source, R.id.playlist_header_container, "field 'mPlaylistHeaderContainer'");
    target.mPlaylistHeaderContainer = view;
    view = finder.findRequiredView(source, R.id.playlist_achievement_container, "field 'mPlaylistAchievementContainer'");
    target.mPlaylistAchievementContainer = view;
    view = finder.findRequiredView(source, R.id.playlist_detail_featuring, "field 'mFeaturingGroup'");
    target.mFeaturingGroup = view;
    view = finder.findRequiredView(source, R.id.playlist_featuring_textview, "field 'mFeaturingTxt'");
    // castView converts the plain View to the declared field type, here TextView, and reports the
    // field name if the view is of another type.
    target.mFeaturingTxt = finder.castView(view, R.id.playlist_featuring_textview, "field 'mFeaturingTxt'");
    view = finder.findRequiredView(source, R.id.playlist_detail_buttons_group, "field 'mPlayButtonsGroup'");
    target.mPlayButtonsGroup = view;
    // This view both fills a field and drives a click handler, which is why the description string
    // names both.
    view = finder.findRequiredView(source, R.id.playlist_detail_challenge_button, "field 'mChallengeBtn' and method 'onChallengeButtonClick'");
    target.mChallengeBtn = finder.castView(view, R.id.playlist_detail_challenge_button, "field 'mChallengeBtn'");
    // DebouncingOnClickListener collapses rapid repeat taps into one doClick call, so a double tap
    // does not start two games.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onChallengeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.playlist_detail_play_button, "field 'mPlayNowBtn' and method 'onPlayNowButtonClick'");
    target.mPlayNowBtn = finder.castView(view, R.id.playlist_detail_play_button, "field 'mPlayNowBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPlayNowButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.playlist_detail_challenge_group, "field 'mChallengeButtonsGroup'");
    target.mChallengeButtonsGroup = view;
    view = finder.findRequiredView(source, R.id.playlist_cancel_challenge_button, "field 'mCancelChallengeBtn' and method 'onCancelChallengeButtonClick'");
    target.mCancelChallengeBtn = finder.castView(view, R.id.playlist_cancel_challenge_button, "field 'mCancelChallengeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelChallengeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.playlist_play_challenge_button, "field 'mPlayChallengeBtn' and method 'onPlayChallengeButtonClick'");
    target.mPlayChallengeBtn = finder.castView(view, R.id.playlist_play_challenge_button, "field 'mPlayChallengeBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPlayChallengeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.playlist_detail_unlock_group, "field 'mUnlockGroup'");
    target.mUnlockGroup = view;
    view = finder.findRequiredView(source, R.id.playlist_detail_unlock_text, "field 'mPlaylistPriceTxt'");
    target.mPlaylistPriceTxt = finder.castView(view, R.id.playlist_detail_unlock_text, "field 'mPlaylistPriceTxt'");
    view = finder.findRequiredView(source, R.id.playlist_detail_unlock_button, "field 'mUnlockButton' and method 'onUnlockButtonClick'");
    target.mUnlockButton = finder.castView(view, R.id.playlist_detail_unlock_button, "field 'mUnlockButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onUnlockButtonClick();
        }
      });
  }

  /**
   * Nulls every field filled by bind, in the same order, so the fragment stops referring to views
   * from a layout that is being torn down.
   */
  @Override public void unbind(T target) {
    target.mPlaylistHeaderContainer = null;
    target.mPlaylistAchievementContainer = null;
    target.mFeaturingGroup = null;
    target.mFeaturingTxt = null;
    target.mPlayButtonsGroup = null;
    target.mChallengeBtn = null;
    target.mPlayNowBtn = null;
    target.mChallengeButtonsGroup = null;
    target.mCancelChallengeBtn = null;
    target.mPlayChallengeBtn = null;
    target.mUnlockGroup = null;
    target.mPlaylistPriceTxt = null;
    target.mUnlockButton = null;
  }
}
