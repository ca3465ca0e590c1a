/*
 * Binds GameResultsFooterView's OK button. bind stores it in mOkBtn and attaches a click handler
 * that calls onOkBtnClicked. unbind clears only the field.
 */
package net.elvarex.lyriclequiz.view;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class GameResultsFooterView$$ViewBinder<T extends GameResultsFooterView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_results_ok_button, "field 'mOkBtn' and method 'onOkBtnClicked'");
    target.mOkBtn = finder.castView(view, R.id.game_results_ok_button, "field 'mOkBtn'");
    // The debouncing listener ignores further clicks until its posted reset runs, so a quick
    // double tap calls onOkBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkBtnClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOkBtn = null;
  }
}
