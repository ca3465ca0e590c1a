/*
 * Shows one tab of the challenge list, filtered by a state value stored in its arguments by
 * newInstance. onCreateView reads and validates that filter. When the inherited root view is a
 * FrameLayout, it also stacks an empty-state panel over the list, titled to match the filter,
 * whose button sends the player to the Friends section. The adapter is rebuilt from
 * CurrentChallenges.filter when the view is created and again on every resume, and the panel is
 * visible only while that filtered list is empty.
 */
package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import net.elvarex.common.dto.Challenge;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.adapter.ChallengeAdapter;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.view.ChallengeListEmptyView;

/**
 * A tab in the Challenge ViewPager
 */
public class ChallengeSubListFragment extends AbstractListFragment{

    /**
     * Bundle key for the tab's filter value; newInstance writes it and onCreateView reads it back,
     * falling back to 0 when the key is absent.
     */
    public static final String ARG_FILTER_STATE = "challenge_filter_state";

    private ChallengeListEmptyView mListEmptyView;

    private int mFilterState;

    public static ChallengeSubListFragment newInstance(boolean activateOnItemClick, int filterState){
        ChallengeSubListFragment fragment = new ChallengeSubListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ACTIVATE_ONCLICK, activateOnItemClick);
        args.putInt(ARG_FILTER_STATE, filterState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Read here rather than in onCreate, so mFilterState only holds the real filter once the
        // view exists; setListAdapter, first called from onViewCreated, relies on that order.
        mFilterState = CurrentChallenges.validatePosition(getArguments().getInt(ARG_FILTER_STATE, 0));

        // Any other root type gets no empty panel and leaves mListEmptyView null, which
        // setListAdapter checks before touching it.
        if(rootView instanceof FrameLayout){
            FrameLayout rootLayout = (FrameLayout) rootView;

            mListEmptyView = new ChallengeListEmptyView(getActivity());
            mListEmptyView.getChallengeFriendBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChallengeFriendClick();
                }
            });

            // 0 = incoming, 1 = sent, 2 = completed
            switch(mFilterState){
                case CurrentChallenges.CHALLENGE_FILTER_INCOMING:
                    mListEmptyView.getChallengeEmptyTitle().setText(R.string.no_challenges_incoming);
                    break;
                case CurrentChallenges.CHALLENGE_FILTER_SENT:
                    mListEmptyView.getChallengeEmptyTitle().setText(R.string.no_challenges_sent);
                    break;
                case CurrentChallenges.CHALLENGE_FILTER_COMPLETED:
                    mListEmptyView.getChallengeEmptyTitle().setText(R.string.no_challenges_completed);
                    break;
            }
            // Added after the list, so the FrameLayout draws it on top and it hides the list
            // whenever it is visible.
            rootLayout.addView(mListEmptyView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on resume so that challenges changed while another screen was in front show up
        // when the tab returns.
        setListAdapter();
    }

    private void setListAdapter(){
        // The adapter and the panel's visibility both come from this one filtered list, so they
        // cannot disagree.
        List<Challenge> challenges = CurrentChallenges.filter(mFilterState);
        setListAdapter(new ChallengeAdapter(getActivity(), challenges));

        if(mListEmptyView != null){
            if(challenges.isEmpty()){
                mListEmptyView.setVisibility(View.VISIBLE);
            }else{
                mListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void onChallengeFriendClick(){
        // The host must be MainActivity; under any other activity this cast throws.
        MainActivity parent = (MainActivity) getActivity();
        parent.navigateToFragment(MainActivity.SECTION_FRIENDS);
    }
}
