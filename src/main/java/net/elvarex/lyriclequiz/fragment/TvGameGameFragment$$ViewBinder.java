/*
 * Wires a TvGameGameFragment to its inflated layout: bind looks up eleven views by resource id in
 * the given source, stores each in the matching package-visible field of the target, and gives the
 * eight answer views a click listener that calls onAnswerChoiceClicked. TvGameGameFragment calls
 * ButterKnife.bind(this, view) right after inflating, so these fields are set before onCreateView
 * fills the answer lists. unbind clears the same fields.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class TvGameGameFragment$$ViewBinder<T extends net.elvarex.lyriclequiz.fragment.TvGameGameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id stops binding with an error that quotes
    // this description, rather than leaving the field null for later code to trip on.
    view = finder.findRequiredView(source, R.id.tv_game_choices, "field 'mLayout'");
    // castView returns the view as the field's declared type, here LinearLayout, so a layout that
    // uses another widget type under this id fails at bind time.
    target.mLayout = finder.castView(view, R.id.tv_game_choices, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.tv_game_powerup_label, "field 'mGamePowerupLabel'");
    target.mGamePowerupLabel = finder.castView(view, R.id.tv_game_powerup_label, "field 'mGamePowerupLabel'");
    view = finder.findRequiredView(source, R.id.tv_game_timer_bar, "field 'mGameTimerBar'");
    target.mGameTimerBar = finder.castView(view, R.id.tv_game_timer_bar, "field 'mGameTimerBar'");
    // The description names both the field and the click method because this one view supplies
    // both, and any lookup error reports both uses.
    view = finder.findRequiredView(source, R.id.tv_game_answers0, "field 'mGameAnswer0' and method 'onAnswerChoiceClicked'");
    target.mGameAnswer0 = finder.castView(view, R.id.tv_game_answers0, "field 'mGameAnswer0'");
    // The debouncing listener drops a click that follows another too quickly, which backs up
    // onAnswerChoiceClicked, since that method only disables the buttons after it has run.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // p0 is the clicked view itself, the same object stored in the field. testAnswerChoice
          // finds it with mChoicesButtons.indexOf; with mCorrectAnswerButton at 0, a click here
          // scores as correct.
          target.onAnswerChoiceClicked(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_answers1, "field 'mGameAnswer1' and method 'onAnswerChoiceClicked'");
    target.mGameAnswer1 = finder.castView(view, R.id.tv_game_answers1, "field 'mGameAnswer1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnswerChoiceClicked(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_answers2, "field 'mGameAnswer2' and method 'onAnswerChoiceClicked'");
    target.mGameAnswer2 = finder.castView(view, R.id.tv_game_answers2, "field 'mGameAnswer2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnswerChoiceClicked(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_answers3, "field 'mGameAnswer3' and method 'onAnswerChoiceClicked'");
    target.mGameAnswer3 = finder.castView(view, R.id.tv_game_answers3, "field 'mGameAnswer3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnswerChoiceClicked(p0
          );
        }
      });
    // The doubled answer views are bound and listened to even when the double powerup is off. In
    // that case loadAnswerChoices sets them GONE and leaves them out of mChoicesButtons, so they
    // cannot be clicked.
    view = finder.findRequiredView(source, R.id.tv_game_doubled_answers4, "field 'mGameDoubledAnswer4' and method 'onAnswerChoiceClicked'");
    target.mGameDoubledAnswer4 = finder.castView(view, R.id.tv_game_doubled_answers4, "field 'mGameDoubledAnswer4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnswerChoiceClicked(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_doubled_answers5, "field 'mGameDoubledAnswer5' and method 'onAnswerChoiceClicked'");
    target.mGameDoubledAnswer5 = finder.castView(view, R.id.tv_game_doubled_answers5, "field 'mGameDoubledAnswer5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnswerChoiceClicked(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_doubled_answers6, "field 'mGameDoubledAnswer6' and method 'onAnswerChoiceClicked'");
    target.mGameDoubledAnswer6 = finder.castView(view, R.id.tv_game_doubled_answers6, "field 'mGameDoubledAnswer6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnswerChoiceClicked(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.tv_game_doubled_answers7, "field 'mGameDoubledAnswer7' and method 'onAnswerChoiceClicked'");
    target.mGameDoubledAnswer7 = finder.castView(view, R.id.tv_game_doubled_answers7, "field 'mGameDoubledAnswer7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onAnswerChoiceClicked(p0
          );
        }
      });
  }

  /**
   * Only the fields are cleared here. The fragment's own button lists are left as they are, and
   * click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mLayout = null;
    target.mGamePowerupLabel = null;
    target.mGameTimerBar = null;
    target.mGameAnswer0 = null;
    target.mGameAnswer1 = null;
    target.mGameAnswer2 = null;
    target.mGameAnswer3 = null;
    target.mGameDoubledAnswer4 = null;
    target.mGameDoubledAnswer5 = null;
    target.mGameDoubledAnswer6 = null;
    target.mGameDoubledAnswer7 = null;
  }
}
