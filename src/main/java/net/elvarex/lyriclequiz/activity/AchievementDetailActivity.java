/*
 * Shows an AchievementDetailFragment for one achievement, passing the launching intent's item_id
 * through as a fragment argument. The action bar's up button returns to MainActivity with the
 * achievements section preselected.
 */
package net.elvarex.lyriclequiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.fragment.AchievementDetailFragment;

public class AchievementDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("item_id",
                    getIntent().getStringExtra("item_id"));
            AchievementDetailFragment fragment = new AchievementDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.achievement_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Navigates up explicitly so MainActivity reopens on the achievements section rather
            // than its default.
            NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class)
                    .putExtra(MainActivity.ARG_SELECTED_POSITION, MainActivity.SECTION_ACHIEVEMENTS));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
