/*
 * Shows the player's friends and turns a tap on one into a challenge. onCreateView inflates and
 * binds the layout, then fills the list from CurrentFriends, polling on a Handler while that data
 * is still being fetched. A tap stores the friend in CurrentPlayer.Challenged. If
 * CurrentPlaylists.Challenged is not set yet, the player is sent to the playlists section;
 * otherwise a ChallengeExt pairing the player with that friend on that playlist is handed to
 * GameActivity. Both choices live in static fields, so either can be made first.
 */
package net.elvarex.lyriclequiz.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.elvarex.common.dto.Friend;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.FriendsDetailActivity;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.adapter.FriendAdapter;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.FacebookHelper;
import net.elvarex.lyriclequiz.module.CurrentFriends;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * Master fragment for the Friends section: lists the player's friends and starts a challenge
 * against the selected one.
 */
public class FriendsMasterFragment extends AbstractMasterFragment{
    /**
     * Number of delayed rechecks before giving up. With the 500 ms delay, checks run at 0, 500,
     * 1000, 1500, 2000 and 2500 ms; if data is still loading at the last one, an error toast
     * replaces the list.
     */
    private static final int MAX_HYDRATE_RETRIES = 5;
    private static final int RETRY_DELAY_MILLIS = 500;

    @Bind(R.id.friends_list)
    ListView mFriendsList;

    /**
     * Runs the delayed retries of loadAdapter; its queue is emptied in onDestroyView.
     */
    private final Handler mHandler = new Handler();

    public static FriendsMasterFragment newInstance(int sectionNumber){
        FriendsMasterFragment fragment = new FriendsMasterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_master, container, false);
        ButterKnife.bind(this, view);

        // Starts the retry count at zero; if friend data is still loading, the list stays without
        // an adapter when this returns.
        loadAdapter(getActivity(), 0);

        mFriendsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the playlist check so the chosen friend is still set after the
                // detour to the playlists section.
                CurrentPlayer.Challenged = (Friend) parent.getItemAtPosition(position);

                //no playlist selected for the challenge yet, navigate to section 0
                if(CurrentPlaylists.Challenged == null) {
                    MainActivity parentActivity = (MainActivity) getActivity();
                    parentActivity.navigateToFragment(MainActivity.SECTION_PLAYLISTS);
                }else {
                    if(mSoundHelper != null) {
                        mSoundHelper.playResource(R.raw.selectchallengeorplay);
                    }

                    Intent game = new Intent(getActivity(), GameActivity.class);
                    ChallengeExt challenge = new ChallengeExt();
                    challenge.playlist = CurrentPlaylists.Challenged;
                    // The initiator comes from CurrentPlayer.get and the defender from the friend
                    // just tapped.
                    challenge.initiator.player_id = CurrentPlayer.get(getActivity()).id;
                    challenge.initiator.name = CurrentPlayer.get(getActivity()).username;
                    challenge.defender.player_id = CurrentPlayer.Challenged.id;
                    challenge.defender.name = CurrentPlayer.Challenged.username;
                    challenge.defender.scores = null; //no scores yet if it's a new game
                    game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, challenge);
                    startActivity(game);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A retry still pending would fill a list that is gone, from a fragment that may be
        // detached by then.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected AbstractSlidingTabsFragment createListFragment() {
        return null;
    }

    @Override
    protected AbstractDetailFragment createDetailFragment() {
        return new FriendsDetailFragment();
    }

    @Override
    protected Class<FriendsDetailActivity> getDetailActivityClass() {
        return FriendsDetailActivity.class;
    }

    /**
     * Fills the list at once when CurrentFriends is not hydrating. Otherwise it shows a toast and
     * reschedules itself with retries + 1 until MAX_HYDRATE_RETRIES is reached, then shows an
     * error toast. Example: if hydration ends at 1200 ms, the recheck at 1500 ms fills the list
     * after three downloading toasts.
     */
    private void loadAdapter(final Context context, final int retries){
        if(!CurrentFriends.isHydrating()){
            getListData();
        }else if(retries < MAX_HYDRATE_RETRIES) {
            // The retry chain is cancelled when the view is destroyed (onDestroyView).
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        R.string.downloading_friend_data, Toast.LENGTH_SHORT).show();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAdapter(context, retries + 1);
                    }
                }, RETRY_DELAY_MILLIS);
            }
        }else{
            // Reached on the sixth check while still hydrating; the list gets no adapter, and
            // without an attached activity not even the toast appears.
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        R.string.error_loading_friend_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getListData(){
        // Only reached once hydration has ended, so the adapter is given the loaded friend list.
        mFriendsList.setAdapter(new FriendAdapter(getActivity(), CurrentFriends.list()));
    }

    @OnClick(R.id.invite_friends_button)
    void inviteFriendsButtonClicked(){
        // A new helper is built on each click from the current activity.
        FacebookHelper fbHelper = new FacebookHelper(getActivity());
        fbHelper.inviteFacebookFriends();
    }
}
