package net.elvarex.lyriclequiz.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.adapter.PlaylistAdapter;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * Lists the playlists the host may pick for a TV game.
 */
public class TvGamePlaylistFragment extends ListFragment {
  private OnFragmentInteractionListener mListener;

  public static TvGamePlaylistFragment newInstance() {
    return new TvGamePlaylistFragment();
  }

  public TvGamePlaylistFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setListAdapter(new PlaylistAdapter(getActivity(),
        CurrentPlaylists.filter(CurrentPlaylists.PLAYLIST_FILTER_AVAILABLE)));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mListener = (OnFragmentInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
        + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    if (mListener != null) {
      mListener.onPlaylistSelected(((Playlist) l.getItemAtPosition(position)).id);
    }
  }

  /**
   * This interface must be implemented by activities that contain this
   * fragment to allow an interaction in this fragment to be communicated
   * to the activity.
   */
  public interface OnFragmentInteractionListener {
    void onPlaylistSelected(String id);
  }

}
