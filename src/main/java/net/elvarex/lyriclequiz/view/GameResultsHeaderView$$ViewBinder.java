/*
 * Fills the eleven view fields of a GameResultsHeaderView from a layout and clears them again.
 * bind looks each id up in the source through the finder, casts the view it finds to the field's
 * declared type and writes it straight into the target's field, so those fields cannot be private.
 * unbind sets the same eleven fields back to null.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class GameResultsHeaderView$$ViewBinder<T extends net.elvarex.lyriclequiz.view.GameResultsHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and castView fails when the view is not
    // of the field's type; the quoted text names the field in that error. The lookups do not
    // depend on each other, but the first failure stops binding, so the fields after it stay
    // unset.
    view = finder.findRequiredView(source, R.id.game_results_header_container, "field 'mHeaderContainer'");
    target.mHeaderContainer = finder.castView(view, R.id.game_results_header_container, "field 'mHeaderContainer'");
    view = finder.findRequiredView(source, R.id.game_results_playlist_icon, "field 'mPlaylistIcon'");
    target.mPlaylistIcon = finder.castView(view, R.id.game_results_playlist_icon, "field 'mPlaylistIcon'");
    view = finder.findRequiredView(source, R.id.game_results_playlist_title, "field 'mPlaylistTitle'");
    target.mPlaylistTitle = finder.castView(view, R.id.game_results_playlist_title, "field 'mPlaylistTitle'");
    view = finder.findRequiredView(source, R.id.game_results_outcome_title, "field 'mResultOutcome'");
    target.mResultOutcome = finder.castView(view, R.id.game_results_outcome_title, "field 'mResultOutcome'");
    view = finder.findRequiredView(source, R.id.game_results_player_avatar, "field 'mPlayerAvatar'");
    target.mPlayerAvatar = finder.castView(view, R.id.game_results_player_avatar, "field 'mPlayerAvatar'");
    view = finder.findRequiredView(source, R.id.game_results_player_name, "field 'mPlayerName'");
    target.mPlayerName = finder.castView(view, R.id.game_results_player_name, "field 'mPlayerName'");
    view = finder.findRequiredView(source, R.id.game_results_player_score, "field 'mPlayerScore'");
    target.mPlayerScore = finder.castView(view, R.id.game_results_player_score, "field 'mPlayerScore'");
    view = finder.findRequiredView(source, R.id.game_results_opponent_avatar, "field 'mOpponentAvatar'");
    target.mOpponentAvatar = finder.castView(view, R.id.game_results_opponent_avatar, "field 'mOpponentAvatar'");
    view = finder.findRequiredView(source, R.id.game_results_opponent_name, "field 'mOpponentName'");
    target.mOpponentName = finder.castView(view, R.id.game_results_opponent_name, "field 'mOpponentName'");
    view = finder.findRequiredView(source, R.id.game_results_opponent_score, "field 'mOpponentScore'");
    target.mOpponentScore = finder.castView(view, R.id.game_results_opponent_score, "field 'mOpponentScore'");
    view = finder.findRequiredView(source, R.id.game_results_versus, "field 'mVersusLbl'");
    target.mVersusLbl = finder.castView(view, R.id.game_results_versus, "field 'mVersusLbl'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared and the views are left as they are, so the target's getters
    // return null until bind runs again.
    target.mHeaderContainer = null;
    target.mPlaylistIcon = null;
    target.mPlaylistTitle = null;
    target.mResultOutcome = null;
    target.mPlayerAvatar = null;
    target.mPlayerName = null;
    target.mPlayerScore = null;
    target.mOpponentAvatar = null;
    target.mOpponentName = null;
    target.mOpponentScore = null;
    target.mVersusLbl = null;
  }
}
