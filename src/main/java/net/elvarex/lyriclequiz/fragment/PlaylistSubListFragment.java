package net.elvarex.lyriclequiz.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import net.elvarex.lyriclequiz.adapter.PlaylistAdapter;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

public class PlaylistSubListFragment extends AbstractListFragment {

    private static final String ARG_LIST_STATE = "list_state";

    private String PLAYLISTSJSON = "PLAYLISTSJSON";

    private int mListState = 0;

    public static PlaylistSubListFragment newInstance(boolean activateOnItemClick, int listState) {
        PlaylistSubListFragment fragment = new PlaylistSubListFragment();

        // The list state goes in the arguments, so a fragment recreated through the empty
        // constructor keeps it; onCreate reads it back.
        Bundle args = new Bundle();
        args.putBoolean(ARG_ACTIVATE_ONCLICK, activateOnItemClick);
        args.putInt(ARG_LIST_STATE, listState);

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
        mListState = getArguments().getInt(ARG_LIST_STATE, 0);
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
