/*
 * Shows challenges as sliding tabs. The base class's pager gets an adapter whose tab titles come
 * from a string array and whose pages are ChallengeSubListFragment instances, each given the click
 * flag and the shared callbacks delegate.
 */
package net.elvarex.lyriclequiz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.adapter.AbstractListFragmentPagerAdapter;
import net.elvarex.lyriclequiz.adapter.SmartFragmentStatePagerAdapter;

/**
 * A list fragment representing the challenges in sliding tabs.
 */
public class ChallengeListFragment extends AbstractSlidingTabsListFragment {

    public static ChallengeListFragment newInstance(boolean activateOnItemClick) {

        ChallengeListFragment fragment = new ChallengeListFragment();

        Bundle args = new Bundle();
        // Stored under the base class's ARG_ACTIVATE_ONCLICK key; getPagerAdapter passes
        // mActivateOnItemClick on to the pages.
        args.putBoolean(ARG_ACTIVATE_ONCLICK, activateOnItemClick);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public SmartFragmentStatePagerAdapter getPagerAdapter() {
        // The child fragment manager owns the tab pages, since they sit inside this fragment and
        // not directly in the activity.
        return new ChallengeListFragmentPagerAdapter(getActivity(), getChildFragmentManager(),
                mActivateOnItemClick, mCallbacks);
    }

    /**
    * The adapter for maintaining the tabs for this fragment.
    */
    private static class ChallengeListFragmentPagerAdapter extends AbstractListFragmentPagerAdapter {

        public ChallengeListFragmentPagerAdapter(Context context,
                                                 FragmentManager fragmentManager,
                                                 boolean activateOnItemClick,
                                                 IMasterFragmentCallbacks callbacks) {

            super(context, fragmentManager,
                    R.array.challenge_tab_strip_titles,
                    activateOnItemClick,
                    callbacks);
        }

        @Override
        public Fragment getItem(int position) {
            // A new page is built on each call with its tab position, and it gets the delegate
            // before it is returned so that its clicks reach the master callbacks.
            ChallengeSubListFragment fragment = ChallengeSubListFragment.newInstance(mActivateOnItemClick, position);
            fragment.setCallbackDelegate(mCallbacks);
            return fragment;
        }
    }
}
