package net.elvarex.lyriclequiz.fragment;

/**
 * A delegate interface for List Fragments to use to delegate callbacks back to their parent Master Fragment
 */
public interface IListFragmentDelegate {
    IMasterFragmentCallbacks getCallbackDelegate();
    /**
     * The delegate receives item selections, and list fragments pass it on to their tab fragments.
     */
    void setCallbackDelegate(IMasterFragmentCallbacks delegate);
}
