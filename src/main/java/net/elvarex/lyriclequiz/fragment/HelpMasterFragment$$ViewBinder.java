/*
 * Wires HelpMasterFragment to its layout. bind finds the version text view and stores it in
 * mVersion, then routes clicks on the privacy, support and terms views to the matching methods,
 * passing the clicked view along. unbind clears only mVersion. Each lookup uses findRequiredView,
 * so a layout missing any of these ids fails at bind time with a message naming the field or
 * method.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class HelpMasterFragment$$ViewBinder<T extends net.elvarex.lyriclequiz.fragment.HelpMasterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.help_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.help_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.help_privacy, "method 'onPrivacyClick'");
    // Debounced like the other two listeners, so a quick second tap does not open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPrivacyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.help_support, "method 'onSupportClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSupportClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.help_terms, "method 'onTermsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTermsClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mVersion = null;
  }
}
