/*
 * Wraps an already inflated grid cell view and shows one achievement in it. The constructor binds
 * the two ImageViews through ButterKnife. setAchievement loads the playlist's icon with Picasso
 * and picks a disc image from the achievement's level or best score. reset shows a broken disc
 * with a random playlist icon, and passing null to setAchievement takes that reset path.
 */
package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.squareup.picasso.Picasso;

import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

public class AchievementGridViewItem {
    @Bind(R.id.achievement_grid_item_playlist_image)
    ImageView mPlaylistIcon;

    @Bind(R.id.achievement_grid_item_image)
    ImageView mAchievementIcon;

    protected Achievement mAchievement;

    private final Context mContext;

    /**
     * Throws NullPointerException for a null context, because both Picasso and the placeholder
     * lookup need it later.
     */
    public AchievementGridViewItem(@NonNull Context context, View view) {
        super();
        Preconditions.checkNotNull(context);
        mContext = context;

        ButterKnife.bind(this, view);
    }

    public ImageView getPlaylistIcon() {
        return mPlaylistIcon;
    }

    public ImageView getAchievementIcon() {
        return mAchievementIcon;
    }

    /**
     * When no usable playlist icon is found, the playlist ImageView keeps whatever image it showed
     * before, so a reused item may still show an earlier playlist's icon.
     */
    public void setAchievement(@Nullable Achievement achievement) {
        mAchievement = achievement;
        if (mAchievement == null) {
            reset();
        } else {
            Playlist playlist = CurrentPlaylists.get(mAchievement.playlist_id);
            if (playlist != null && playlist.icon != null && playlist.icon.length() > 0) {
                Picasso.with(mContext).load(playlist.icon)
                    .placeholder(CurrentPlaylists.getRandomPlaylistIcon(mContext))
                    .fit()
                    .centerInside()
                    .into(mPlaylistIcon);
            }

            // level takes precedence; best_score is used only when level is null.
            if (mAchievement.level == null) {
                setAchievementDisc(CurrentAchievements.getDiscIcon(mAchievement.best_score));
            } else {
                setAchievementDisc(CurrentAchievements.getDiscIcon(mAchievement.level));
            }
        }
    }

    private void setAchievementDisc(int resId) {
        if (mAchievementIcon != null) {
            mAchievementIcon.setImageResource(resId);
        }
    }

    public void reset() {
        // Does nothing unless both views are bound, which is not the case after an unbind.
        if (mAchievementIcon != null && mPlaylistIcon != null) {
            mAchievementIcon.setImageResource(R.drawable.disc_broken);
            mPlaylistIcon.setImageDrawable(CurrentPlaylists.getRandomPlaylistIcon(mContext));
        }
    }
}
