package net.elvarex.lyriclequiz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.module.Sound;

/**
 * Base of the detail fragments. It reads the selected item's id from the "item_id" argument and
 * takes the sound helper from the application component.
 */
public abstract class AbstractDetailFragment extends Fragment {

    /**
     * The fragment argument holding the id of the item shown, as a long.
     */
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * -1 when no item id was given.
     */
    protected long mItemId = -1;
    protected Sound mSoundHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mItemId = getArguments().getLong(ARG_ITEM_ID, -1);
        }
        mSoundHelper = ((ElvarexApplication) getActivity().getApplication()).getComponent().getSoundHelper();
    }
}
