/*
 * Connects a GameResultsActivity to the views of its inflated layout. bind looks up each required
 * view by resource id, casts it into the matching field of the target, and installs debounced
 * click listeners that forward taps to the activity's handler methods. unbind then nulls those
 * same fields. The activity calls ButterKnife.bind(this) right after setContentView, so each id
 * here must exist in activity_game_results or findRequiredView throws, and the quoted description
 * ends up in the error message.
 */
package net.elvarex.lyriclequiz.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.share.widget.ShareButton;

import net.elvarex.lyriclequiz.R;

/**
 * Generic over T, so the same binder serves GameResultsActivity or any subclass of it. Fields and
 * handlers are reached directly on the target, which is why they are package-visible in the
 * activity rather than private.
 */
public class GameResultsActivity$$ViewBinder<T extends net.elvarex.lyriclequiz.activity.GameResultsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each lookup in turn. For clickable ids, the same reference receives
    // its listener before the next lookup overwrites it.
    View view;
    // The string only feeds error messages. findRequiredView uses it when the id is absent, and
    // castView uses it when the view is not of the field's declared type, here TextView.
    view = finder.findRequiredView(source, R.id.results_playlist_title, "field 'mPlaylistTitleLabel'");
    target.mPlaylistTitleLabel = finder.castView(view, R.id.results_playlist_title, "field 'mPlaylistTitleLabel'");
    view = finder.findRequiredView(source, R.id.results_label_win, "field 'mCongratsLabel'");
    target.mCongratsLabel = finder.castView(view, R.id.results_label_win, "field 'mCongratsLabel'");
    view = finder.findRequiredView(source, R.id.results_pscore_label, "field 'mPlayerScoreLabel'");
    target.mPlayerScoreLabel = finder.castView(view, R.id.results_pscore_label, "field 'mPlayerScoreLabel'");
    view = finder.findRequiredView(source, R.id.results_pname_label, "field 'mPlayerNameLabel'");
    target.mPlayerNameLabel = finder.castView(view, R.id.results_pname_label, "field 'mPlayerNameLabel'");
    view = finder.findRequiredView(source, R.id.results_oscore_label, "field 'mOpponentScoreLabel'");
    target.mOpponentScoreLabel = finder.castView(view, R.id.results_oscore_label, "field 'mOpponentScoreLabel'");
    view = finder.findRequiredView(source, R.id.results_oname_label, "field 'mOpponentNameLabel'");
    target.mOpponentNameLabel = finder.castView(view, R.id.results_oname_label, "field 'mOpponentNameLabel'");
    // The two icon fields are ImageViews that the activity fills either through Picasso from a URL
    // or from a local drawable id.
    view = finder.findRequiredView(source, R.id.results_picon_img, "field 'mPlayerIcon'");
    target.mPlayerIcon = finder.castView(view, R.id.results_picon_img, "field 'mPlayerIcon'");
    view = finder.findRequiredView(source, R.id.results_oicon_img, "field 'mOpponentIcon'");
    target.mOpponentIcon = finder.castView(view, R.id.results_oicon_img, "field 'mOpponentIcon'");
    // The record and coins groups are LinearLayouts that the activity turns VISIBLE only after a
    // server reply arrives.
    view = finder.findRequiredView(source, R.id.game_results_record_group, "field 'mAchieveRecordGroup'");
    target.mAchieveRecordGroup = finder.castView(view, R.id.game_results_record_group, "field 'mAchieveRecordGroup'");
    view = finder.findRequiredView(source, R.id.game_results_coins_group, "field 'mAchieveCoinsGroup'");
    target.mAchieveCoinsGroup = finder.castView(view, R.id.game_results_coins_group, "field 'mAchieveCoinsGroup'");
    view = finder.findRequiredView(source, R.id.game_results_record_label, "field 'mAchieveRecordLabel'");
    target.mAchieveRecordLabel = finder.castView(view, R.id.game_results_record_label, "field 'mAchieveRecordLabel'");
    view = finder.findRequiredView(source, R.id.game_results_coins_label, "field 'mAchieveCoinsLabel'");
    target.mAchieveCoinsLabel = finder.castView(view, R.id.game_results_coins_label, "field 'mAchieveCoinsLabel'");
    view = finder.findRequiredView(source, R.id.game_results_record_icon, "field 'mAchieveRecordIcon'");
    target.mAchieveRecordIcon = finder.castView(view, R.id.game_results_record_icon, "field 'mAchieveRecordIcon'");
    // The five song rows are bound index by index. Index n here matches questions.get(n) and
    // scores.get(n) in the activity, so adding a row means a new field, id and handler, plus lines
    // in both bind and unbind.
    view = finder.findRequiredView(source, R.id.results_s0_title, "field 'mSongLabel0'");
    target.mSongLabel0 = finder.castView(view, R.id.results_s0_title, "field 'mSongLabel0'");
    view = finder.findRequiredView(source, R.id.results_s1_title, "field 'mSongLabel1'");
    target.mSongLabel1 = finder.castView(view, R.id.results_s1_title, "field 'mSongLabel1'");
    view = finder.findRequiredView(source, R.id.results_s2_title, "field 'mSongLabel2'");
    target.mSongLabel2 = finder.castView(view, R.id.results_s2_title, "field 'mSongLabel2'");
    view = finder.findRequiredView(source, R.id.results_s3_title, "field 'mSongLabel3'");
    target.mSongLabel3 = finder.castView(view, R.id.results_s3_title, "field 'mSongLabel3'");
    view = finder.findRequiredView(source, R.id.results_s4_title, "field 'mSongLabel4'");
    target.mSongLabel4 = finder.castView(view, R.id.results_s4_title, "field 'mSongLabel4'");
    view = finder.findRequiredView(source, R.id.results_s0_band, "field 'mBandLabel0'");
    target.mBandLabel0 = finder.castView(view, R.id.results_s0_band, "field 'mBandLabel0'");
    view = finder.findRequiredView(source, R.id.results_s1_band, "field 'mBandLabel1'");
    target.mBandLabel1 = finder.castView(view, R.id.results_s1_band, "field 'mBandLabel1'");
    view = finder.findRequiredView(source, R.id.results_s2_band, "field 'mBandLabel2'");
    target.mBandLabel2 = finder.castView(view, R.id.results_s2_band, "field 'mBandLabel2'");
    view = finder.findRequiredView(source, R.id.results_s3_band, "field 'mBandLabel3'");
    target.mBandLabel3 = finder.castView(view, R.id.results_s3_band, "field 'mBandLabel3'");
    view = finder.findRequiredView(source, R.id.results_s4_band, "field 'mBandLabel4'");
    target.mBandLabel4 = finder.castView(view, R.id.results_s4_band, "field 'mBandLabel4'");
    // The O and P dot views are filled from the opponent's and the player's score lists
    // respectively. Both sets are bound even when the activity later skips drawing them.
    view = finder.findRequiredView(source, R.id.results_song0_oscore, "field 'mOScore0'");
    target.mOScore0 = finder.castView(view, R.id.results_song0_oscore, "field 'mOScore0'");
    view = finder.findRequiredView(source, R.id.results_song1_oscore, "field 'mOScore1'");
    target.mOScore1 = finder.castView(view, R.id.results_song1_oscore, "field 'mOScore1'");
    view = finder.findRequiredView(source, R.id.results_song2_oscore, "field 'mOScore2'");
    target.mOScore2 = finder.castView(view, R.id.results_song2_oscore, "field 'mOScore2'");
    view = finder.findRequiredView(source, R.id.results_song3_oscore, "field 'mOScore3'");
    target.mOScore3 = finder.castView(view, R.id.results_song3_oscore, "field 'mOScore3'");
    view = finder.findRequiredView(source, R.id.results_song4_oscore, "field 'mOScore4'");
    target.mOScore4 = finder.castView(view, R.id.results_song4_oscore, "field 'mOScore4'");
    view = finder.findRequiredView(source, R.id.results_song0_pscore, "field 'mPScore0'");
    target.mPScore0 = finder.castView(view, R.id.results_song0_pscore, "field 'mPScore0'");
    view = finder.findRequiredView(source, R.id.results_song1_pscore, "field 'mPScore1'");
    target.mPScore1 = finder.castView(view, R.id.results_song1_pscore, "field 'mPScore1'");
    view = finder.findRequiredView(source, R.id.results_song2_pscore, "field 'mPScore2'");
    target.mPScore2 = finder.castView(view, R.id.results_song2_pscore, "field 'mPScore2'");
    view = finder.findRequiredView(source, R.id.results_song3_pscore, "field 'mPScore3'");
    target.mPScore3 = finder.castView(view, R.id.results_song3_pscore, "field 'mPScore3'");
    view = finder.findRequiredView(source, R.id.results_song4_pscore, "field 'mPScore4'");
    target.mPScore4 = finder.castView(view, R.id.results_song4_pscore, "field 'mPScore4'");
    // The banner view is always bound, even when the activity hides it because the playlist has no
    // ad image.
    view = finder.findRequiredView(source, R.id.results_banner_ad, "field 'mBannerAd'");
    target.mBannerAd = finder.castView(view, R.id.results_banner_ad, "field 'mBannerAd'");
    view = finder.findRequiredView(source, R.id.results_share_button, "field 'mFbShareButton'");
    target.mFbShareButton = finder.castView(view, R.id.results_share_button, "field 'mFbShareButton'");
    // This id backs both a field and a click method, so the description names both. The listener
    // goes on the uncast view, which is the same object as the field.
    view = finder.findRequiredView(source, R.id.results_challenge_button, "field 'mChallengeBUtton' and method 'onChallengeButtonClick'");
    target.mChallengeBUtton = finder.castView(view, R.id.results_challenge_button, "field 'mChallengeBUtton'");
    // DebouncingOnClickListener ignores a second click that arrives before the main thread
    // re-enables clicks. A fast double tap therefore calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChallengeButtonClick();
      }
    });
    // Same pattern as the challenge button: a field plus a debounced click forwarded to
    // onRematchButtonClick.
    view = finder.findRequiredView(source, R.id.results_rematch_button, "field 'mRematchBUtton' and method 'onRematchButtonClick'");
    target.mRematchBUtton = finder.castView(view, R.id.results_rematch_button, "field 'mRematchBUtton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRematchButtonClick();
      }
    });
    // The nav icon has no field. Only its click is wired, so nothing for it appears in unbind.
    view = finder.findRequiredView(source, R.id.results_nav_item_icon, "method 'onNavClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavClicked();
      }
    });
    // The buy handlers receive the clicked view because the activity parses its String tag to pick
    // the question index. It does not rely on which of the five methods ran.
    view = finder.findRequiredView(source, R.id.results_s0_buy, "method 'onBuyButtonClick0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClick0(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.results_s1_buy, "method 'onBuyButtonClick1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClick1(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.results_s2_buy, "method 'onBuyButtonClick2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClick2(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.results_s3_buy, "method 'onBuyButtonClick3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClick3(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.results_s4_buy, "method 'onBuyButtonClick4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyButtonClick4(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPlaylistTitleLabel = null;
    target.mCongratsLabel = null;
    target.mPlayerScoreLabel = null;
    target.mPlayerNameLabel = null;
    target.mOpponentScoreLabel = null;
    target.mOpponentNameLabel = null;
    target.mPlayerIcon = null;
    target.mOpponentIcon = null;
    target.mAchieveRecordGroup = null;
    target.mAchieveCoinsGroup = null;
    target.mAchieveRecordLabel = null;
    target.mAchieveCoinsLabel = null;
    target.mAchieveRecordIcon = null;
    target.mSongLabel0 = null;
    target.mSongLabel1 = null;
    target.mSongLabel2 = null;
    target.mSongLabel3 = null;
    target.mSongLabel4 = null;
    target.mBandLabel0 = null;
    target.mBandLabel1 = null;
    target.mBandLabel2 = null;
    target.mBandLabel3 = null;
    target.mBandLabel4 = null;
    target.mOScore0 = null;
    target.mOScore1 = null;
    target.mOScore2 = null;
    target.mOScore3 = null;
    target.mOScore4 = null;
    target.mPScore0 = null;
    target.mPScore1 = null;
    target.mPScore2 = null;
    target.mPScore3 = null;
    target.mPScore4 = null;
    target.mBannerAd = null;
    // The share button is nulled like the others. Its share content was set by the activity, not
    // by this binder.
    target.mFbShareButton = null;
    target.mChallengeBUtton = null;
    target.mRematchBUtton = null;
  }
}
