/*
 * Connects the four child views of a ChallengeListEmptyView to its fields for ButterKnife: a
 * title, an icon, a description and a friend button. unbind clears them again.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

// CHECKSTYLE:OFF
public class ChallengeListEmptyView$$ViewBinder<T extends net.elvarex.lyriclequiz.view.ChallengeListEmptyView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source with findRequiredView, which throws with the quoted field name
   * if the layout lacks it, and castView casts the result to the field's type. Because
   * ChallengeListEmptyView binds itself, source is the view's own inflated hierarchy.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.challenge_empty_title, "field 'mChallengeEmptyTitle'");
    target.mChallengeEmptyTitle = finder.castView(view, R.id.challenge_empty_title, "field 'mChallengeEmptyTitle'");
    view = finder.findRequiredView(source, R.id.challenge_empty_icon, "field 'mChallengeEmptyIcon'");
    target.mChallengeEmptyIcon = finder.castView(view, R.id.challenge_empty_icon, "field 'mChallengeEmptyIcon'");
    view = finder.findRequiredView(source, R.id.challenge_empty_description, "field 'mChallengeEmptyDescription'");
    target.mChallengeEmptyDescription = finder.castView(view, R.id.challenge_empty_description, "field 'mChallengeEmptyDescription'");
    view = finder.findRequiredView(source, R.id.challenge_friend_button, "field 'mChallengeFriendBtn'");
    target.mChallengeFriendBtn = finder.castView(view, R.id.challenge_friend_button, "field 'mChallengeFriendBtn'");
  }

  @Override public void unbind(T target) {
    target.mChallengeEmptyTitle = null;
    target.mChallengeEmptyIcon = null;
    target.mChallengeEmptyDescription = null;
    target.mChallengeFriendBtn = null;
  }
}
// CHECKSTYLE:ON
