/*
 * Base fragment that shows a tab strip above a ViewPager whose pages come from the subclass.
 * onCreateView inflates the layout and binds both views through ButterKnife. onViewCreated gives
 * the pager the subclass's adapter and then links the tab layout to the pager. onDestroyView
 * unbinds the views.
 */
package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.view.SlidingTabLayout;

public abstract class AbstractSlidingTabsFragment extends Fragment {

    public static final String TAG = AbstractSlidingTabsFragment.class.getSimpleName();

    @Bind(R.id.sliding_tabs)
    protected SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.view_pager)
    protected ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_sliding_tabs, container, false);

        // Bootstrapping ButterKnife
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bound fields are set only in onCreateView, so this must run after it; the pager gets
        // its adapter before the tab layout is linked to it.
        mViewPager.setAdapter(getPagerAdapter());
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment may outlive its view (e.g. on the back stack); it keeps no destroyed views.
        ButterKnife.unbind(this);
    }

    /**
     * Called on every onViewCreated, so each new view gets its own adapter instance.
     */
    public abstract PagerAdapter getPagerAdapter();
}
