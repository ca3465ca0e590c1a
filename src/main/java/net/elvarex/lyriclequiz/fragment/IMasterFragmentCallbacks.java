package net.elvarex.lyriclequiz.fragment;

/**
 * A callback interface for Master Fragments to employ when interacting with their list data and host Activity
 */
public interface IMasterFragmentCallbacks {
    /**
     * Callback for when an item has been selected.
     */
    void onItemSelected(long id);
}
