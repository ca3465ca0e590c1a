package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;

import net.elvarex.lyriclequiz.adapter.FriendAdapter;
import net.elvarex.lyriclequiz.module.CurrentFriends;

/**
 * A tab of the friends pager, listing the current friends.
 */
public class FriendsSubListFragment extends AbstractListFragment {

    /**
     * The friends pager has a single tab, so every position lists all friends.
     */
    public static FriendsSubListFragment newInstance(boolean activateOnItemClick, int position) {
        FriendsSubListFragment fragment = new FriendsSubListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_ACTIVATE_ONCLICK, activateOnItemClick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new FriendAdapter(getActivity(), CurrentFriends.list()));
    }
}
