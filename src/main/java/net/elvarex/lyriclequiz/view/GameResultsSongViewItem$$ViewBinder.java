/*
 * Attaches the song row's views to a GameResultsSongViewItem. bind looks up each of five views by
 * id inside the source, casts it to its field's type and stores it on the target, and wires the
 * buy button's clicks to the target's handler; unbind clears the same five fields.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class GameResultsSongViewItem$$ViewBinder<T extends GameResultsSongViewItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the layout. The quoted text names the field and
    // the method in that error.
    view = finder.findRequiredView(source, R.id.game_results_song_buy, "field 'mBuySongBtn' and method 'onBuyBtnClicked'");
    target.mBuySongBtn = finder.castView(view, R.id.game_results_song_buy, "field 'mBuySongBtn'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap runs
    // onBuyBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBuyBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.game_results_song_title, "field 'mSongTitle'");
    target.mSongTitle = finder.castView(view, R.id.game_results_song_title, "field 'mSongTitle'");
    view = finder.findRequiredView(source, R.id.game_results_song_artist, "field 'mSongArtist'");
    target.mSongArtist = finder.castView(view, R.id.game_results_song_artist, "field 'mSongArtist'");
    view = finder.findRequiredView(source, R.id.game_results_song_pscore, "field 'mPlayerScoreIcon'");
    target.mPlayerScoreIcon = finder.castView(view, R.id.game_results_song_pscore, "field 'mPlayerScoreIcon'");
    view = finder.findRequiredView(source, R.id.game_results_song_oscore, "field 'mOpponentScoreIcon'");
    target.mOpponentScoreIcon = finder.castView(view, R.id.game_results_song_oscore, "field 'mOpponentScoreIcon'");
  }

  /**
   * Nulling the fields drops the target's references to the views. After this, any setter on the
   * item would hit a null field.
   */
  @Override public void unbind(T target) {
    target.mBuySongBtn = null;
    target.mSongTitle = null;
    target.mSongArtist = null;
    target.mPlayerScoreIcon = null;
    target.mOpponentScoreIcon = null;
  }
}
