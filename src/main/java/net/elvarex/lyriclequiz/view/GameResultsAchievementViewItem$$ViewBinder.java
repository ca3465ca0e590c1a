/*
 * Wires a GameResultsAchievementViewItem to its layout. bind finds the container, icon and title
 * views by id under source and assigns each one, cast, to the holder's field. unbind clears the
 * same three fields.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class GameResultsAchievementViewItem$$ViewBinder<T extends GameResultsAchievementViewItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids makes bind throw, naming the
    // field. The holder's methods dereference these fields without checks.
    view = finder.findRequiredView(source, R.id.game_results_achievement_container, "field 'mAchievementContainer'");
    target.mAchievementContainer = finder.castView(view, R.id.game_results_achievement_container, "field 'mAchievementContainer'");
    view = finder.findRequiredView(source, R.id.game_results_achievement_icon, "field 'mAchievementIcon'");
    target.mAchievementIcon = finder.castView(view, R.id.game_results_achievement_icon, "field 'mAchievementIcon'");
    view = finder.findRequiredView(source, R.id.game_results_achievement_title, "field 'mAchievementTitle'");
    target.mAchievementTitle = finder.castView(view, R.id.game_results_achievement_title, "field 'mAchievementTitle'");
  }

  @Override public void unbind(T target) {
    target.mAchievementContainer = null;
    target.mAchievementIcon = null;
    target.mAchievementTitle = null;
  }
}
