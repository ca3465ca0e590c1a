package net.elvarex.lyriclequiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * Custom adapter for displaying a list of playlists in a {@link ListView}.
 * The <code>Playlist</code> objects are used to pull the playlist's information for the list item view.
 *
 */
public class PlaylistAdapter extends ArrayAdapter<Playlist> {
    public PlaylistAdapter(Context context, List<Playlist> playlists) {
        super(context, 0, playlists);
    }

    @Override
    public long getItemId(int position) {
        Playlist playlist = getItem(position);

        // generate a long based on the playlist's unique ID
        return playlist.id.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Playlist playlist = getItem(position);

        // A recycled row is reused without any check. The lock and achievement icon visibilities
        // and the playlist icon below are set in both branches so a reused row does not keep the
        // previous playlist's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_playlist_list_item, parent, false);
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.playlist_list_title);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.playlist_list_description);
        ImageView ivLockIcon = (ImageView) convertView.findViewById(R.id.playlist_list_lock_icon);
        ImageView ivAchieveIcon = (ImageView) convertView.findViewById(R.id.playlist_list_achieve_icon);
        ImageView ivPlaylistIcon = (ImageView) convertView.findViewById(R.id.playlist_list_icon);

        // set user achievement icon, if achievement exists for this playlist
        Achievement achievement = CurrentAchievements.get(playlist.id);
        if (achievement != null) {
            // clear any previously set bitmap before setting the resource
            ivAchieveIcon.setImageBitmap(null);
            ivAchieveIcon.setImageResource(CurrentAchievements.getDiscIcon(achievement.best_score));
            ivAchieveIcon.setVisibility(View.VISIBLE);
        } else {
            ivAchieveIcon.setVisibility(View.GONE);
        }

        tvTitle.setText(playlist.title);
        tvDescription.setText(playlist.description);

        // determine whether we should display the locked icon for this playlist
        if (playlist.free || playlist.purchased || playlist.sponsored) {
            ivLockIcon.setVisibility(View.GONE);
        } else {
            ivLockIcon.setVisibility(View.VISIBLE);
        }

        // load playlist icon asynchronously
        if (playlist.icon != null && playlist.icon.length() > 0) {
            Picasso.with(getContext()).load(playlist.icon)
                    .placeholder(CurrentPlaylists.getRandomPlaylistIcon(getContext()))
                    .fit().centerInside()
                    .into(ivPlaylistIcon);
        } else {
            // A reused row drops the previous playlist's load and shows the layout's own image.
            Picasso.with(getContext()).cancelRequest(ivPlaylistIcon);
            ivPlaylistIcon.setImageResource(R.drawable.genre_dj);
        }

        return convertView;
    }

}
