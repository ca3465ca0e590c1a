/*
 * Holds what a finished game shows: both players' score lists and totals, the songs and bands
 * played, playlist details, and the achievement and winner titles. The song, band and score lists
 * start as empty lists, while mColors starts null. playAgain clears the outcome of one game but
 * keeps the playlist fields, font, colors, achievement title and mPlayerPtAvg.
 */
package net.elvarex.lyriclequiz.dto;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

import net.elvarex.lyriclequiz.R;

/**
 * Contains the state of a finished game's outcome
 */
public class GameResults implements Serializable {

    public List<String> mSongs = Lists.newArrayList(), mBands = Lists.newArrayList();
    public String
            mWinTitle, mAchievementTitle, mFont, mPlaylistTitle, mPlaylistDescription, mPlaylistId, mPlaylistIcon, mOpponentTitle;
    public List<String> mColors;
    public int mOpponentImage, mOpponentScore, mPlayerPtAvg, mPlayerScore, mAchievementIcon ;
    public List<Integer> mPlayerScores = Lists.newArrayList(), mOpponentScores = Lists.newArrayList();

    /**
     * Resets the achievement icon and the opponent image to fixed drawables rather than to zero.
     */
    public void playAgain() {
        mAchievementIcon = R.drawable.disc_broken;
        mBands.clear();
        mOpponentImage = R.drawable.avatar_4;
        mOpponentScore = 0;
        mOpponentTitle = "";
        mOpponentScores.clear();
        mPlayerScore = 0;
        mPlayerScores.clear();
        mSongs.clear();
        mWinTitle = "";
    }

}
