package net.elvarex.lyriclequiz.activity;

import android.support.v4.app.Fragment;

import net.elvarex.lyriclequiz.fragment.ChallengeDetailFragment;

/**
 * Supplies a ChallengeDetailFragment as the detail content for the shared detail-activity base
 * class.
 */
public class ChallengeDetailActivity extends AbstractDetailActivity {

    @Override
    protected Fragment createDetailFragment() {
        return new ChallengeDetailFragment();
    }
}
