/*
 * Keeps the icon, title and description views of a playlist's header. They are bound in the
 * constructor and then read through the getters, so callers fill the header without looking the
 * views up themselves.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class PlaylistDetailHeaderView {
    @Bind(R.id.playlist_header_icon)        ImageView mPlaylistIconImg;
    @Bind(R.id.playlist_header_title)       TextView  mPlaylistTitleLbl;
    @Bind(R.id.playlist_header_description) TextView  mPlaylistDescriptionLbl;

    //~ Getters ///////////////////////////////////////////////////////////////////////////////////

    public ImageView getPlaylistIconImg() {
        return mPlaylistIconImg;
    }

    public TextView getPlaylistTitleLbl() {
        return mPlaylistTitleLbl;
    }

    public TextView getPlaylistDescriptionLbl() {
        return mPlaylistDescriptionLbl;
    }

    //~ Constructors //////////////////////////////////////////////////////////////////////////////

    public PlaylistDetailHeaderView(View view) {
        // All three ids must exist under the passed view, otherwise this binding call throws.
        ButterKnife.bind(this, view);
    }
}
