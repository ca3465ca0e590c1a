/*
 * Keeps one TextView per pager page in a horizontal LinearLayout, the scroll view's only child, so
 * the whole row scrolls together. setViewPager rebuilds that strip from the adapter and hooks each
 * tab's click to setCurrentItem and the pager's page changes to markSelected. markSelected dims
 * every other tab and scrolls the chosen one into view.
 */
package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tab titles over a {@link ViewPager}. The titles come from the pager adapter's
 * getPageTitle; a tapped title selects its page, and the title of the page shown is marked.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Padding on all four sides of each tab, in dips; createTabView converts it with the display
     * density.
     */
    private static final int TAB_PADDING_DIPS = 16;
    private static final int TAB_TEXT_SIZE_SP = 14;
    private static final float UNSELECTED_ALPHA = 0.6f;

    private final LinearLayout mTabStrip;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the view's width when the tabs are narrower, so their layout
        // weights spread them evenly.
        setFillViewport(true);

        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager's page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        // Drops tabs left from an earlier pager, so a second call doesn't append a second set of
        // titles.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;

        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter; pages added later get no tab until setViewPager
        // runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = createTabView(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Weight 1 with WRAP_CONTENT width shares any spare width equally among the tabs.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        }

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Marks the page already shown, since onPageSelected reports only later changes.
        markSelected(viewPager.getCurrentItem());
    }

    private TextView createTabView(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_SP);
        tab.setTextColor(Color.WHITE);
        tab.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setAllCaps(true);
        // At density 2.0 the 16 dip padding becomes 32 px; the cast truncates, so 1.5 gives 24 and
        // 1.33 gives 21.
        int padding = (int) (TAB_PADDING_DIPS * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        return tab;
    }

    private void markSelected(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            boolean selected = (i == position);
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
        }
        // For a position past the last tab, no tab is marked and getChildAt gives null, so no
        // scroll happens.
        View selectedTab = mTabStrip.getChildAt(position);
        if (selectedTab != null) {
            smoothScrollTo(selectedTab.getLeft(), 0);
        }
    }
}
