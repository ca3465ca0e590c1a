package net.elvarex.lyriclequiz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.elvarex.common.dto.Friend;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.helpers.Avatars;

/**
 * Custom adapter for displaying a list of friends in a {@link ListView}.
 * The <code>Friend</code> objects are used to pull the friend's information for the list item view.
 *
 */
public class FriendAdapter extends ArrayAdapter<Friend> {
    public FriendAdapter(Context context, List<Friend> friends) {
        super(context, 0, friends);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Friend friend = getItem(position);

        // A null friend always gets a freshly inflated row, so a recycled row's old username never
        // shows on an empty entry.
        if (convertView == null || friend == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listview_friend_list_item, parent, false);
        }

        TextView tvTitle = (TextView) convertView.findViewById(R.id.friend_list_title);
        ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.friend_list_avatar_imageview);

        // Null entries are placeholder rows. They get only a random bundled avatar, and the title
        // keeps the inflated layout's text.
        if (friend == null) {   // empty friend item row
            ivAvatar.setImageDrawable(Avatars.getRandomAvatarIcon(getContext()));
        } else {
            tvTitle.setText(friend.username);
            // Only a non-empty URL is loaded. It loads asynchronously, with a random bundled
            // avatar shown until the image arrives.
            if (friend.avatar_url != null && !friend.avatar_url.isEmpty()) {
                Picasso.with(getContext()).load(friend.avatar_url)
                        .placeholder(Avatars.getRandomAvatarIcon(getContext()))
                        .fit().centerInside()
                        .into(ivAvatar);
            } else {    // fall back to bundled local avatar resource
                // clear any previously set bitmap before setting the resource
                ivAvatar.setImageBitmap(null);
                ivAvatar.setImageResource(Avatars.get(friend.avatar));
            }
        }

        return convertView;
    }
}
