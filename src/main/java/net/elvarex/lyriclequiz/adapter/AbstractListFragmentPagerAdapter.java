/*
 * Backs a tabbed pager whose page count and tab titles both come from one string array resource.
 * Subclasses supply the page fragments. Whenever the pager instantiates a page, it hands that page
 * the shared master callbacks through IListFragmentDelegate. A page is matched to its view by
 * comparing the fragment's root view.
 */
package net.elvarex.lyriclequiz.adapter;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import net.elvarex.lyriclequiz.fragment.IListFragmentDelegate;
import net.elvarex.lyriclequiz.fragment.IMasterFragmentCallbacks;

public abstract class AbstractListFragmentPagerAdapter extends SmartFragmentStatePagerAdapter {
    protected Context mContext;
    /**
     * Not read in this class; it is kept for subclasses.
     */
    protected boolean mActivateOnItemClick;
    protected List<String> mTabTitles;
    protected IMasterFragmentCallbacks mCallbacks;

    /**
     * Constructor of <code>AbstractListFragmentPagerAdapter</code>.
     *
     * @param context
     *            the context
     * @param fragmentManager
     *            the fragment manager
     * @param stringArrayId
     *            the string array resource holding the tab titles
     */
    public AbstractListFragmentPagerAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager,
                                            @ArrayRes int stringArrayId, boolean activateOnItemClick,
                                            IMasterFragmentCallbacks callbacks) {
        super(fragmentManager);
        mContext = context;
        // Tab count and titles come from this one list, so getCount and getPageTitle stay in step:
        // a three-entry array gives three pages, titled in array order.
        mTabTitles = Arrays.asList(context.getResources().getStringArray(stringArrayId));
        mActivateOnItemClick = activateOnItemClick;
        mCallbacks = callbacks;
    }

    @Override
    public int getCount() {
        return mTabTitles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment page matches when its root view is the given view; any other object must be
        // the view itself.
        if (object instanceof Fragment) {
            return ((Fragment) object).getView() == view;
        } else {
            return object == view;
        }
    }

    /**
     * A page the fragment manager restored (after a rotation) is not built by getItem, so it gets
     * the delegate here.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast below requires every page object to implement IListFragmentDelegate; a page
        // that does not fails with a ClassCastException.
        Object fragment = super.instantiateItem(container, position);
        ((IListFragmentDelegate) fragment).setCallbackDelegate(mCallbacks);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles.get(position);
    }
}
