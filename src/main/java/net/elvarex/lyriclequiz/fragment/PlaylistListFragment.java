package net.elvarex.lyriclequiz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.adapter.AbstractListFragmentPagerAdapter;
import net.elvarex.lyriclequiz.adapter.SmartFragmentStatePagerAdapter;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * Tabbed playlist list with one sub-list page per title in R.array.playlist_tab_strip_titles.
 */
public class PlaylistListFragment extends AbstractSlidingTabsListFragment {

  /**
   * Returns a new instance of this fragment with the given
   * item-click activation setting.
   */
  public static PlaylistListFragment newInstance(boolean activateOnItemClick) {
    PlaylistListFragment fragment = new PlaylistListFragment();
    Bundle args = new Bundle();
    // Uses the same key as PlaylistSubListFragment.newInstance.
    args.putBoolean(ARG_ACTIVATE_ONCLICK, activateOnItemClick);

    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Playlists fetched after the tabs are built (a new player's first ones arrive after the
    // main screen shows) build them again, on the same tab.
    CurrentPlaylists.hydrate(getActivity(), new CurrentPlaylists.Listener() {
      @Override
      public void onResponse(boolean success) {
        if (success && getView() != null) {
          int tab = mViewPager.getCurrentItem();
          mViewPager.setAdapter(getPagerAdapter());
          mViewPager.setCurrentItem(tab);
          mSlidingTabLayout.setViewPager(mViewPager);
        }
      }
    });
  }

  @Override
  public SmartFragmentStatePagerAdapter getPagerAdapter() {
    return new PlaylistListFragmentPagerAdapter(this.getActivity(), this.getChildFragmentManager(), mActivateOnItemClick, mCallbacks);
  }

  /**
   * The Adapter which will be used to provide Pages to this ViewPager.
   */
  private static class PlaylistListFragmentPagerAdapter extends AbstractListFragmentPagerAdapter {

    public PlaylistListFragmentPagerAdapter(Context context, FragmentManager fm, boolean activateOnItemClick, IMasterFragmentCallbacks callbacks) {
      super(context, fm, R.array.playlist_tab_strip_titles, activateOnItemClick, callbacks);
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {

      // The tab position doubles as the sub-list's filter state. Tab order in the title array must
      // line up with the states CurrentPlaylists.filter accepts.
      PlaylistSubListFragment fragment = PlaylistSubListFragment.newInstance(mActivateOnItemClick, position);

      fragment.setCallbackDelegate(mCallbacks);

      return fragment;
    }
  }
}
