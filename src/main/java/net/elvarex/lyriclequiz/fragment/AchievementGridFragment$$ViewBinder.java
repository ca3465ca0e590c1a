/*
 * Binds AchievementGridFragment's grid and empty-state container from the inflated layout and
 * routes play-button clicks to its onPlayNowButtonClick. bind must run before either field is
 * read, and unbind clears both.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class AchievementGridFragment$$ViewBinder<T extends AchievementGridFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, with the quoted text in its message, when the layout lacks the id, so a
    // renamed view fails at bind time instead of later.
    view = finder.findRequiredView(source, R.id.achievement_gridview, "field 'mAchievementGridView'");
    target.mAchievementGridView = finder.castView(view, R.id.achievement_gridview, "field 'mAchievementGridView'");
    view = finder.findRequiredView(source, R.id.achievement_empty_container, "field 'mAchievementEmptyView'");
    target.mAchievementEmptyView = finder.castView(view, R.id.achievement_empty_container, "field 'mAchievementEmptyView'");
    view = finder.findRequiredView(source, R.id.achievement_play_button, "method 'onPlayNowButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPlayNowButtonClick();
      }
    });
  }

  /**
   * The play button's listener is held by no field, so only the two views are cleared here.
   */
  @Override public void unbind(T target) {
    target.mAchievementGridView = null;
    target.mAchievementEmptyView = null;
  }
}
