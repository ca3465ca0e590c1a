package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;

import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Challenge;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.StringHelper;
import net.elvarex.lyriclequiz.module.CurrentAchievements;

/**
 * Fills one achievement row on the results screen: a title, an icon, and the playlist colours on
 * the container.
 */
public class GameResultsAchievementViewItem {

    private static final String TAG = GameResultsAchievementViewItem.class.getSimpleName();

    @Bind(R.id.game_results_achievement_container) LinearLayout mAchievementContainer;
    @Bind(R.id.game_results_achievement_icon) ImageView mAchievementIcon;
    @Bind(R.id.game_results_achievement_title) TextView mAchievementTitle;

    /**
     * Constructor
     * @param achievementView GameResultAchievement View
     */
    public GameResultsAchievementViewItem(View achievementView) {
        ButterKnife.bind(this, achievementView);
    }

    /**
     * Get achievement icon imageview
     * @return imageview
     */
    public ImageView getAchievementIcon() {
        return mAchievementIcon;
    }

    /**
     * Get achievement title textview
     * @return textview
     */
    public TextView getAchievementTitle() {
        return mAchievementTitle;
    }

    /**
     * Sets up achievement for a record by a player.
     * @param context context
     * @param challenge challenge
     */
    public void setRecordAchievement(@NonNull Context context, @NonNull ChallengeExt challenge) {

        // Parameters must not be null
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(challenge);

        Integer pScore;
        String recordLevel;
        // Get player score for challenge
        if (challenge.playerIsDefending()) {
            pScore = challenge.defender.totalScore();
        } else {
            pScore = challenge.initiator.totalScore();
        }
        // Lookup player record level for score
        recordLevel = CurrentAchievements.getRecordLevel(pScore);
        // Setup achievement
        if (recordLevel.equalsIgnoreCase(Achievement.BROKEN_RECORD_NAME)) {
            mAchievementTitle.setText(R.string.improve_to_achieve);
        } else {
            mAchievementTitle.setText(context.getString(R.string.playlist_detail_achievement, StringHelper.capitalize(recordLevel)));
        }
        // Set achievement icon based on player record level
        mAchievementIcon.setImageResource(CurrentAchievements.getDiscIcon(recordLevel));
        setBackgroundAndTextColor(challenge);
    }

    /**
     * Set game results coins achievement for challenge results
     * @param context context
     * @param challenge challenge
     */
    public void setCoinsAchievement(@NonNull Context context, @NonNull ChallengeExt challenge) {

        // Parameters must not be null
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(challenge);

        // Declare results for challenge
        Integer pScore;
        Integer oScore;
        int coins;

        // Get player score and opponent score for coins awarded
        if (challenge.playerIsDefending()) {
            pScore = challenge.defender.totalScore();
            oScore = challenge.initiator.totalScore();
        } else {
            pScore = challenge.initiator.totalScore();
            oScore = challenge.defender.totalScore();
        }
        // Comparing intValue avoids comparing Integer objects by reference, which can report equal
        // scores as different.
        if (pScore.intValue() == oScore.intValue()) {
            // Awards 5 coins for a tie, 10 for a win and 3 for a loss. For example, 48 against 60
            // gives 3.
            coins = 5;
        } else if (pScore > oScore) {
            coins = 10;
        } else {
            coins = 3;
        }
        // Setup achievement
        mAchievementTitle.setText(context.getString(R.string.results_coins, coins));
        // Set coins achievement icon
        mAchievementIcon.setImageResource(R.drawable.coins);
        setBackgroundAndTextColor(challenge);
    }

    /**
     * Sets game results custom achievement with medal icon
     * @param title achievement title
     * @param challenge challenge
     */
    public void setCustomAchievement(@NonNull ChallengeExt challenge, @StringRes int title) {
        // This overload treats title as a string resource id. The String overloads show the text
        // as given.
        mAchievementTitle.setText(title);
        mAchievementIcon.setImageResource(R.drawable.medal);
        setBackgroundAndTextColor(challenge);
    }

    /**
     * Sets game results custom achievement with medal icon
     * @param title achievement title
     * @param challenge challenge
     */
    public void setCustomAchievement(@NonNull ChallengeExt challenge, String title) {
        mAchievementTitle.setText(title);
        mAchievementIcon.setImageResource(R.drawable.medal);
        setBackgroundAndTextColor(challenge);
    }

    /**
     * Set challenge games results for custom achievement and custom icon
     * @param challenge challenge
     * @param title achievement title
     * @param icon achievement icon
     */
    public void setCustomAchievement(@NonNull ChallengeExt challenge, String title, @DrawableRes int icon) {
        mAchievementTitle.setText(title);
        mAchievementIcon.setImageResource(icon);
        setBackgroundAndTextColor(challenge);
    }

    /**
     * Set challenge games results for custom achievement and custom icon
     * @param challenge challenge
     * @param title achievement title
     * @param icon achievement icon
     */
    public void setCustomAchievement(@NonNull ChallengeExt challenge, String title, Drawable icon) {
        mAchievementTitle.setText(title);
        mAchievementIcon.setImageDrawable(icon);
        setBackgroundAndTextColor(challenge);
    }

    /**
     * Set background and text colors to playlist's provided colors
     * @param challenge challenge
     */
    private void setBackgroundAndTextColor(Challenge challenge) {
        // Each colour is applied only when its string is non-empty. A bad background value also
        // skips the text colour, because the exception leaves the block.
        int txt1Color;
        try {
            // Update text color and background color with playlist colors
            if (challenge.playlist.background_color != null && challenge.playlist.background_color.length() > 0) {
                mAchievementContainer.setBackgroundColor(Color.parseColor(challenge.playlist.background_color));
            }
            if (challenge.playlist.text_color != null && challenge.playlist.text_color.length() > 0) {
                txt1Color = Color.parseColor(challenge.playlist.text_color);
                mAchievementTitle.setTextColor(txt1Color);
            }

        } catch (IllegalArgumentException e) {
            // This is only logged. The row keeps whatever colours it had.
            Log.w(TAG, "setBackgroundAndTextColor: unparseable color in playlist" + challenge.playlist.title);
        }
    }

    /**
     * Reset views to blank
     */
    public void reset() {
        // The container background is not reset and keeps the last playlist colour.
        mAchievementTitle.setText(null);
        mAchievementIcon.setImageDrawable(null);
    }
}
