/*
 * Binds AbstractSlidingTabsFragment's sliding_tabs and view_pager views to its fields, and clears
 * them again.
 */
package net.elvarex.lyriclequiz.fragment;

import android.view.View;

import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class AbstractSlidingTabsFragment$$ViewBinder<T extends net.elvarex.lyriclequiz.fragment.AbstractSlidingTabsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, naming the field in the
    // message.
    view = finder.findRequiredView(source, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.sliding_tabs, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  /**
   * Nulls both fields so the fragment holds no views after its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
