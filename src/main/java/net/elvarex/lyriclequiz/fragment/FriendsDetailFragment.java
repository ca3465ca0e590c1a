package net.elvarex.lyriclequiz.fragment;

/**
 * A fragment representing a single Friends detail screen.
 */
public class FriendsDetailFragment extends AbstractDetailFragment{

}
