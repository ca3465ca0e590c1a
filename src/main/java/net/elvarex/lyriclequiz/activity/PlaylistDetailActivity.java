package net.elvarex.lyriclequiz.activity;

import android.support.v4.app.Fragment;

import net.elvarex.lyriclequiz.fragment.PlaylistDetailFragment;

/**
 * An activity representing a single Playlist detail screen.
 * <p/>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link PlaylistDetailFragment}.
 */
public class PlaylistDetailActivity extends AbstractDetailActivity {

	/**
	 * A new fragment instance is returned on each call, for the base detail activity to host.
	 */
	@Override
	protected Fragment createDetailFragment() {
		return new PlaylistDetailFragment();
	}

}
