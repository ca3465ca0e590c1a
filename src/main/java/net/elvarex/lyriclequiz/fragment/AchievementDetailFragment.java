/*
 * Shows one achievement: its record level, disc icon and best score, plus its playlist's title,
 * icon and colors. A button starts a game on that playlist. onCreate picks the achievement from
 * CurrentAchievements by the index in the arguments, and onCreateView binds the views and fills
 * them from it. The play button builds a ChallengeExt naming the current player as initiator and
 * hands it to GameActivity. With no item argument the views keep their layout defaults.
 */
package net.elvarex.lyriclequiz.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Playlist;
import net.elvarex.common.dto.api.PlaylistPrecis;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.IsNumeric;
import net.elvarex.lyriclequiz.helpers.StringHelper;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * A fragment representing a single Achievement detail screen.
 */
public class AchievementDetailFragment extends AbstractDetailFragment {

    /**
     * Set in onCreate and read by onCreateView and the play button; stays null when the arguments
     * carry no item id.
     */
    private Achievement mItem;
    private static final String TAG = AchievementDetailFragment.class.getSimpleName();

    @Bind(R.id.achievement_play_button)
    Button mPlayButton;

    @Bind(R.id.achievement_background)
    LinearLayout mAchievementContainer;
    @Bind(R.id.achievement_award_disc_playlist_imageview)
    ImageView mPlaylistIconImg;
    @Bind(R.id.achievement_playlist_title_textview)
    TextView mPlaylistTitleLbl;
    @Bind(R.id.achievement_award_disc_imageview)
    ImageView mAchievementIconImg;
    @Bind(R.id.achievement_award_textview)
    TextView mAchievementDescriptionLbl;
    @Bind(R.id.achievement_score_label_textview)
    TextView mHighScoreDescriptionLbl;
    @Bind(R.id.achievement_score_textview)
    TextView mHighScoreLbl;

    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AchievementDetailFragment() {
    }


    /* Lifecycle callbacks */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read as a string; a value that is not an integer falls back to the achievement
        // at index 0.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            String sIdx = getArguments().getString(ARG_ITEM_ID);
            if (IsNumeric.isInteger(sIdx))
                mItem = CurrentAchievements.get(Integer.parseInt(sIdx));
            else {
                mItem = CurrentAchievements.get(0);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_achievement_detail, container, false);
        ButterKnife.bind(this, rootView);


        // if it was passed an achievement item, populate the UI with its data
        if (mItem != null) {

            // Hidden when the playlist is not loaded, because the click handler takes its playlist
            // from this same lookup.
            if (CurrentPlaylists.get(mItem.playlist_id) == null)
                mPlayButton.setVisibility(View.GONE);

            // Populate playlist data (the icon is loaded asynchronously)
            if (mItem.playlist != null && mItem.playlist.title != null) {
                mPlaylistTitleLbl.setText(mItem.playlist.title);

                // Picasso shows a random playlist icon until the download finishes, then scales
                // the image to fit inside the view.
                if (mItem.playlist.icon != null && mItem.playlist.icon.length() > 0)
                    Picasso.with(getActivity()).load(mItem.playlist.icon).placeholder(CurrentPlaylists.getRandomPlaylistIcon(getActivity())).fit().centerInside().into(mPlaylistIconImg);

                // Colors are applied only when the playlist has a title, together with the title
                // label.
                setBackgroundAndTextColor(mItem.playlist);
            }

            // Populate achievement data
            setAwardTitle(mItem.level);
            // The best score is shown as a plain integer, so 1250 becomes "1250".
            mHighScoreLbl.setText(Integer.toString(mItem.best_score));
            // Without a level the disc icon is chosen from the best score; with one, it is chosen
            // from the level name.
            if (mItem.level == null) {
                mAchievementIconImg.setImageResource(CurrentAchievements.getDiscIcon(mItem.best_score));
            } else {
                mAchievementIconImg.setImageResource(CurrentAchievements.getDiscIcon(mItem.level));
            }
        }
        return rootView;
    }

    @OnClick(R.id.achievement_play_button)
    void onPlayNowButtonClick() {

        // Looks the playlist up again by id; the button is visible only when this lookup succeeded
        // in onCreateView.
        Playlist playlist = CurrentPlaylists.get(mItem.playlist_id);
        // The sound is skipped when no sound helper is set.
        if (mSoundHelper != null)
            mSoundHelper.playResource(R.raw.selectchallengeorplay);

        Intent game = new Intent(getActivity(), GameActivity.class);
        ChallengeExt challenge = new ChallengeExt();
        challenge.playlist = playlist;
        // The challenge is built with the current player as initiator; defender and trial stay
        // null.
        challenge.initiator.player_id = CurrentPlayer.get(getActivity()).id;
        challenge.initiator.name = CurrentPlayer.get(getActivity()).username;

        // ChallengeExt is Parcelable, so the intent carries it under CHALLENGE_INTENT_EXTRA for
        // GameActivity to read back.
        game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, challenge);
        startActivity(game);
    }


    /* helper methods */

    private void setAwardTitle(String level) {
        // A null level is shown as the gold record name.
        if (level == null)
            level = Achievement.GOLD_RECORD_NAME;

        // Both strings use the upper-cased level; recordBold is passed as the section of
        // recordDesc to render in bold.
        String recordDesc = getString(R.string.achievement_detail_record, level.toUpperCase());

        String recordBold = getString(R.string.achievement_record, level.toUpperCase());

        mAchievementDescriptionLbl.setText(StringHelper.makeSectionOfTextBold(recordDesc, recordBold));
    }

    private void setBackgroundAndTextColor(PlaylistPrecis playlist) {
        // Color.parseColor throws IllegalArgumentException on a bad string; catching it keeps the
        // layout's colors. A bad text color leaves an already applied background in place.
        try {
            if (playlist.background_color != null && playlist.background_color.length() > 0)
                mAchievementContainer.setBackgroundColor(Color.parseColor(playlist.background_color));

            if (playlist.text_color != null && playlist.text_color.length() > 0) {
                // One parsed color is used for all four labels.
                int txt1Color = Color.parseColor(playlist.text_color);
                mAchievementDescriptionLbl.setTextColor(txt1Color);
                mPlaylistTitleLbl.setTextColor(txt1Color);
                mHighScoreDescriptionLbl.setTextColor(txt1Color);
                mHighScoreLbl.setTextColor(txt1Color);
            }
        } catch(IllegalArgumentException e) {
            Log.w(TAG, "setBackgroundAndTextColor: unparseable color in playlist" + playlist.title);
        }
    }

}
