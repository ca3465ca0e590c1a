/*
 * Wires the generic master-detail screen to playlists. The base class asks this fragment for the
 * list fragment, the detail fragment and the activity class to open when a single pane shows only
 * the list.
 */
package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;

import net.elvarex.lyriclequiz.activity.PlaylistDetailActivity;

public class PlaylistMasterFragment extends AbstractMasterFragment {


    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static PlaylistMasterFragment newInstance(int sectionNumber) {
        PlaylistMasterFragment fragment = new PlaylistMasterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public PlaylistMasterFragment() {
    }

    @Override
    protected AbstractSlidingTabsFragment createListFragment() {
        // mTwoPane becomes the list's activate-on-click setting, so list items stay highlighted
        // only when the detail is shown beside the list.
        return PlaylistListFragment.newInstance(mTwoPane);
    }

    @Override
    protected AbstractDetailFragment createDetailFragment() {
        return new PlaylistDetailFragment();
    }

    @Override
    protected Class<PlaylistDetailActivity> getDetailActivityClass() {
        return PlaylistDetailActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
