/*
 * Wires ChallengeDetailFragment's eight view fields to the inflated challenge layout and routes
 * the cancel and accept buttons to onCancelButtonClick and onPlayNowButtonClick. unbind sets all
 * eight fields back to null.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class ChallengeDetailFragment$$ViewBinder<T extends ChallengeDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two containers are declared as plain View, so they are stored without a cast; the
    // fragment wraps them in its header and achievement helper views.
    view = finder.findRequiredView(source, R.id.playlist_header_container, "field 'mPlaylistHeaderContainer'");
    target.mPlaylistHeaderContainer = view;
    view = finder.findRequiredView(source, R.id.playlist_achievement_container, "field 'mPlaylistAchievementContainer'");
    target.mPlaylistAchievementContainer = view;
    view = finder.findRequiredView(source, R.id.challenge_opponent_avatar, "field 'mOpponentAvatar'");
    // castView throws, with the quoted text, if the view found under the id is not of the field's
    // type.
    target.mOpponentAvatar = finder.castView(view, R.id.challenge_opponent_avatar, "field 'mOpponentAvatar'");
    view = finder.findRequiredView(source, R.id.challenge_opponent_name, "field 'mOpponentName'");
    target.mOpponentName = finder.castView(view, R.id.challenge_opponent_name, "field 'mOpponentName'");
    view = finder.findRequiredView(source, R.id.challenge_player_playlist, "field 'mChallengePlaylistLbl'");
    target.mChallengePlaylistLbl = finder.castView(view, R.id.challenge_player_playlist, "field 'mChallengePlaylistLbl'");
    view = finder.findRequiredView(source, R.id.challenge_opponent_score, "field 'mOpponentScore'");
    target.mOpponentScore = finder.castView(view, R.id.challenge_opponent_score, "field 'mOpponentScore'");
    // One lookup serves both the field and the click handler, and the quoted text names both, so
    // an error for a missing id points at each.
    view = finder.findRequiredView(source, R.id.challenge_cancel, "field 'mChallengeCancelBtn' and method 'onCancelButtonClick'");
    target.mChallengeCancelBtn = finder.castView(view, R.id.challenge_cancel, "field 'mChallengeCancelBtn'");
    // Debounced: a click is dropped if it arrives before the main thread has run the reset posted
    // by the previous click, so a fast double tap sends one cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.challenge_accept, "field 'mChallengeAcceptBtn' and method 'onPlayNowButtonClick'");
    target.mChallengeAcceptBtn = finder.castView(view, R.id.challenge_accept, "field 'mChallengeAcceptBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPlayNowButtonClick();
      }
    });
  }

  /**
   * The listeners stay on the buttons; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mPlaylistHeaderContainer = null;
    target.mPlaylistAchievementContainer = null;
    target.mOpponentAvatar = null;
    target.mOpponentName = null;
    target.mChallengePlaylistLbl = null;
    target.mOpponentScore = null;
    target.mChallengeCancelBtn = null;
    target.mChallengeAcceptBtn = null;
  }
}
