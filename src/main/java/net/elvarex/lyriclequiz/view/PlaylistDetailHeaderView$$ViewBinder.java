/*
 * Fills a PlaylistDetailHeaderView's three fields, the icon and the title and description labels,
 * from views found by id in the source, and nulls the same three in unbind.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class PlaylistDetailHeaderView$$ViewBinder<T extends PlaylistDetailHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing, and castView throws if the view is not of the
    // field's type. The quoted text names the field in those errors.
    view = finder.findRequiredView(source, R.id.playlist_header_icon, "field 'mPlaylistIconImg'");
    target.mPlaylistIconImg = finder.castView(view, R.id.playlist_header_icon, "field 'mPlaylistIconImg'");
    view = finder.findRequiredView(source, R.id.playlist_header_title, "field 'mPlaylistTitleLbl'");
    target.mPlaylistTitleLbl = finder.castView(view, R.id.playlist_header_title, "field 'mPlaylistTitleLbl'");
    view = finder.findRequiredView(source, R.id.playlist_header_description, "field 'mPlaylistDescriptionLbl'");
    target.mPlaylistDescriptionLbl = finder.castView(view, R.id.playlist_header_description, "field 'mPlaylistDescriptionLbl'");
  }

  @Override public void unbind(T target) {
    target.mPlaylistIconImg = null;
    target.mPlaylistTitleLbl = null;
    target.mPlaylistDescriptionLbl = null;
  }
}
