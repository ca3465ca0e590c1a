package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * Tab-based list fragment that forwards item selections to a delegate set by its master fragment.
 */
public abstract class AbstractSlidingTabsListFragment extends AbstractSlidingTabsFragment implements IListFragmentDelegate {

    /**
     * The fragment's current callback object, which is notified of list item
     * clicks.
     */
    protected IMasterFragmentCallbacks mCallbacks = sDummyCallbacks;

    /**
     * A dummy implementation of the {@link IMasterFragmentCallbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static IMasterFragmentCallbacks sDummyCallbacks = new IMasterFragmentCallbacks() {
        // No-op, so selections made while detached need no null check.
        @Override
        public void onItemSelected(long itemId) {
        }
    };

    protected boolean mActivateOnItemClick;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null. An absent flag means false.
        setActivateOnItemClick(getArguments().getBoolean(ARG_ACTIVATE_ONCLICK, false));
    }

    @Override
    public void onDetach() {
        // After detach, selections go to the no-op rather than to a parent that may be gone.
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        mActivateOnItemClick = activateOnItemClick;
    }

    @Override
    public IMasterFragmentCallbacks getCallbackDelegate() {
        return mCallbacks;
    }

    @Override
    public void setCallbackDelegate(IMasterFragmentCallbacks delegate) {
        // There is no null check, so a null delegate would replace the no-op. Callers must pass a
        // non-null one.
        mCallbacks = delegate;
    }

    public static final String ARG_ACTIVATE_ONCLICK = "activate_onclick";

}
