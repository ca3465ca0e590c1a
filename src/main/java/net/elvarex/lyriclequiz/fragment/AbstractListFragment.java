package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List fragment whose row taps go to a delegate, normally the master fragment that owns the list.
 */
public abstract class AbstractListFragment extends ListFragment implements IListFragmentDelegate {

    public static final String ARG_ACTIVATE_ONCLICK = "activate_onclick";

    /**
     * Does nothing; used until a delegate is set.
     */
    private static IMasterFragmentCallbacks sDummyCallbacks = new IMasterFragmentCallbacks() {
        @Override
        public void onItemSelected(long itemId) {
        }
    };

    protected IMasterFragmentCallbacks mCallbacks = sDummyCallbacks;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subclasses' newInstance always sets the arguments.
        setActivateOnItemClick(getArguments().getBoolean(ARG_ACTIVATE_ONCLICK, false));
    }

    /**
     * When true, a tapped row stays marked as the selected one (used beside a detail pane).
     */
    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(activateOnItemClick
                ? AbsListView.CHOICE_MODE_SINGLE
                : AbsListView.CHOICE_MODE_NONE);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        // The adapter's item id identifies the row's item to the delegate.
        mCallbacks.onItemSelected(id);
    }

    @Override
    public IMasterFragmentCallbacks getCallbackDelegate() {
        return mCallbacks;
    }

    @Override
    public void setCallbackDelegate(IMasterFragmentCallbacks delegate) {
        mCallbacks = delegate;
    }
}
