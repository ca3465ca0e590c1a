/*
 * Fills a grid from the CurrentAchievements cache, copying the entries into a list that the
 * adapter reads, and shows an empty-state panel with a play button when the cache has nothing.
 * Loading runs on each view creation and each resume. While the cache is still hydrating, it shows
 * a toast and tries again every 500 ms, up to five retries, and then reports an error. Item clicks
 * go to the Callbacks delegate, and the play button sends the host MainActivity to its playlists
 * section.
 */
package net.elvarex.lyriclequiz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;

import java.util.List;

import net.elvarex.common.dto.Achievement;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.adapter.AchievementAdapter;
import net.elvarex.lyriclequiz.module.CurrentAchievements;

public class AchievementGridFragment extends Fragment {

    /**
     * No-op delegate, so a grid click that arrives before setCallbackDelegate has been called does
     * nothing instead of throwing.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(int id) {
        }
    };

    @Bind(R.id.achievement_gridview)
    GridView mAchievementGridView;

    @Bind(R.id.achievement_empty_container)
    LinearLayout mAchievementEmptyView;

    private Callbacks mCallbacks = sDummyCallbacks;
    /**
     * One list instance for the fragment's lifetime: getListData refills it in place, and each new
     * adapter is built over it.
     */
    private List<Achievement> mAchievementList = Lists.newArrayList();


    private AchievementAdapter mAchievementAdapter;
    private String ACHIEVEMENSJSON = "ACHIEVEMENSJSON";
    private static final int RETRY_DELAY_MILLIS = 500;
    /**
     * With retries starting at 0, the calls with 0 to 4 reschedule and the call with 5 gives up,
     * so a hydration still running after about 2500 ms ends in the error toast.
     */
    private static final int MAX_HYDRATE_RETRIES = 5;
    private final Handler mHandler = new Handler();

    public static AchievementGridFragment newInstance(boolean activateOnItemClick) {
        AchievementGridFragment fragment = new AchievementGridFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        View rootView = inflater.inflate(R.layout.gridview_achievement_grid, container, false);
        // Must come before loadAdapter, which reaches mAchievementEmptyView through getListData
        // and uses the bound grid.
        ButterKnife.bind(this, rootView);

        loadAdapter(getActivity(), mAchievementGridView, 0);

        mAchievementGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is the row id the adapter reports, narrowed to int before it reaches the
                // delegate.
                mCallbacks.onItemSelected((int) id);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A retry still pending would fill a grid that is gone, from a fragment that may be
        // detached by then.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so that achievements cached since the view was created appear; starting again at
        // 0 gives the full retry budget once more.
        loadAdapter(getActivity(), mAchievementGridView, 0);
    }

    private void loadAdapter(final Context context,
                             final GridView gridView,
                             final int retries) {

        // When the cache is ready, the grid gets a fresh adapter over the list, even if
        // getListData found nothing and left the list as it was.
        if (!CurrentAchievements.isHydrating()) {

            getListData();
            mAchievementAdapter = new AchievementAdapter(context, mAchievementList);
            gridView.setAdapter(mAchievementAdapter);

        } else if (retries < MAX_HYDRATE_RETRIES) {

            // One short toast for each waiting attempt, so up to five can appear during a long
            // hydration.
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.downloading_achievement_data,
                    Toast.LENGTH_SHORT).show();

            // Recall in RETRY_DELAY_MILLIS millis.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Increment retry count.
                    loadAdapter(context, gridView, retries + 1);
                }
            }, RETRY_DELAY_MILLIS);

        } else {
            // Reached on the call whose retries equals MAX_HYDRATE_RETRIES; nothing further is
            // scheduled.
            Toast.makeText(getActivity().getApplicationContext(),
                    R.string.error_loading_achievement_data,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A callback interface through which a delegate is notified of item selections.
     */
    public interface Callbacks {
        /**
         * Callback for when an item has been selected.
         */
        public void onItemSelected(int id);
    }

    /**
     * Sets the delegate callbacks destination UI component
     * that communicates changes to subscribing UI components
     *
     * @param callbacks the destination delegate
     */
    public void setCallbackDelegate(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    private void getListData() {
        // A null or empty cache leaves mAchievementList untouched and only makes the empty panel
        // visible.
        if (CurrentAchievements.list() != null && CurrentAchievements.list().size() > 0) {
            // Cleared first so a reload replaces the entries instead of appending duplicates.
            mAchievementList.clear();
            mAchievementList.addAll(CurrentAchievements.list());
            mAchievementEmptyView.setVisibility(View.GONE);

        } else {
            mAchievementEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host activity must be MainActivity, or the cast throws ClassCastException.
     */
    @OnClick(R.id.achievement_play_button)
    void onPlayNowButtonClick() {
        ((MainActivity) getActivity()).navigateToFragment(MainActivity.SECTION_PLAYLISTS);
    }
}
