/*
 * Hosts the Friends tabs in a sliding-tab pager. getPagerAdapter supplies an adapter whose tab
 * titles come from a string array and whose pages are FriendsSubListFragment instances. Each page
 * gets the tab position and this fragment's callbacks, so item selections inside a page reach the
 * master fragment.
 */
package net.elvarex.lyriclequiz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.adapter.AbstractListFragmentPagerAdapter;
import net.elvarex.lyriclequiz.adapter.SmartFragmentStatePagerAdapter;

/** A list fragment representing an 'existing' list of Friends */
public class FriendsListFragment extends AbstractSlidingTabsListFragment{

    /**
     * Android re-creates fragments through this no-argument constructor, which is why options
     * travel in the arguments Bundle set by newInstance.
     */
    public FriendsListFragment(){
        //Mandatory empty constructor
    }

    public static FriendsListFragment newInstance(boolean activateOnItemClick){
        FriendsListFragment fragment = new FriendsListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ACTIVATE_ONCLICK, activateOnItemClick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SmartFragmentStatePagerAdapter getPagerAdapter(){
        // A new adapter is built on each call, carrying the current click mode and callbacks into
        // every page it creates.
        return new FriendsListFragmentPagerAdapter(getActivity(), getChildFragmentManager(), mActivateOnItemClick, mCallbacks);
    }

    /**
     * A FragmentPagerAdapter to handle Friend tabs
     */
    private static class FriendsListFragmentPagerAdapter extends AbstractListFragmentPagerAdapter{

        public FriendsListFragmentPagerAdapter(Context context, FragmentManager fragmentManager, boolean activateOnItemClick, IMasterFragmentCallbacks callbacks){
            super(context, fragmentManager, R.array.friends_tab_strip_titles, activateOnItemClick, callbacks);
        }

        @Override
        public Fragment getItem(int position) {
            // The tab position is passed as the page's second argument, so each page knows which
            // tab it fills.
            FriendsSubListFragment fragment = FriendsSubListFragment.newInstance(
                    mActivateOnItemClick, position);
            fragment.setCallbackDelegate(mCallbacks);
            return fragment;
        }
    }
}
