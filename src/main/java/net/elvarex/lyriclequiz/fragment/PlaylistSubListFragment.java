package net.elvarex.lyriclequiz.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import net.elvarex.lyriclequiz.adapter.PlaylistAdapter;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

public class PlaylistSubListFragment extends AbstractListFragment {

    private String PLAYLISTSJSON = "PLAYLISTSJSON";

    private int mListState = 0;

    public static PlaylistSubListFragment newInstance(boolean activateOnItemClick, int listState) {
        PlaylistSubListFragment fragment = new PlaylistSubListFragment();
        // mListState is a plain field, not stored in the arguments. A fragment recreated through
        // the empty constructor therefore uses state 0.
        fragment.mListState = listState;

        Bundle args = new Bundle();
        args.putBoolean("activate_onclick", activateOnItemClick);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PlaylistSubListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListData();
    }

    @Override
    public void onResume() {
        // Reloads before super.onResume, so the adapter is replaced every time the page comes
        // back.
        getListData();
        super.onResume();
    }

    private SharedPreferences getSharedPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
    }

    private void getListData() {
        CurrentPlaylists.touch(this.getActivity(), false);
        // Each call sets a new adapter over only the playlists matching this page's state.
        setListAdapter(new PlaylistAdapter(getActivity(), CurrentPlaylists.filter(mListState)));
    }

}
