/*
 * Holds the title, band, terms and choices strings of one tutorial song.
 */
package net.elvarex.lyriclequiz.dto;

public class TutorialSong {

    public String mTitle, mBand, mTerms, mChoices;

}
