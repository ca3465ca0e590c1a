package net.elvarex.lyriclequiz.activity;

import android.support.v4.app.Fragment;

import net.elvarex.lyriclequiz.fragment.FriendsDetailFragment;

/**
 * Supplies a FriendsDetailFragment as the detail content for the shared detail-activity base
 * class.
 */
public class FriendsDetailActivity extends AbstractDetailActivity {

    @Override
    protected Fragment createDetailFragment() {
        return new FriendsDetailFragment();
    }
}
