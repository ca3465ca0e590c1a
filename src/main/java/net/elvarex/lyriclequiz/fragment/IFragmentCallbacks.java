package net.elvarex.lyriclequiz.fragment;

/**
 * A callback interface for fragments to use when they interact with the host activity layout
 */
public interface IFragmentCallbacks {
    /**
     * This takes the same section number the master fragments store under "section_number".
     */
    void onSectionAttached(int sectionNumber);
}
