/*
 * Wires a GameResultsMiddleView to its layout. It stores the challenge button, play-again button,
 * share button and banner ad image in the target's fields, and sends clicks on three of them to
 * the target's handler methods. unbind clears the four fields.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.share.widget.ShareButton;

import net.elvarex.lyriclequiz.R;

public class GameResultsMiddleView$$ViewBinder<T extends net.elvarex.lyriclequiz.view.GameResultsMiddleView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_results_challenge_button, "field 'mChallengeBtn' and method 'onChallengeButtonClick'");
    target.mChallengeBtn = finder.castView(view, R.id.game_results_challenge_button, "field 'mChallengeBtn'");
    // A DebouncingOnClickListener ignores clicks that arrive before it has re-enabled itself after
    // the last one, so a quick double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChallengeButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.game_results_play_button, "field 'mPlayAgainBtn' and method 'onPlayAgainClick'");
    target.mPlayAgainBtn = finder.castView(view, R.id.game_results_play_button, "field 'mPlayAgainBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPlayAgainClick();
        }
      });
    // The share button gets no listener here; what it shares comes from the content
    // GameResultsMiddleView sets on it.
    view = finder.findRequiredView(source, R.id.game_results_share_button, "field 'mFbShareButton'");
    target.mFbShareButton = finder.castView(view, R.id.game_results_share_button, "field 'mFbShareButton'");
    view = finder.findRequiredView(source, R.id.game_results_banner_ad, "field 'mBannerAd' and method 'onBannerAdClicked'");
    target.mBannerAd = finder.castView(view, R.id.game_results_banner_ad, "field 'mBannerAd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBannerAdClicked();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled; the click listeners set in bind stay on the views.
    target.mChallengeBtn = null;
    target.mPlayAgainBtn = null;
    target.mFbShareButton = null;
    target.mBannerAd = null;
  }
}
