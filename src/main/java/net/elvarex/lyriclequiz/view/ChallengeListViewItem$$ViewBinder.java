/*
 * Wires a ChallengeListViewItem to its row layout. bind looks up five views under source by id and
 * stores each one, cast, in the holder's matching field. unbind sets those same five fields back
 * to null.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class ChallengeListViewItem$$ViewBinder<T extends ChallengeListViewItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when source has no view with this
    // id, so the field is never left null; castView uses the same description if the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.challenge_detail_avatar_icon, "field 'mPlayerIconImg'");
    target.mPlayerIconImg = finder.castView(view, R.id.challenge_detail_avatar_icon, "field 'mPlayerIconImg'");
    view = finder.findRequiredView(source, R.id.challenge_list_challenger_title, "field 'mChallengerLbl'");
    target.mChallengerLbl = finder.castView(view, R.id.challenge_list_challenger_title, "field 'mChallengerLbl'");
    view = finder.findRequiredView(source, R.id.challenge_list_playlist_title, "field 'mPlaylistTitleLbl'");
    target.mPlaylistTitleLbl = finder.castView(view, R.id.challenge_list_playlist_title, "field 'mPlaylistTitleLbl'");
    view = finder.findRequiredView(source, R.id.challenge_list_date_title, "field 'mDateLbl'");
    target.mDateLbl = finder.castView(view, R.id.challenge_list_date_title, "field 'mDateLbl'");
    view = finder.findRequiredView(source, R.id.challenge_detail_playlist_icon, "field 'mPlaylistIconImg'");
    target.mPlaylistIconImg = finder.castView(view, R.id.challenge_detail_playlist_icon, "field 'mPlaylistIconImg'");
  }

  /**
   * Drops the holder's references to the row's views; the holder's null-checking setters then skip
   * their work.
   */
  @Override public void unbind(T target) {
    target.mPlayerIconImg = null;
    target.mChallengerLbl = null;
    target.mPlaylistTitleLbl = null;
    target.mDateLbl = null;
    target.mPlaylistIconImg = null;
  }
}
