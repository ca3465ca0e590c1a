/*
 * Supplies fixed tutorial game content. init builds a GameResults with opponent and playlist
 * titles, a font name, four hex colours, five band names and one song title. getSong maps a song
 * id to a TutorialSong holding that song's band, title, a JSON array of four artist choices and a
 * JSON object of words with integer values. The band order in init matches the getSong ids, so
 * band index n is the band of song n. The two methods share no state, and each call builds a new
 * object.
 */
package net.elvarex.lyriclequiz.tutorial;

import net.elvarex.lyriclequiz.dto.GameResults;
import net.elvarex.lyriclequiz.dto.TutorialSong;

// CHECKSTYLE:OFF
public class GameData {
    /**
     * Builds a fresh GameResults on each call, so a caller can change the returned object without
     * affecting later calls.
     */
    public static GameResults init() {
        GameResults game = new GameResults();
        // playAgain runs on the new object before any tutorial field is written, so the
        // assignments below are applied after whatever it does.
        game.playAgain();

        game.mOpponentTitle = "I. am. Will";
        game.mPlaylistTitle = "Elvarex";
        game.mPlaylistDescription = "How to play the game";
        game.mFont = "chunk";
        // Four colours in #rrggbb hex form are appended to mColors in this order; the list must
        // already exist, since add is called on it directly.
        game.mColors.add("#111111");
        game.mColors.add("#3e9fc3");
        game.mColors.add("#666666");
        game.mColors.add("#4dc5f2");

        // Band order follows the getSong ids, from index 0 for case 0 through index 4 for case 4,
        // so a band's position can be passed straight to getSong.
        game.mBands.add("Nicki Minaj");
        game.mBands.add("Taylor Swift");
        game.mBands.add("Mark Ronson");
        game.mBands.add("Meghan Trainor");
        game.mBands.add("Sia");

        // Only one title is listed, the same title getSong returns for id 0.
        game.mSongs.add("Anaconda");
        return game;
    }

