package net.elvarex.lyriclequiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.elvarex.common.dto.Challenge;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.view.ChallengeListViewItem;

/**
 * Adapter for a list of challenges; each row is filled through a {@link ChallengeListViewItem}.
 */
public class ChallengeAdapter extends ArrayAdapter<Challenge> {

    public ChallengeAdapter(Context context, List<Challenge> challenges) {
        super(context, 0, challenges);
    }

    /**
     * The challenge id's hash code, which CurrentChallenges.getByHash looks up.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).id.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChallengeListViewItem item;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_challenge_list_item, parent, false);
            item = new ChallengeListViewItem(convertView);
            convertView.setTag(item);
        } else {
            item = (ChallengeListViewItem) convertView.getTag();
        }

        item.setChallenge(getContext(), getItem(position));

        return convertView;
    }
}
