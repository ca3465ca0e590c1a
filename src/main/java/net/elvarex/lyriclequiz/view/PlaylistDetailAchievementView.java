/*
 * Holds the icon and description views of one playlist achievement row. They are found once, in
 * the constructor, so callers reach them through the getters instead of searching the layout
 * again.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class PlaylistDetailAchievementView {
    @Bind(R.id.playlist_achievement_icon)        ImageView mAchievementIconImg;
    @Bind(R.id.playlist_achievement_description) TextView  mAchievementDescriptionLbl;

    //~ Getters ///////////////////////////////////////////////////////////////////////////////////

    public TextView getAchievementDescriptionLbl() {
        return mAchievementDescriptionLbl;
    }

    public ImageView getAchievementIconImg() {
        return mAchievementIconImg;
    }

    //~ Constructors //////////////////////////////////////////////////////////////////////////////

    public PlaylistDetailAchievementView(View view) {
        // The passed view must contain both ids, or binding throws. The fields are set here and
        // nowhere else in this class.
        ButterKnife.bind(this, view);
    }
}
