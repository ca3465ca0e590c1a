/*
 * Hooks the two tutorial playlist buttons in the layout to TutorialPlaylistsActivity's click
 * handlers; no views are kept in fields.
 */
package net.elvarex.lyriclequiz.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class TutorialPlaylistsActivity$$ViewBinder<T extends TutorialPlaylistsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each button is required: a missing id makes bind throw, with the quoted handler name in the
    // message.
    view = finder.findRequiredView(source, R.id.tutorial_playlist_100_invoke, "method 'onBoyBandsButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBoyBandsButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tutorial_playlist_classic_invoke, "method 'onClassicBandsButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClassicBandsButtonClick();
      }
    });
  }

  /**
   * Empty because bind stores no views on target that would need clearing.
   */
  @Override public void unbind(T target) {
  }
}
