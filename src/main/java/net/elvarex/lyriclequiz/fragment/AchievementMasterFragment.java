package net.elvarex.lyriclequiz.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.AchievementDetailActivity;

/**
 * A fragment hosting the grid of Achievements. In two-pane layouts the
 * selected item is shown in a {@link AchievementDetailFragment}.
 * <p/>
 * Activities containing this fragment MUST implement the {@link IFragmentCallbacks}
 * interface.
 */
public class AchievementMasterFragment extends AbstractMasterFragment implements AchievementGridFragment.Callbacks {

    private static final String ARG_SECTION_NUMBER = "section_number";

    private AchievementGridFragment mAchievementGridFragment;
    private boolean mTwoPane;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static AchievementMasterFragment newInstance(int sectionNumber) {
        AchievementMasterFragment fragment = new AchievementMasterFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory constructor for instantiating the fragment.
     */
    public AchievementMasterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_achievement_master, container, false);

        // Determine whether the current layout has a detail container
        // to know if we're in two-pane mode. (Set mTwoPane to true if it does.)
        if (view.findViewById(R.id.achievement_detail_container) != null) {
            // A detail container exists only in the two-pane layout.
            mTwoPane = true;
        }

        // Load the achievementGridFragment, unless the child fragment manager brought back the
        // one it held (after a rotation or a return from the back stack).
        Fragment restoredGrid = getChildFragmentManager().findFragmentById(R.id.achievement_grid_container);
        mAchievementGridFragment = restoredGrid != null
                ? (AchievementGridFragment) restoredGrid
                : AchievementGridFragment.newInstance(mTwoPane);
        // The delegate is set before the child is added, and again on a restored one, so clicks
        // from the grid reach onItemSelected.
        mAchievementGridFragment.setCallbackDelegate(this);
        if (restoredGrid == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.achievement_grid_container, mAchievementGridFragment)
                    .commit();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments set by newInstance; getArguments() returns null without them and
        // this line would throw.
        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        ((IFragmentCallbacks) getActivity()).onSectionAttached(sectionNumber);
    }

    /**
     * Checking the host at attach time makes a wrong host fail here rather than at the cast in
     * onViewCreated.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement the fragment's
        // callbacks.
        if (!(activity instanceof IFragmentCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    /**
     * These return null; the grid and detail panes are created in onCreateView and onItemSelected
     * instead.
     */
    @Override
    protected Fragment createListFragment() {
        return null;
    }

    @Override
    protected Fragment createDetailFragment() {
        return null;
    }

    @Override
    protected Class<? extends Activity> getDetailActivityClass() {
        return null;
    }

    /**
     * In two-pane mode this replaces the detail container's fragment; otherwise it starts
     * AchievementDetailActivity. Either way the id is sent as a string under "item_id" (e.g. 42
     * becomes "42"), so both receivers read the same key.
     */
    @Override
    public void onItemSelected(int id) {
        if (mTwoPane) {
            Bundle arguments = new Bundle();
            arguments.putString(AchievementDetailFragment.ARG_ITEM_ID, Integer.toString(id));
            AchievementDetailFragment fragment = new AchievementDetailFragment();
            fragment.setArguments(arguments);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.achievement_detail_container, fragment)
                    .commit();

        } else {
            Intent detailIntent = new Intent(getActivity(), AchievementDetailActivity.class);
            detailIntent.putExtra(AchievementDetailFragment.ARG_ITEM_ID, Integer.toString(id));
            startActivity(detailIntent);
        }
    }
}
