/*
 * Binds the launch fragment's progress bar, timer text and message text by id, with no click
 * handlers. unbind clears the same three fields.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class TvGameLaunchFragment$$ViewBinder<T extends TvGameLaunchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_progress_bar, "field 'mLoadingProgressBar'");
    target.mLoadingProgressBar = finder.castView(view, R.id.loading_progress_bar, "field 'mLoadingProgressBar'");
    // displayCountDownTimer passes this field to the countdown and checks it for null, since it is
    // null before bind and after unbind.
    view = finder.findRequiredView(source, R.id.timer_text_view, "field 'mTimerTextView'");
    target.mTimerTextView = finder.castView(view, R.id.timer_text_view, "field 'mTimerTextView'");
    view = finder.findRequiredView(source, R.id.message_text_view, "field 'mMessageTextView'");
    target.mMessageTextView = finder.castView(view, R.id.message_text_view, "field 'mMessageTextView'");
  }

  @Override public void unbind(T target) {
    target.mLoadingProgressBar = null;
    target.mTimerTextView = null;
    target.mMessageTextView = null;
  }
}
