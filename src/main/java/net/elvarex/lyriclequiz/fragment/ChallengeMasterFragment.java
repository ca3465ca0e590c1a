package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;

import net.elvarex.lyriclequiz.activity.ChallengeDetailActivity;

/**
 * Master fragment for the Challenges section, hosting the challenge list and its detail screen.
 */
public class ChallengeMasterFragment extends AbstractMasterFragment{

    /**
     * Factory method to return a new instance of the fragment for the given section
     * number.
     */
    public static ChallengeMasterFragment newInstance(int sectionNumber){
        // The section number goes under "section_number", the same key the other master fragments
        // use.
        ChallengeMasterFragment fragment = new ChallengeMasterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AbstractSlidingTabsFragment createListFragment() {
        // This fragment becomes the list's callback delegate, so item selections in the list come
        // back here; mTwoPane is handed to the list when it is created.
        ChallengeListFragment fragment = ChallengeListFragment.newInstance(mTwoPane);
        fragment.setCallbackDelegate(this);
        return fragment;
    }

    @Override
    protected AbstractDetailFragment createDetailFragment() {
        return new ChallengeDetailFragment();
    }

    @Override
    protected Class<ChallengeDetailActivity> getDetailActivityClass() {
        return ChallengeDetailActivity.class;
    }
}
