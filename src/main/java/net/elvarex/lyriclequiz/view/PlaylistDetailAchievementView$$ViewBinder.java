/*
 * Looks up the achievement icon and description views by id in the source and stores them on a
 * PlaylistDetailAchievementView, casting each to its field's type; unbind sets both fields back to
 * null.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class PlaylistDetailAchievementView$$ViewBinder<T extends PlaylistDetailAchievementView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // message.
    view = finder.findRequiredView(source, R.id.playlist_achievement_icon, "field 'mAchievementIconImg'");
    target.mAchievementIconImg = finder.castView(view, R.id.playlist_achievement_icon, "field 'mAchievementIconImg'");
    view = finder.findRequiredView(source, R.id.playlist_achievement_description, "field 'mAchievementDescriptionLbl'");
    target.mAchievementDescriptionLbl = finder.castView(view, R.id.playlist_achievement_description, "field 'mAchievementDescriptionLbl'");
  }

  @Override public void unbind(T target) {
    target.mAchievementIconImg = null;
    target.mAchievementDescriptionLbl = null;
  }
}
