package net.elvarex.lyriclequiz.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.module.ApplicationComponent;
import net.elvarex.lyriclequiz.module.Sound;

/**
 * This is a hetrogenous implementation of the list & detail fragments
 */
public abstract class AbstractMasterFragment extends Fragment implements IMasterFragmentCallbacks {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Set true only when the inflated layout holds a detail container, and never set back to
     * false.
     */
    protected boolean mTwoPane;
    protected Fragment mListFragment;
    protected Sound mSoundHelper;
    /* Optionally override in sub classes */
    protected int mTheme = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // 0 means inflate with the inflater as given. Otherwise the theme is applied over the
        // application context.
        if (mTheme != 0) {
            Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(), mTheme);
            inflater = inflater.cloneInContext(contextThemeWrapper);
        }
        View rootView = inflater.inflate(R.layout.fragment_abstract_master, container, false);

        // Determine whether a detail fragment is present in the current layout.
        if (rootView.findViewById(R.id.fragment_detail_container) != null) {
            mTwoPane = true;
        }

        // The child fragment manager brings back the list it held (after a rotation or a return
        // from the back stack); the subclass builds a new list fragment only when there is none.
        Fragment restoredList = getChildFragmentManager().findFragmentById(R.id.fragment_list_container);
        mListFragment = restoredList != null ? restoredList : createListFragment();

        // Only list fragments implementing IListFragmentDelegate have their item selections routed
        // back to onItemSelected here.
        if (mListFragment instanceof IListFragmentDelegate) {
            ((IListFragmentDelegate) mListFragment).setCallbackDelegate(this);
        }

        // The list is added through the child fragment manager, so it belongs to this fragment
        // rather than to the activity.
        if (restoredList == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fragment_list_container, mListFragment).commit();
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null. A missing section number reads as 0.
        int number = getArguments().getInt(ARG_SECTION_NUMBER);
        ((IFragmentCallbacks) getActivity()).onSectionAttached(number);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof IFragmentCallbacks)) {
            // Failing at attach time guarantees that the cast to IFragmentCallbacks in
            // onViewCreated succeeds.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mSoundHelper stays null when there is no activity, so users must null-check it.
        if (getActivity() != null) {
            // The hosting application must be a ElvarexApplication or this cast throws.
            ApplicationComponent appComp = ((ElvarexApplication) getActivity().getApplication()).getComponent();

            mSoundHelper = appComp.getSoundHelper();
        }
    }

    @Override
    public void onItemSelected(long id) {
        if (mTwoPane) {
            // In two-pane mode, show the detail view in this activity by
            // adding or replacing the detail fragment using a
            // fragment transaction.
            Bundle arguments = new Bundle();
            // The id goes in as a long under AbstractDetailFragment's key, whatever the
            // subclass.
            arguments.putLong(AbstractDetailFragment.ARG_ITEM_ID, id);

            Fragment fragment = createDetailFragment();
            fragment.setArguments(arguments);

            getChildFragmentManager().beginTransaction().replace(R.id.fragment_detail_container, fragment).commit();
        } else {
            // In single-pane mode, simply start the detail activity
            // for the selected item ID.
            Intent detailIntent = new Intent(getActivity(), getDetailActivityClass());
            detailIntent.putExtra(AbstractDetailFragment.ARG_ITEM_ID, id);
            startActivity(detailIntent);
        }
    }

    /**
     * Subclasses supply the detail activity for single-pane mode and both fragments for two-pane
     * mode.
     */
    protected abstract Class<? extends Activity> getDetailActivityClass();

    protected abstract Fragment createDetailFragment();

    protected abstract Fragment createListFragment();

}
