/*
 * Binds the store screen's views to StoreMasterFragment by resource id: four count labels go into
 * the fragment's fields, and six clickable views get listeners that call the matching fragment
 * handler. bind reuses one local view variable for every lookup. findRequiredView and castView
 * take a description of the member being bound, which names that member in the error raised when a
 * view is absent. unbind clears only the label fields.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.elvarex.lyriclequiz.R;

public class StoreMasterFragment$$ViewBinder<T extends net.elvarex.lyriclequiz.fragment.StoreMasterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Labels are assigned first, then listeners are attached. Every id must exist in the inflated
   * layout, or binding stops at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.store_current_coins_label, "field 'mCoinsLabel'");
    target.mCoinsLabel = finder.castView(view, R.id.store_current_coins_label, "field 'mCoinsLabel'");
    view = finder.findRequiredView(source, R.id.store_count_half, "field 'mHalfLabel'");
    target.mHalfLabel = finder.castView(view, R.id.store_count_half, "field 'mHalfLabel'");
    view = finder.findRequiredView(source, R.id.store_count_instant, "field 'mInstantLabel'");
    target.mInstantLabel = finder.castView(view, R.id.store_count_instant, "field 'mInstantLabel'");
    view = finder.findRequiredView(source, R.id.store_count_stop, "field 'mStopLabel'");
    target.mStopLabel = finder.castView(view, R.id.store_count_stop, "field 'mStopLabel'");
    // From here on, views are only looked up to attach listeners. None is stored on target, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.store_coins, "method 'onCoinsClick'");
    // DebouncingOnClickListener forwards a click to doClick while suppressing rapid repeats, so a
    // quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCoinsClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_clock_one, "method 'onClockOneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClockOneClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_clock_ten, "method 'onClockTenClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClockTenClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_half_one, "method 'onHalfOneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHalfOneClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_half_ten, "method 'onHalfTenClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHalfTenClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_instant_one, "method 'onInstantOneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInstantOneClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_instant_ten, "method 'onInstantTenClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInstantTenClick(p0);
      }
    });
  }

  /**
   * Only the four label fields are nulled. The click listeners stay set on the views and keep
   * their reference to target.
   */
  @Override public void unbind(T target) {
    target.mCoinsLabel = null;
    target.mHalfLabel = null;
    target.mInstantLabel = null;
    target.mStopLabel = null;
  }
}
