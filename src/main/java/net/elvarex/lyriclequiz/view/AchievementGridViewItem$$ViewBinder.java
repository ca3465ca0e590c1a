/*
 * Fills and clears the two ImageView fields of an AchievementGridViewItem for ButterKnife, which
 * calls bind from ButterKnife.bind and unbind from ButterKnife.unbind.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

// CHECKSTYLE:OFF
public class AchievementGridViewItem$$ViewBinder<T extends net.elvarex.lyriclequiz.view.AchievementGridViewItem> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from source, naming the field in its message;
   * castView then casts the found view to the field's ImageView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.achievement_grid_item_playlist_image, "field 'mPlaylistIcon'");
    target.mPlaylistIcon = finder.castView(view, R.id.achievement_grid_item_playlist_image, "field 'mPlaylistIcon'");
    view = finder.findRequiredView(source, R.id.achievement_grid_item_image, "field 'mAchievementIcon'");
    target.mAchievementIcon = finder.castView(view, R.id.achievement_grid_item_image, "field 'mAchievementIcon'");
  }

  @Override public void unbind(T target) {
    target.mPlaylistIcon = null;
    target.mAchievementIcon = null;
  }
}
// CHECKSTYLE:ON
