/*
 * Connects FriendsMasterFragment to its inflated layout: bind finds the friends list and the
 * invite button by id, stores the list in mFriendsList and routes button clicks to
 * inviteFriendsButtonClicked. unbind clears only the list reference.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class FriendsMasterFragment$$ViewBinder<T extends net.elvarex.lyriclequiz.fragment.FriendsMasterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friends_list, "field 'mFriendsList'");
    target.mFriendsList = finder.castView(view, R.id.friends_list, "field 'mFriendsList'");
    view = finder.findRequiredView(source, R.id.invite_friends_button, "method 'inviteFriendsButtonClicked'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap runs the invite once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.inviteFriendsButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mFriendsList = null;
  }
}
