/*
 * Builds a full-size teal panel. Each constructor calls init, which inflates the content layout
 * into this LinearLayout, binds the title, icon, description and button, then sets layout, colour,
 * gravity and padding. The getters expose the bound views so callers can change their text, image
 * or click handling.
 */
package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import net.elvarex.lyriclequiz.R;

public class ChallengeListEmptyView extends LinearLayout {

    @Bind(R.id.challenge_empty_title)
    TextView mChallengeEmptyTitle;

    @Bind(R.id.challenge_empty_icon)
    ImageView mChallengeEmptyIcon;

    @Bind(R.id.challenge_empty_description)
    TextView mChallengeEmptyDescription;

    @Bind(R.id.challenge_friend_button)
    Button mChallengeFriendBtn;

    public ChallengeListEmptyView(Context context) {
        super(context);
        init();
    }

    public ChallengeListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeListEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come first, because ButterKnife.bind looks up the child ids in this view
        // and would throw if they were not yet added.
        inflate(getContext(), R.layout.listview_challenge_empty_view, this);
        ButterKnife.bind(this);

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.playlist_teal));
        // Being clickable makes the panel consume touches, so they do not fall through to views
        // beneath it.
        setClickable(true);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        // The same pixel value pads all four sides.
        int margin = getResources().getDimensionPixelSize(R.dimen.interstitial_margin);
        setPadding(margin, margin, margin, margin);
    }

    public TextView getChallengeEmptyTitle() {
        return mChallengeEmptyTitle;
    }

    public ImageView getChallengeEmptyIcon() {
        return mChallengeEmptyIcon;
    }

    public TextView getChallengeEmptyDescription() {
        return mChallengeEmptyDescription;
    }

    public Button getChallengeFriendBtn() {
        return mChallengeFriendBtn;
    }
}
