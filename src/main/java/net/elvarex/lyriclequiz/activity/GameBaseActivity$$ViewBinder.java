/*
 * Connects the game activity's annotated fields to views in its inflated layout, and routes clicks
 * on the four answer buttons and three power-up buttons to the activity's handler methods. bind
 * walks every id in a fixed sequence: the Finder locates the view inside source, castView converts
 * it to the field's declared type, and the result is stored on target. Clickable views then get a
 * debouncing listener that calls back into the same target. unbind clears the same set of fields,
 * so bind must run before any of them is read, and unbind only after their last use.
 */
package net.elvarex.lyriclequiz.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

// Generated code from Butter Knife. Do not modify!
public class GameBaseActivity$$ViewBinder<T extends net.elvarex.lyriclequiz.activity.GameBaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(activity), which the activity calls in onCreate right after
   * setContentView; the layout must already be in place, since every lookup below searches it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference serves every lookup; each view is stored in its field, and has its
    // listener attached, before the next lookup overwrites it.
    View view;
    // findRequiredView throws when no view with this id exists under source, and the quoted text
    // only names the field in that error. A layout that drops any of these ids therefore fails at
    // bind time instead of at a later null access.
    view = finder.findRequiredView(source, R.id.game_word_cloud, "field 'mWordCloudView'");
    // castView takes its target type from the field through generics, here the TagCloud declared
    // in the activity; a view of another class under this id makes it throw with the same
    // description.
    target.mWordCloudView = finder.castView(view, R.id.game_word_cloud, "field 'mWordCloudView'");
    view = finder.findRequiredView(source, R.id.hud_p_title_label, "field 'mPlaylistName'");
    target.mPlaylistName = finder.castView(view, R.id.hud_p_title_label, "field 'mPlaylistName'");
    view = finder.findRequiredView(source, R.id.hud_p_description_label, "field 'mPlaylistDescription'");
    target.mPlaylistDescription = finder.castView(view, R.id.hud_p_description_label, "field 'mPlaylistDescription'");
    view = finder.findRequiredView(source, R.id.hud_p_icon_img, "field 'mPlaylistIcon'");
    target.mPlaylistIcon = finder.castView(view, R.id.hud_p_icon_img, "field 'mPlaylistIcon'");
    view = finder.findRequiredView(source, R.id.game_interstitial_playlist_icon, "field 'mInterstitialPlayistIcon'");
    target.mInterstitialPlayistIcon = finder.castView(view, R.id.game_interstitial_playlist_icon, "field 'mInterstitialPlayistIcon'");
    view = finder.findRequiredView(source, R.id.opponent_name_label, "field 'mOpponentName'");
    target.mOpponentName = finder.castView(view, R.id.opponent_name_label, "field 'mOpponentName'");
    view = finder.findRequiredView(source, R.id.opponent_icon_img, "field 'mOpponentIcon'");
    target.mOpponentIcon = finder.castView(view, R.id.opponent_icon_img, "field 'mOpponentIcon'");
    view = finder.findRequiredView(source, R.id.interstitial_opponent_avatar, "field 'mOpponentInterstitialIcon'");
    target.mOpponentInterstitialIcon = finder.castView(view, R.id.interstitial_opponent_avatar, "field 'mOpponentInterstitialIcon'");
    view = finder.findRequiredView(source, R.id.opponent_score_label, "field 'mOpponentScore'");
    target.mOpponentScore = finder.castView(view, R.id.opponent_score_label, "field 'mOpponentScore'");
    view = finder.findRequiredView(source, R.id.player_name_label, "field 'mPlayerName'");
    target.mPlayerName = finder.castView(view, R.id.player_name_label, "field 'mPlayerName'");
    view = finder.findRequiredView(source, R.id.player_icon_img, "field 'mPlayerIcon'");
    target.mPlayerIcon = finder.castView(view, R.id.player_icon_img, "field 'mPlayerIcon'");
    view = finder.findRequiredView(source, R.id.interstitial_player_avatar, "field 'mPlayerInterstitialIcon'");
    target.mPlayerInterstitialIcon = finder.castView(view, R.id.interstitial_player_avatar, "field 'mPlayerInterstitialIcon'");
    view = finder.findRequiredView(source, R.id.player_score_label, "field 'mPlayerScore'");
    target.mPlayerScore = finder.castView(view, R.id.player_score_label, "field 'mPlayerScore'");
    // The description names both the field and the click method because this one view serves both,
    // so a missing choice_0 would leave both unbound.
    view = finder.findRequiredView(source, R.id.choice_0, "field 'mChoice0' and method 'onAnswerChoiceClicked'");
    target.mChoice0 = finder.castView(view, R.id.choice_0, "field 'mChoice0'");
    // The debouncing base class drops further clicks on any debounced view until the main thread
    // runs its posted re-enable, so two quick taps produce one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        // The clicked view is passed on unchanged; the activity finds which answer was chosen from
        // that view's position in its button list, which is why all four choices can share one
        // handler.
        target.onAnswerChoiceClicked(p0);
      }
    });
    // Same pattern as choice_0; the four choices differ only in id and field.
    view = finder.findRequiredView(source, R.id.choice_1, "field 'mChoice1' and method 'onAnswerChoiceClicked'");
    target.mChoice1 = finder.castView(view, R.id.choice_1, "field 'mChoice1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onAnswerChoiceClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choice_2, "field 'mChoice2' and method 'onAnswerChoiceClicked'");
    target.mChoice2 = finder.castView(view, R.id.choice_2, "field 'mChoice2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onAnswerChoiceClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choice_3, "field 'mChoice3' and method 'onAnswerChoiceClicked'");
    target.mChoice3 = finder.castView(view, R.id.choice_3, "field 'mChoice3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onAnswerChoiceClicked(p0);
      }
    });
    // Bound without a listener: the activity's game timer sets this bar's progress.
    view = finder.findRequiredView(source, R.id.game_timer_bar, "field 'mGameProgressBar'");
    target.mGameProgressBar = finder.castView(view, R.id.game_timer_bar, "field 'mGameProgressBar'");
    // Power-up buttons are kept in fields, so the activity can enable, disable and fade them, and
    // are also wired to their click handlers.
    view = finder.findRequiredView(source, R.id.game_powerup_clockstopper, "field 'mPowerupClockStopper' and method 'onStopClockClicked'");
    target.mPowerupClockStopper = finder.castView(view, R.id.game_powerup_clockstopper, "field 'mPowerupClockStopper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        // The handler takes no parameters, so the clicked view p0 is dropped.
        target.onStopClockClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.game_powerup_halfchoices, "field 'mPowerupHalfChoices' and method 'onHalfChoicesClicked'");
    target.mPowerupHalfChoices = finder.castView(view, R.id.game_powerup_halfchoices, "field 'mPowerupHalfChoices'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onHalfChoicesClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.game_powerup_instantcloud, "field 'mPowerupInstantCloud' and method 'onInstantCloudClicked'");
    target.mPowerupInstantCloud = finder.castView(view, R.id.game_powerup_instantcloud, "field 'mPowerupInstantCloud'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0) {
        target.onInstantCloudClicked();
      }
    });
    // The three counter labels have no listeners; the activity writes the remaining power-up
    // counts into them.
    view = finder.findRequiredView(source, R.id.game_count_halfchoices, "field 'mCountHalfChoicesLbl'");
    target.mCountHalfChoicesLbl = finder.castView(view, R.id.game_count_halfchoices, "field 'mCountHalfChoicesLbl'");
    view = finder.findRequiredView(source, R.id.game_count_instantcloud, "field 'mCountInstantCloudLbl'");
    target.mCountInstantCloudLbl = finder.castView(view, R.id.game_count_instantcloud, "field 'mCountInstantCloudLbl'");
    view = finder.findRequiredView(source, R.id.game_count_clockstopper, "field 'mCountClockStopperLbl'");
    target.mCountClockStopperLbl = finder.castView(view, R.id.game_count_clockstopper, "field 'mCountClockStopperLbl'");
    // The views from here on belong to the overlay the activity shows between questions; they are
    // still required, so that overlay must be part of the same content view.
    view = finder.findRequiredView(source, R.id.interstitial_layer, "field 'mInterstitialLayer'");
    target.mInterstitialLayer = finder.castView(view, R.id.interstitial_layer, "field 'mInterstitialLayer'");
    view = finder.findRequiredView(source, R.id.game_interstitial_playlist_title, "field 'mInterstitialPlaylistTitle'");
    target.mInterstitialPlaylistTitle = finder.castView(view, R.id.game_interstitial_playlist_title, "field 'mInterstitialPlaylistTitle'");
    view = finder.findRequiredView(source, R.id.game_interstitial_step_number, "field 'mInterstitialStepNumber'");
    target.mInterstitialStepNumber = finder.castView(view, R.id.game_interstitial_step_number, "field 'mInterstitialStepNumber'");
    view = finder.findRequiredView(source, R.id.interstitial_player_score, "field 'mInterstitialPlayerScore'");
    target.mInterstitialPlayerScore = finder.castView(view, R.id.interstitial_player_score, "field 'mInterstitialPlayerScore'");
    view = finder.findRequiredView(source, R.id.interstitial_opponent_score, "field 'mInterstitialOpponentScore'");
    target.mInterstitialOpponentScore = finder.castView(view, R.id.interstitial_opponent_score, "field 'mInterstitialOpponentScore'");
    view = finder.findRequiredView(source, R.id.interstitial_player_name, "field 'mInterstitialPlayerName'");
    target.mInterstitialPlayerName = finder.castView(view, R.id.interstitial_player_name, "field 'mInterstitialPlayerName'");
    view = finder.findRequiredView(source, R.id.interstitial_opponent_name, "field 'mInterstitialOpponentName'");
    target.mInterstitialOpponentName = finder.castView(view, R.id.interstitial_opponent_name, "field 'mInterstitialOpponentName'");
    view = finder.findRequiredView(source, R.id.interstitial_tip_detail, "field 'mInterstitialTip'");
    target.mInterstitialTip = finder.castView(view, R.id.interstitial_tip_detail, "field 'mInterstitialTip'");
    view = finder.findRequiredView(source, R.id.game_interstitial_banner_ad, "field 'mInterstitialBannerAd'");
    target.mInterstitialBannerAd = finder.castView(view, R.id.game_interstitial_banner_ad, "field 'mInterstitialBannerAd'");
    view = finder.findRequiredView(source, R.id.interstitial_versus, "field 'mInterstitialVersus'");
    target.mInterstitialVersus = finder.castView(view, R.id.interstitial_versus, "field 'mInterstitialVersus'");
    view = finder.findRequiredView(source, R.id.timer_text_view, "field 'mInterstitialTimerTextView'");
    target.mInterstitialTimerTextView = finder.castView(view, R.id.timer_text_view, "field 'mInterstitialTimerTextView'");
    view = finder.findRequiredView(source, R.id.timer_progress_bar, "field 'mInterstitialTimerProgressBar'");
    target.mInterstitialTimerProgressBar = finder.castView(view, R.id.timer_progress_bar, "field 'mInterstitialTimerProgressBar'");
    view = finder.findRequiredView(source, R.id.interstitial_timer_container, "field 'mInterstitialTimerContainer'");
    // The field is declared as plain View, so no cast is needed and the found view is assigned
    // directly.
    target.mInterstitialTimerContainer = view;
  }

  /**
   * Clears every field that bind set, in the same order, so the activity stops referencing its
   * views; the click listeners bind placed on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mWordCloudView = null;
    target.mPlaylistName = null;
    target.mPlaylistDescription = null;
    target.mPlaylistIcon = null;
    target.mInterstitialPlayistIcon = null;
    target.mOpponentName = null;
    target.mOpponentIcon = null;
    target.mOpponentInterstitialIcon = null;
    target.mOpponentScore = null;
    target.mPlayerName = null;
    target.mPlayerIcon = null;
    target.mPlayerInterstitialIcon = null;
    target.mPlayerScore = null;
    target.mChoice0 = null;
    target.mChoice1 = null;
    target.mChoice2 = null;
    target.mChoice3 = null;
    target.mGameProgressBar = null;
    target.mPowerupClockStopper = null;
    target.mPowerupHalfChoices = null;
    target.mPowerupInstantCloud = null;
    target.mCountHalfChoicesLbl = null;
    target.mCountInstantCloudLbl = null;
    target.mCountClockStopperLbl = null;
    target.mInterstitialLayer = null;
    target.mInterstitialPlaylistTitle = null;
    target.mInterstitialStepNumber = null;
    target.mInterstitialPlayerScore = null;
    target.mInterstitialOpponentScore = null;
    target.mInterstitialPlayerName = null;
    target.mInterstitialOpponentName = null;
    target.mInterstitialTip = null;
    target.mInterstitialBannerAd = null;
    target.mInterstitialVersus = null;
    target.mInterstitialTimerTextView = null;
    target.mInterstitialTimerProgressBar = null;
    target.mInterstitialTimerContainer = null;
  }
}
