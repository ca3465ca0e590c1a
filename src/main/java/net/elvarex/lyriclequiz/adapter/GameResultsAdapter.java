/*
 * Builds the rows of the results list shown after a challenge, in a fixed order: one header, zero
 * or more achievement rows, one middle row, one row per question, and one footer. getItemViewType
 * maps a position to a row kind from the achievement and song counts. getView then sends each kind
 * to its own builder, which reuses the recycled view only when its tag holds the matching holder
 * type. The protected shouldDisplay methods decide the achievement rows, and subclasses may
 * override them. getAchievementItemViewType must stay in step with getAchievementsCount.
 */
package net.elvarex.lyriclequiz.adapter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.common.base.Preconditions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Score;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.view.GameResultsAchievementViewItem;
import net.elvarex.lyriclequiz.view.GameResultsFooterView;
import net.elvarex.lyriclequiz.view.GameResultsHeaderView;
import net.elvarex.lyriclequiz.view.GameResultsMiddleView;
import net.elvarex.lyriclequiz.view.GameResultsSongViewItem;

/**
 * When a game (challenge) is completed, this adapter provides the ListView view items for the
 * results screen.
 *
 */
public class GameResultsAdapter extends BaseAdapter {
    /**
     * Row kinds returned by getItemViewType; ListView needs them to run from 0 to
     * getViewTypeCount() - 1.
     */
    public static final int GAME_RESULTS_HEADER_TYPE = 0;
    public static final int GAME_RESULTS_ACHIEVEMENT_TYPE = 1;
    public static final int GAME_RESULTS_MIDDLE_TYPE = 2;
    public static final int GAME_RESULTS_SONG_TYPE = 3;
    public static final int GAME_RESULTS_FOOTER_TYPE = 4;
    /**
     * Kinds of achievement row, chosen by getAchievementItemViewType; they share values with the
     * row kinds but are a separate set.
     */
    public static final int GAME_ACHIEVEMENT_RECORD_TYPE = 0;
    public static final int GAME_ACHIEVEMENT_COINS_TYPE = 1;
    public static final int GAME_ACHIEVEMENT_CUSTOM_TYPE = 2;

    /**
     * May be null; every count and row builder then falls back to empty or reset content.
     */
    protected final ChallengeExt mChallenge;
    private final Context mContext;
    private final LayoutInflater mInflater;

