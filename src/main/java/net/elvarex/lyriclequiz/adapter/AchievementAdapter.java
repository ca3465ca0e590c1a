package net.elvarex.lyriclequiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.elvarex.common.dto.Achievement;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.view.AchievementGridViewItem;

/**
 * Custom adapter for displaying the user's current set of achievements in a {@link android.widget.GridView}.
 * The <code>Achievement</code> items are used to pick the appropriate disc icon for the item view.
 *
 */
public class AchievementAdapter extends ArrayAdapter<Achievement> {
    public AchievementAdapter(Context context, List<Achievement> achievementList) {
        super(context, 0, achievementList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused only if its tag is an AchievementGridViewItem. Any other view
        // is replaced by a fresh inflate, so this row layout is never bound onto a foreign one.
        if (view == null || !(view.getTag() instanceof AchievementGridViewItem)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.gridview_achievement_grid_item, parent, false);
        }

        Achievement achievement = getItem(position);
        // A new wrapper is built on every call and stored as the tag, which the reuse check above
        // depends on.
        AchievementGridViewItem gridViewItem = new AchievementGridViewItem(getContext(), view);
        gridViewItem.setAchievement(achievement);
        view.setTag(gridViewItem);

        return view;
    }
}