    /**
     * Returns the song for ids 0 to 4; every case fills the same four fields, so a caller can read
     * all of them without checking which id it asked for.
     */
    public static TutorialSong getSong(int songId) {
        TutorialSong ret = new TutorialSong();
        // Ids outside 0 to 4, negative ones included, match no case, so the new TutorialSong comes
        // back with none of the four fields set here.
        switch(songId) {
            case 0:
                ret.mBand = "Nicki Minaj";
                ret.mTitle = "Anaconda";
                // A JSON array of four names in which the correct band appears once, here at index
                // 2; id 2 puts it at index 0 and id 3 at index 1, so code must not assume a fixed
                // slot. The doubled backslash keeps a JSON unicode escape in the text for a JSON
                // parser to resolve.
                ret.mChoices = "[\"Rita Ora\", \"Trina\", \"Nicki Minaj\", \"Beyonc\\u00e9\"]";
                // A JSON object mapping lowercase words to integers; across the five songs the
                // values run from 10 to 80, and in this song two words sit at the top value of 80.
                ret.mTerms = "{\"yea\": 10, \"money\": 10, \"butt\": 80, \"troy\": 10, \"kill\": 10, \"go\": 10, \"hell\": 10, \"dick\": 10, \"jag\": 15, \"alexander\": 10, \"jab\": 15, \"pill\": 10, \"real\": 37, \"hit\": 15, \"big\": 26, \"dope\": 10, \"keeping\": 10, \"fat\": 32, \"bang\": 21, \"half\": 10, \"telling\": 26, \"now\": 21, \"bigger\": 10, \"like\": 32, \"name\": 10, \"michael\": 10, \"gun\": 10, \"detroit\": 10, \"calling\": 10, \"balmain\": 10, \"grab\": 15, \"kyuh\": 10, \"motorcycles\": 10, \"em\": 32, \"nigga\": 10, \"fucking\": 10, \"back\": 21, \"sex\": 15, \"see\": 10, \"daffodils\": 10, \"dumb\": 15, \"anaconda\": 75, \"gosh\": 53, \"god\": 10, \"got\": 53, \"appeal\": 15, \"cause\": 10, \"bought\": 10, \"missing\": 15, \"let\": 26, \"stylish\": 10, \"put\": 10, \"come\": 21, \"tower\": 10, \"boy\": 10, \"getting\": 10, \"country\": 10, \"mcqueen\": 10, \"keep\": 26, \"shootouts\": 10, \"wanna\": 15, \"first\": 10, \"motherfucking\": 10, \"named\": 15, \"love\": 21, \"one\": 10, \"done\": 10, \"bitch\": 10, \"cocaine\": 10, \"little\": 21, \"toy\": 10, \"automobile\": 15, \"coins\": 10, \"dude\": 10, \"live\": 15, \"much\": 21, \"way\": 15, \"tell\": 15, \"nyquil\": 10, \"buy\": 10, \"club\": 26, \"hun\": 32, \"bitches\": 37, \"took\": 10, \"yeah\": 15, \"ain't\": 21, \"rifle\": 10, \"grills\": 15, \"eat\": 15, \"sleep\": 10, \"chill\": 15, \"none\": 32, \"look\": 80, \"salad\": 10, \"talking\": 10, \"ride\": 10, \"oh\": 58, \"palace\": 10, \"toss\": 10, \"purse\": 10, \"high\": 10, \"middle\": 21, \"boney\": 15, \"something\": 15, \"want\": 42, \"dealer\": 10, \"dressed\": 10, \"make\": 10, \"buns\": 32, \"play\": 10, \"used\": 15, \"unless\": 32, \"romaine\": 10, \"law\": 10, \"meals\": 15, \"slang\": 10, \"mayweather\": 10, \"dun-d-d-dun-dun-d-d-dun-dun\": 15, \"push\": 10, \"skinny\": 21, \"eiffel's\": 10, \"pulled\": 15, \"came\": 10}";
                break;

            case 1:
                ret.mBand = "Taylor Swift";
                ret.mTitle = "Shake It Off";
                ret.mChoices = "[\"Demi Lovato\", \"Ed Sheeran\", \"Taylor Swift\", \"Bridgit Mendler\"]";
                // Same layout as case 0: the band sits at index 2 of the choices, and shake is the
                // only term valued 80.
                ret.mTerms = "{\"just\": 19, \"people\": 14, \"fake\": 28, \"mind\": 11, \"feet\": 10, \"brain\": 10, \"see\": 11, \"fakers\": 13, \"shake\": 80, \"go\": 11, \"moves\": 10, \"miss\": 10, \"fella\": 10, \"dancing\": 10, \"hate\": 28, \"make\": 11, \"hey\": 13, \"least\": 10, \"late\": 10, \"ex-man\": 10, \"music\": 11, \"sick\": 10, \"got\": 13, \"cause\": 13, \"play\": 28, \"good\": 10, \"cruising\": 11, \"heartbreakers\": 13, \"god\": 10, \"beat\": 11, \"grooving\": 10, \"stop\": 14, \"gonna\": 36, \"stay\": 11, \"break\": 28, \"hmm\": 14, \"girlfriend\": 10, \"moving\": 10, \"know\": 11, \"never\": 10, \"new\": 10, \"baby\": 18, \"world\": 10, \"haters\": 13, \"come\": 10, \"keep\": 11, \"brought\": 10, \"dates\": 10, \"like\": 13, \"getting\": 11, \"hairwon't\": 10, \"oh\": 10, \"cheats\": 10, \"lightning\": 10, \"players\": 13, \"hella\": 10, \"nothing\": 10, \"dirty\": 11, \"liars\": 10, \"many\": 10, \"alright\": 11, \"think\": 10}";
                break;

            case 2:
                ret.mBand = "Mark Ronson";
                ret.mTitle = "Uptown Funk (feat. Bruno Mars)";
                ret.mChoices = "[\"Mark Ronson\", \"Estelle\", \"Daniel Merriweather\", \"The Zutons\"]";
                // Two terms, uptown and funk, share the top value of 80, and the correct band is
                // the first choice even though the title also names a featured artist.
                ret.mTerms = "{\"just\": 53, \"show\": 15, \"dance\": 13, \"money\": 13, \"retire\": 13, \"flaunt\": 13, \"cold\": 10, \"police\": 13, \"gold\": 10, \"cup\": 10, \"imma\": 10, \"pretty\": 10, \"bout\": 13, \"good\": 10, \"hit\": 25, \"get\": 10, \"watch\": 53, \"whilen\": 10, \"break\": 13, \"know\": 13, \"kiss\": 10, \"minute\": 10, \"name\": 13, \"cause\": 23, \"leave\": 10, \"bad\": 13, \"hallelujah\": 23, \"night\": 15, \"ride\": 10, \"y'all\": 10, \"pfeiffer\": 10, \"liquor\": 10, \"sign\": 10, \"jump\": 13, \"saturday\": 15, \"jackson\": 10, \"ice\": 10, \"got\": 13, \"freaky\": 10, \"put\": 10, \"sexy\": 13, \"come\": 20, \"wait\": 10, \"dry\": 10, \"livin'\": 10, \"oh\": 15, \"brag\": 10, \"masterpieces\": 10, \"wanna\": 13, \"julio\": 10, \"one\": 10, \"uptown\": 80, \"hood\": 10, \"city\": 10, \"mississippi\": 10, \"stretch\": 10, \"smoother\": 10, \"girls\": 28, \"hey\": 30, \"whoo\": 23, \"damn\": 28, \"saint\": 10, \"white\": 10, \"tell\": 10, \"chucks\": 10, \"believe\": 53, \"hollywood\": 10, \"funk\": 80, \"straight\": 10, \"stylin'\": 10, \"skippy\": 10, \"called\": 13, \"give\": 23, \"something\": 10, \"check\": 10, \"fill\": 10, \"sip\": 10, \"make\": 13, \"hot\": 48, \"take\": 10, \"gon'\": 25, \"fireman\": 13, \"stop\": 10, \"spot\": 15, \"man\": 13, \"michelle\": 10, \"lil'\": 10, \"laurent\": 10, \"well\": 10, \"dragon\": 13, \"fresh\": 10, \"harlem\": 10}";
                break;

            case 3:
                ret.mBand = "Meghan Trainor";
                ret.mTitle = "All About That Bass";
                ret.mChoices = "[\"R5\", \"Meghan Trainor\", \"Bea Miller\", \"Katy Tiz\"]";
                // Some keys contain asterisks or a trailing apostrophe exactly as written; the
                // correct band is at index 1 of the choices.
                ret.mTerms = "{\"treble\": 34, \"photoshop\": 10, \"right\": 12, \"booty\": 13, \"just\": 12, \"doll\": 12, \"move\": 12, \"yeah\": 13, \"two\": 10, \"top\": 12, \"see\": 10, \"magazines\": 10, \"shake\": 12, \"go\": 13, \"worry\": 12, \"chase\": 10, \"perfect\": 12, \"little\": 12, \"now\": 10, \"raise\": 10, \"working\": 10, \"bottom\": 12, \"come\": 10, \"make\": 10, \"hey\": 12, \"boom\": 12, \"pretty\": 10, \"s***\": 10, \"inch\": 12, \"got\": 12, \"bout\": 71, \"size\": 13, \"cause\": 12, \"tell\": 12, \"told\": 12, \"real\": 10, \"stick-figure\": 12, \"junk\": 10, \"bass\": 80, \"beauty\": 12, \"silicone\": 12, \"stop\": 10, \"fat\": 10, \"back\": 10, \"boys\": 13, \"momma\": 12, \"ain't\": 12, \"know\": 24, \"supposed\": 10, \"along\": 12, \"hold\": 12, \"bringing\": 10, \"like\": 13, \"ahead\": 13, \"b******\": 10, \"clear\": 10, \"barbie\": 12, \"em\": 10, \"playing\": 10, \"places\": 10, \"night'\": 12, \"every\": 12, \"skinny\": 10, \"think\": 10}";
                break;

            case 4:
                ret.mBand = "Sia";
                ret.mTitle = "Chandelier";
                ret.mChoices = "[\"Oh Land\", \"Kate Havnevik\", \"Sia\", \"Zero 7\"]";
                // Keys such as 1, 2 and 3 are still JSON strings rather than numbers, since JSON
                // object keys are always strings.
                ret.mTerms = "{\"em\": 15, \"doorbell\": 10, \"blowin'\": 10, \"love\": 15, \"help\": 15, \"just\": 47, \"feel\": 29, \"back\": 15, \"one\": 10, \"tonight\": 80, \"shame\": 15, \"chandelier\": 43, \"full\": 24, \"dear\": 24, \"keep\": 24, \"open\": 24, \"tomorrow\": 15, \"1\": 61, \"like\": 33, \"phone's\": 10, \"sun\": 10, \"tears\": 15, \"girls\": 10, \"3\": 61, \"til\": 15, \"anything\": 10, \"live\": 15, \"2\": 61, \"call\": 10, \"holding\": 66, \"time\": 10, \"party\": 10, \"cause\": 38, \"bird\": 15, \"dry\": 15, \"life\": 24, \"drink\": 33, \"run\": 10, \"ringin'\": 10, \"get\": 15, \"mess\": 10, \"learn\": 10, \"gonna\": 43, \"hurt\": 10, \"glass\": 24, \"now\": 10, \"throw\": 15, \"eyes\": 24, \"fly\": 15, \"look\": 24, \"swing\": 24, \"oh\": 15, \"light\": 24, \"gotta\": 15, \"lose\": 15, \"count\": 15, \"morning\": 24, \"good\": 10, \"night\": 15, \"push\": 15, \"exist\": 24, \"comes\": 15}";
                break;
        }
        return ret;
    }
}
// CHECKSTYLE:ON