    public GameResultsAdapter(Context context, ChallengeExt challenge) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mChallenge = challenge;
    }

    @Override
    public int getCount() {
        // The three fixed rows are the header, the middle and the footer. Example: record and
        // coins shown and three questions give 2 + 3 + 3 = 8 rows. A null challenge gives 3 rows.
        return getAchievementsCount() + getSongsCount() + 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header and achievement rows cannot be clicked; middle, song and footer rows can.
        boolean enabled = true;
        switch (getItemViewType(position)) {
            case GAME_RESULTS_HEADER_TYPE:
            case GAME_RESULTS_ACHIEVEMENT_TYPE:
                enabled = false;
                break;
        }
        return enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        switch (getItemViewType(position)) {
            case GAME_RESULTS_HEADER_TYPE:
                view = getHeaderView(convertView, parent);
                break;
            case GAME_RESULTS_ACHIEVEMENT_TYPE:
                view = getAchievementView(position, convertView, parent);
                break;
            case GAME_RESULTS_MIDDLE_TYPE:
                view = getMiddleView(convertView, parent);
                break;
            case GAME_RESULTS_SONG_TYPE:
                view = getSongView(position, convertView, parent);
                break;
            case GAME_RESULTS_FOOTER_TYPE:
                view = getFooterView(convertView, parent);
                break;
        }

        return view;
    }

    @GameResultsItemType
    @Override
    public int getItemViewType(int position) {
        // With 2 achievements and 3 songs, position 0 is the header and 1–2 are achievements.
        // Position 3 is the middle row, 4–6 are songs (up to 2 + 3 + 1) and 7 is the footer. With
        // no achievements, position 1 is the middle row. With no songs, the row after the middle
        // is the footer.
        return (position == 0 ? GAME_RESULTS_HEADER_TYPE :
                getAchievementsCount() > 0 && (position <= getAchievementsCount()) ?
                        GAME_RESULTS_ACHIEVEMENT_TYPE
                        : position == getAchievementsCount() + 1 ? GAME_RESULTS_MIDDLE_TYPE :
                        getSongsCount() > 0 && (position <= getAchievementsCount() + getSongsCount() + 1) ? GAME_RESULTS_SONG_TYPE
                                : GAME_RESULTS_FOOTER_TYPE);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of row kinds, five, so each kind gets its own recycling pool.
        return 5;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        /*
         * populate dropdown list items here the same way we do for normal list
         * items
         */
        return getView(position, convertView, parent);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Counts the rows that getAchievementItemViewType hands out, in record, coins, custom order.
     */
    public int getAchievementsCount() {
        int count = 0;

        if (shouldDisplayRecordAchievement()) {
            ++count;
        }

        if (shouldDisplayCoinsAchievement()) {
            ++count;
        }

        if (shouldDisplayCustomAchievement()) {
            ++count;
        }

        return count;
    }

    protected boolean shouldDisplayRecordAchievement() {
        boolean shouldDisplay = false;

        if (mChallenge != null) {
            // The player's own side is scored: the defender's total when the player is defending,
            // otherwise the initiator's.
            Integer pScore = mChallenge.playerIsDefending() ? mChallenge.defender.totalScore() : mChallenge.initiator.totalScore();
            shouldDisplay = pScore >= Achievement.GOLD_RECORD_POINTS;
        }

        return shouldDisplay;
    }

    protected boolean shouldDisplayCoinsAchievement() {
        // The coins row appears for every non-null challenge, so a challenge always has at least
        // one achievement row.
        return mChallenge != null;
    }

    protected boolean shouldDisplayCustomAchievement() {
        // Custom achievement rows appear only when a subclass overrides this.
        return false;
    }

    public int getSongsCount() {
        int count = 0;

        // Any null along the chain counts as no questions, so no song rows appear.
        if (mChallenge != null && mChallenge.trial != null && mChallenge.trial.questions != null) {
            count = mChallenge.trial.questions.size();
        }

        return count;
    }

    private View getHeaderView(View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is kept only if its tag shows it was built as a header; otherwise a
        // fresh one is inflated. The other row builders follow the same rule.
        if (view == null || !(view.getTag() instanceof GameResultsHeaderView)) {
            view = mInflater.inflate(R.layout.listview_gameresults_header,
                    parent, false);
        }

        // A new holder is made and tagged on every call, even for a reused view.
        GameResultsHeaderView headerView = new GameResultsHeaderView(view);
        headerView.setChallenge(getContext(), mChallenge);
        view.setTag(headerView);

        return view;
    }

    private View getMiddleView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof GameResultsMiddleView)) {
            view = mInflater.inflate(R.layout.listview_gameresults_middle,
                    parent, false);
        }

        GameResultsMiddleView middleView = new GameResultsMiddleView(getContext(), view);
        middleView.setChallenge(mChallenge);
        view.setTag(middleView);

        return view;
    }

    private View getFooterView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof GameResultsFooterView)) {
            view = mInflater.inflate(R.layout.listview_gameresults_footer,
                    parent, false);
        }

        GameResultsFooterView footerView = new GameResultsFooterView(getContext(), view);
        // Only a holder is attached; the footer takes no challenge data.
        view.setTag(footerView);

        return view;
    }

    private View getAchievementView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof GameResultsAchievementViewItem)) {
            view = mInflater.inflate(R.layout.listview_gameresults_achievement_item,
                    parent, false);
        }

        GameResultsAchievementViewItem achievementViewItem = new GameResultsAchievementViewItem(view);
        view.setTag(achievementViewItem);

        // Without a challenge the row is cleared, so a recycled row does not keep stale content.
        if (mChallenge == null) {
            achievementViewItem.reset();
        } else {
            @GameAchievementsItemType
            int type = getAchievementItemViewType(position);
            switch (type) {
                case GAME_ACHIEVEMENT_RECORD_TYPE:
                    achievementViewItem.setRecordAchievement(getContext(), mChallenge);
                    break;
                case GAME_ACHIEVEMENT_COINS_TYPE:
                    achievementViewItem.setCoinsAchievement(getContext(), mChallenge);
                    break;
                case GAME_ACHIEVEMENT_CUSTOM_TYPE:
                    achievementViewItem.setCustomAchievement(mChallenge, R.string.congrats_first_match);
                    break;
            }
        }

        return view;
    }

    @GameAchievementsItemType
    protected int getAchievementItemViewType(int position) {
        // Valid positions are 1 through the achievement count; anything else throws
        // IllegalArgumentException.
        Preconditions.checkArgument(position > 0 && position <= getAchievementsCount());

        int type = GAME_ACHIEVEMENT_CUSTOM_TYPE;
        // Position 1 takes the first shown kind in record, coins, custom order. With only coins
        // shown, position 1 is coins. Any position after the shown built-in kinds is custom.
        if (position == 1) {
            if (shouldDisplayRecordAchievement()) {
                type = GAME_ACHIEVEMENT_RECORD_TYPE;
            } else if (shouldDisplayCoinsAchievement()) {
                type = GAME_ACHIEVEMENT_COINS_TYPE;
            } else {
                type = GAME_ACHIEVEMENT_CUSTOM_TYPE;
            }
        } else if (position == 2) {
            // Coins come second only after the record; without the record they were first.
            if (shouldDisplayRecordAchievement() && shouldDisplayCoinsAchievement()) {
                type = GAME_ACHIEVEMENT_COINS_TYPE;
            } else {
                type = GAME_ACHIEVEMENT_CUSTOM_TYPE;
            }
        } else {
            type = GAME_ACHIEVEMENT_CUSTOM_TYPE;
        }

        return type;
    }

    private View getSongView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null || !(view.getTag() instanceof GameResultsSongViewItem)) {
            view = mInflater.inflate(R.layout.listview_gameresults_song_item,
                    parent, false);
        }

        GameResultsSongViewItem songViewItem = new GameResultsSongViewItem(getContext(), view);
        view.setTag(songViewItem);

        // Songs start after the header, the achievement rows and the middle row. With 2
        // achievements, position 4 maps to question 0.
        int idx = position - getAchievementsCount() - 2;
        final List<Score> pScores;
        // Player and opponent are chosen the same way as in shouldDisplayRecordAchievement: the
        // defender is the player when defending.
        if (mChallenge.playerIsDefending()) {
            pScores = mChallenge.defender.scores;
        } else {
            pScores = mChallenge.initiator.scores;
        }
        final List<Score> oScores;
        if (mChallenge.playerIsDefending()) {
            oScores = mChallenge.initiator.scores;
        } else {
            oScores = mChallenge.defender.scores;
        }
        // The row is reset when the index has no question or no player score.
        if (mChallenge == null || mChallenge.trial == null || mChallenge.trial.questions == null
                || idx < 0 || idx >= mChallenge.trial.questions.size()
                || pScores == null || idx >= pScores.size()) {
            songViewItem.reset();
        } else {
            songViewItem.setQuestion(mChallenge.trial.questions.get(idx));
            // Opponent scores may be missing or shorter; then only the player's points are shown
            // for that question.
            if (oScores == null || idx >= oScores.size()) {
                songViewItem.setScores(pScores.get(idx).points);
            } else {
                songViewItem.setScores(pScores.get(idx).points, oScores.get(idx).points);
            }
        }

        return view;
    }

    /**
     * Lint-only constraint (source retention) limiting achievement-kind ints to the three
     * achievement constants.
     */
    @IntDef(value = {
            GAME_ACHIEVEMENT_RECORD_TYPE,
            GAME_ACHIEVEMENT_COINS_TYPE,
            GAME_ACHIEVEMENT_CUSTOM_TYPE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameAchievementsItemType {}

    /**
     * Lint-only constraint (source retention) limiting getItemViewType results to the five row
     * constants.
     */
    @IntDef(value = {
            GAME_RESULTS_HEADER_TYPE,
            GAME_RESULTS_ACHIEVEMENT_TYPE,
            GAME_RESULTS_MIDDLE_TYPE,
            GAME_RESULTS_SONG_TYPE,
            GAME_RESULTS_FOOTER_TYPE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GameResultsItemType {}
}
