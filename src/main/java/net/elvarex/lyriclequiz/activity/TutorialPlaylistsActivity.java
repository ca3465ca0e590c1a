/*
 * Runs an offline tutorial: onCreate shows an intro dialog, and each of the two playlist buttons
 * opens a confirm dialog whose OK calls launch with true or false. launch plays a click sound and
 * starts GameActivity with a challenge that getChallenge builds in memory, choosing the playlist
 * texts, icon and two fixed questions by that flag. The sound helper comes from the application
 * component in onCreate, so launch must not run before it. ButterKnife.bind must follow
 * setContentView so the button handlers find their views.
 */
package net.elvarex.lyriclequiz.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.UUID;

import net.elvarex.common.dto.Answer;
import net.elvarex.common.dto.Bot;
import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Playlist;
import net.elvarex.common.dto.Question;
import net.elvarex.common.dto.Term;
import net.elvarex.common.dto.Trial;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.ApplicationComponent;
import net.elvarex.lyriclequiz.module.Sound;

public class TutorialPlaylistsActivity extends Activity {

    /**
     * Taken from the application component in onCreate and used only by launch; it stays null
     * until onCreate has run.
     */
    private Sound mSoundHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_playlists);
        // Binding has to come after setContentView, since the buttons it wires are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        
        // The cast throws ClassCastException unless the running application object is an
        // ElvarexApplication.
        ApplicationComponent appComp = ((ElvarexApplication) getApplication()).getComponent();
        mSoundHelper = appComp.getSoundHelper();

        // The intro dialog appears on every onCreate, so it shows again whenever the activity is
        // recreated; its OK button has no listener and only dismisses it, and back also dismisses
        // it because it is cancelable.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.elvarex_icon_32)
                .setTitle(getString(R.string.tutorial_playlist_alert_title))
                .setMessage(getString(R.string.tutorial_playlist_alert_text))
                .setCancelable(true)
                .setNeutralButton(getString(R.string.common_button_ok), null)
                .show();    
    
    }

    /**
     * The game starts only from the dialog's OK button; dismissing it with back leaves the user on
     * this screen with nothing launched.
     */
    @OnClick(R.id.tutorial_playlist_100_invoke)
    void onBoyBandsButtonClick() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.elvarex_icon_32)
                .setTitle(getString(R.string.tutorial_playlist_alert_title))
                .setMessage(getString(R.string.tutorial_playlist_confirm_text))
                .setCancelable(true)
                .setNeutralButton(getString(R.string.common_button_ok), new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						launch(true);
					}
                })
                .show();        	
    }

    /**
     * Same confirm flow and message as the other button; only the flag passed to launch differs,
     * which picks the second playlist and its questions.
     */
    @OnClick(R.id.tutorial_playlist_classic_invoke)
    void onClassicBandsButtonClick() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.elvarex_icon_32)
                .setTitle(getString(R.string.tutorial_playlist_alert_title))
                .setMessage(getString(R.string.tutorial_playlist_confirm_text))
                .setCancelable(true)
                .setNeutralButton(getString(R.string.common_button_ok), new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						launch(false);
					}
                })
                .show();        	
    }
    /**
     * boys is a boxed Boolean and must not be null: getChallenge unboxes it in its conditional
     * expressions and in its if.
     */
    private void launch(Boolean boys) {
        // Plays the selection sound first; a null mSoundHelper here would throw, so this relies on
        // onCreate having run.
        mSoundHelper.playResource(R.raw.otheruiselect);
      	
        Intent game = new Intent(TutorialPlaylistsActivity.this, GameActivity.class); 
        // A fresh challenge is built on every launch, so repeated games never share question or
        // list objects.
        ChallengeExt challenge = getChallenge(boys);
        game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, challenge);
		// finish is not called, so this screen stays below GameActivity on the back stack.
		startActivity(game);   	
    }

    // Builds an offline tutorial challenge against the bot with two hard-coded questions
    private ChallengeExt getChallenge(Boolean boys){
    	// Only initiator, playlist and trial are filled in below; every other ChallengeExt field
    	// keeps whatever its constructor leaves.
    	ChallengeExt challenge = new ChallengeExt();

    	// Only the bot's name is used, copied into the initiator as its name.
    	Bot bBot = Bot.getBot(this);
 
      	challenge.initiator = new Opponent();
    	challenge.initiator.player_id = UUID.fromString("00000000-0000-0000-0000-000000000000");
    	challenge.initiator.name = bBot.name;
    	
    	// playlist
    	challenge.playlist = new Playlist();
    	// playlist.id is a string, so the parsed UUID is turned back into text; trial.playlist_id
    	// below is built from the same literal, which keeps the two ids equal.
    	challenge.playlist.id = UUID.fromString("00000000-0000-0000-0000-000000000000").toString();
    	challenge.playlist.font = "chunk";
    	// Each of these three fields is picked by boys: true gives the boys description, title and
    	// the genre_dj icon, false the classic texts and the genre_classic_rock icon.
    	challenge.playlist.description = boys ? getResources().getString(R.string.tutorial_boys_description) : getResources().getString(R.string.tutorial_classic_description);
    	challenge.playlist.title = boys ? getResources().getString(R.string.tutorial_boys_title)  : getResources().getString(R.string.tutorial_classic_title);
    	challenge.playlist.iconResource = boys ? R.drawable.genre_dj : R.drawable.genre_classic_rock;
    	// The same four colours are used for both tutorials, added in a fixed order that the list
    	// keeps.
    	challenge.playlist.colors = new ArrayList<String>();
    	challenge.playlist.colors.add("#111111");
    	challenge.playlist.colors.add("#666666");
    	challenge.playlist.colors.add("#4DC5F2"); // light blue
    	challenge.playlist.colors.add("#3E9FC3"); // light blue

    	// trial
    	challenge.trial = new Trial();
    	challenge.trial.playlist_id = UUID.fromString("00000000-0000-0000-0000-000000000000").toString();
    	// Guava's newArrayList returns an empty mutable ArrayList, which the branch below fills
    	// with exactly two questions.
    	challenge.trial.questions = Lists.newArrayList();

    	if(boys){
    		Question bass = new Question();
    		Question sia = new Question();
    		
    		bass.id= "00000000-0000-0000-0000-000000000000";
    		sia.id= "00000000-0000-0000-0000-000000000000";
    		
    		// Playlists and genres get empty lists, so each question carries no playlist or genre
    		// entries.
    		bass.playlists = Lists.newArrayList();
    		bass.genres = Lists.newArrayList();
    		
    		sia.playlists = Lists.newArrayList();
    		sia.genres = Lists.newArrayList();
    		
    		// Only the itunes field of urls is assigned, so this needs Question's constructor to
    		// have created urls; a null urls would throw NullPointerException here.
    		bass.urls.itunes = "https://play.google.com/store/music/album?id=Bbypzuytqfljkmtllmafitezlpy&tid=song-T3s4wi7m3eakrpzc2cakbojnea4&hl=en";
    		sia.urls.itunes = "https://play.google.com/store/music/album?id=Bel6qzfryzb2uz5kewubouifqjy&tid=song-Tzqzmjjhl2akinwzf6xrw6rrw2a&hl=en"; 
    		
    		// Four answers per question, and in all four lists of this method exactly one Answer,
    		// the first, gets true while the other three get false.
    		bass.answers = Lists.newArrayList();
    		bass.answers.add(new Answer(true,"Meghan Trainor"));
    		bass.answers.add(new Answer(false,"R5"));
    		bass.answers.add(new Answer(false,"Bea Miller"));
    		bass.answers.add(new Answer(false,"Katy Tiz"));
    		
    		bass.primary_descriptor = "All About That Bass";
    		
    		// Each Term pairs a word with a number; the 38 entries of this question keep the order
    		// written.
    		bass.terms = Lists.newArrayList();
    		bass.terms.add(new Term("treble", 34));
    		bass.terms.add(new Term("photoshop", 10));
    		bass.terms.add(new Term("right", 12));
    		bass.terms.add(new Term("booty", 13));
    		bass.terms.add(new Term("just", 12));
    		bass.terms.add(new Term("doll", 12));
    		bass.terms.add(new Term("move", 12));
    		bass.terms.add(new Term("yeah", 13));
    		bass.terms.add(new Term("two", 10));
    		bass.terms.add(new Term("top", 12));
    		bass.terms.add(new Term("see", 10));
    		bass.terms.add(new Term("magazines", 10));
    		bass.terms.add(new Term("shake", 12));
    		bass.terms.add(new Term("go", 13));
    		bass.terms.add(new Term("worry", 12));
    		bass.terms.add(new Term("chase", 10));
    		bass.terms.add(new Term("perfect", 12));
    		bass.terms.add(new Term("little", 12));
    		bass.terms.add(new Term("now", 10));
    		bass.terms.add(new Term("raise", 10));
    		bass.terms.add(new Term("working", 10));
    		bass.terms.add(new Term("bottom", 12));
    		bass.terms.add(new Term("come", 10));
    		bass.terms.add(new Term("make", 10));
    		bass.terms.add(new Term("hey", 12));
    		bass.terms.add(new Term("boom", 12));
    		bass.terms.add(new Term("pretty", 10));
    		bass.terms.add(new Term("inch", 12));
    		bass.terms.add(new Term("got", 12));
    		bass.terms.add(new Term("bout", 71));
    		bass.terms.add(new Term("bass", 80));
    		bass.terms.add(new Term("skinny", 10));
    		bass.terms.add(new Term("stick-figure", 12));
    		bass.terms.add(new Term("junk", 10));
    		bass.terms.add(new Term("fat", 10));
    		bass.terms.add(new Term("beauty", 12));
    		bass.terms.add(new Term("silicone", 12));
    		bass.terms.add(new Term("size", 13));
    		
    		
    		// The second question follows the same shape: four answers with the first set to true,
    		// then its terms.
    		sia.answers = Lists.newArrayList();
    		sia.answers.add(new Answer(true,"Sia"));
    		sia.answers.add(new Answer(false,"Zero 7"));
    		sia.answers.add(new Answer(false,"Kate Havnevik"));
    		sia.answers.add(new Answer(false,"Oh Land"));
    		
    		sia.primary_descriptor = "Chandalier";
    		
    		// 36 terms for this question, kept in the order added.
    		sia.terms = Lists.newArrayList();
    		sia.terms.add(new Term("tonight", 80));
    		sia.terms.add(new Term("chandelier", 43));
    		sia.terms.add(new Term("swing", 24));
    		sia.terms.add(new Term("gonna", 43));
    		sia.terms.add(new Term("cause", 38));
    		sia.terms.add(new Term("holding", 66));
    		sia.terms.add(new Term("like", 33));
    		sia.terms.add(new Term("light", 24));
    		sia.terms.add(new Term("exist", 24));
    		sia.terms.add(new Term("eyes", 24));
    		sia.terms.add(new Term("full", 24));
    		sia.terms.add(new Term("2", 61));
    		sia.terms.add(new Term("1", 61));
    		sia.terms.add(new Term("just", 47));
    		sia.terms.add(new Term("dear", 24));
    		sia.terms.add(new Term("life", 24));
    		sia.terms.add(new Term("3", 61));
    		sia.terms.add(new Term("drink", 33));
    		sia.terms.add(new Term("morning", 24));
    		sia.terms.add(new Term("glass", 24));
    		sia.terms.add(new Term("look", 24));
    		sia.terms.add(new Term("keep", 24));
    		sia.terms.add(new Term("open", 24));
    		sia.terms.add(new Term("lose", 15));
    		sia.terms.add(new Term("gotta", 15));
    		sia.terms.add(new Term("comes", 15));
    		sia.terms.add(new Term("push", 15));
    		sia.terms.add(new Term("count", 15));
    		sia.terms.add(new Term("fly", 15));
    		sia.terms.add(new Term("dry", 15));
    		sia.terms.add(new Term("get", 15));
    		sia.terms.add(new Term("tears", 15));
    		sia.terms.add(new Term("shame", 15));
    		sia.terms.add(new Term("feel", 29));
    		sia.terms.add(new Term("back", 15));
    		sia.terms.add(new Term("doorbell", 10));

    		    		    		
    		// Added in this order, so the question built first also comes first in
    		// trial.questions.
    		challenge.trial.questions.add(bass);
    		challenge.trial.questions.add(sia);
    	}else{

    		// The false branch builds two questions with the same structure: empty playlists and
    		// genres, a url, four answers and a term list.
    		Question lotta = new Question();
    		Question paintit = new Question();
    		
    		lotta.id= "00000000-0000-0000-0000-000000000000";
    		paintit.id= "00000000-0000-0000-0000-000000000000";
    		
    		lotta.playlists = Lists.newArrayList();
    		lotta.genres = Lists.newArrayList();
    		
    		paintit.playlists = Lists.newArrayList();
    		paintit.genres = Lists.newArrayList();
    		
    		lotta.urls.itunes = "https://play.google.com/store/music/album?id=Bzbccitbqzhi4i7heerp54ufgji&tid=song-Tmctqnqhyb4r44zbpldootiyzty&hl=en";
    		paintit.urls.itunes = "https://play.google.com/store/music/album?id=Buzub7yrmswkll7t7d7kancjtle&tid=song-Tgyekwg6b4dqwk3xcizsmzwycxi&hl=en";
    		
    		lotta.answers = Lists.newArrayList();
    		lotta.answers.add(new Answer(true,"Led Zeppelin"));
    		lotta.answers.add(new Answer(false,"Cream"));
    		lotta.answers.add(new Answer(false,"Deep Purple"));
    		lotta.answers.add(new Answer(false,"The Doors"));
    		
    		lotta.primary_descriptor = "Ramble On";
    		
    		// 39 terms for this question.
    		lotta.terms = Lists.newArrayList();
    		lotta.terms.add(new Term("babe", 25));
    		lotta.terms.add(new Term("gollum", 10));
    		lotta.terms.add(new Term("depths", 10));
    		lotta.terms.add(new Term("yeah", 22));
    		lotta.terms.add(new Term("everytime", 10));
    		lotta.terms.add(new Term("find", 28));
    		lotta.terms.add(new Term("a-ramble", 16));
    		lotta.terms.add(new Term("queen", 13));
    		lotta.terms.add(new Term("sometimes", 10));
    		lotta.terms.add(new Term("years", 16));
    		lotta.terms.add(new Term("thanks", 10));
    		lotta.terms.add(new Term("now", 19));
    		lotta.terms.add(new Term("day", 13));
    		lotta.terms.add(new Term("dreams", 13));
    		lotta.terms.add(new Term("ramblin'", 10));
    		lotta.terms.add(new Term("song", 16));
    		lotta.terms.add(new Term("gonna", 16));
    		lotta.terms.add(new Term("world", 16));
    		lotta.terms.add(new Term("know", 10));
    		lotta.terms.add(new Term("round", 13));
    		lotta.terms.add(new Term("girl", 16));
    		lotta.terms.add(new Term("keep", 39));
    		lotta.terms.add(new Term("times", 10));
    		lotta.terms.add(new Term("time", 33));
    		lotta.terms.add(new Term("drank", 10));
    		lotta.terms.add(new Term("goodbye", 10));
    		lotta.terms.add(new Term("tale", 10));
    		lotta.terms.add(new Term("autumn", 10));
    		lotta.terms.add(new Term("feelin'", 10));
    		lotta.terms.add(new Term("darkest", 10));
    		lotta.terms.add(new Term("ten", 13));
    		lotta.terms.add(new Term("obliged", 10));
    		lotta.terms.add(new Term("got", 16));
    		lotta.terms.add(new Term("sing", 22));
    		lotta.terms.add(new Term("yeah-yeah", 25));
    		lotta.terms.add(new Term("health", 10));
    		lotta.terms.add(new Term("pleasant", 10));
    		lotta.terms.add(new Term("magic", 10));
    		lotta.terms.add(new Term("goin'", 13));
			
    		// Here the descriptor is set before the answers; as these are separate field writes,
    		// the order makes no difference.
    		paintit.primary_descriptor = "Start Me Up";
    		
    		paintit.answers = Lists.newArrayList();
    		paintit.answers.add(new Answer(true,"The Rolling Stones"));
    		paintit.answers.add(new Answer(false,"Led Zeppelin"));
    		paintit.answers.add(new Answer(false,"Aerosmith"));
    		paintit.answers.add(new Answer(false,"The Doors"));
    		
    		// 40 entries, the longest term list of the four questions.
    		paintit.terms = Lists.newArrayList();
    		
    		paintit.terms.add(new Term("cry", 42));
    		paintit.terms.add(new Term("mean", 21));
    		paintit.terms.add(new Term("grown", 42));
    		paintit.terms.add(new Term("man", 49));
    		paintit.terms.add(new Term("never", 80));
    		paintit.terms.add(new Term("stop", 49));
    		paintit.terms.add(new Term("slide", 35));
    		paintit.terms.add(new Term("make", 49));
    		paintit.terms.add(new Term("got", 28));
    		paintit.terms.add(new Term("start", 45));
    		paintit.terms.add(new Term("ride", 14));
    		paintit.terms.add(new Term("like", 14));
    		paintit.terms.add(new Term("dead", 14));
    		paintit.terms.add(new Term("love", 10));
    		paintit.terms.add(new Term("just", 10));
    		paintit.terms.add(new Term("gasoline", 10));
    		paintit.terms.add(new Term("walk", 10));
    		paintit.terms.add(new Term("hands", 10));
    		paintit.terms.add(new Term("give", 14));
    		paintit.terms.add(new Term("dilate", 10));
    		paintit.terms.add(new Term("machine", 14));
    		paintit.terms.add(new Term("lips", 10));
    		paintit.terms.add(new Term("blow", 10));
    		paintit.terms.add(new Term("spread", 10));
    		paintit.terms.add(new Term("come", 14));
    		paintit.terms.add(new Term("eyes", 10));
    		paintit.terms.add(new Term("rough", 10));
    		paintit.terms.add(new Term("greasy", 10));
    		paintit.terms.add(new Term("gonna", 10));
    		paintit.terms.add(new Term("riders", 10));
    		paintit.terms.add(new Term("tough", 10));
    		paintit.terms.add(new Term("starter", 10));
    		paintit.terms.add(new Term("oil", 10));
    		paintit.terms.add(new Term("baby", 10));
    		paintit.terms.add(new Term("places", 10));
    		paintit.terms.add(new Term("ticking", 10));
    		paintit.terms.add(new Term("running", 10));
    		paintit.terms.add(new Term("hot", 10));
    		paintit.terms.add(new Term("compete", 10));
    		paintit.terms.add(new Term("smooth", 10));
    		
    		// Same order rule as the other branch: the question built first comes first in
    		// trial.questions.
    		challenge.trial.questions.add(lotta);
    		challenge.trial.questions.add(paintit);    		
    	}
		// Either branch returns a challenge with exactly two questions.
		return challenge;
    }
    
   
}
