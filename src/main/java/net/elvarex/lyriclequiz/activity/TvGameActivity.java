package net.elvarex.lyriclequiz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.common.base.Function;
import com.google.common.base.Objects;
import com.google.common.collect.Ordering;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.elvarex.common.application.ElvarexApplication;
import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Playlist;
import net.elvarex.common.dto.Question;
import net.elvarex.common.dto.RemoteClient;
import net.elvarex.common.dto.RemoteService;
import net.elvarex.common.dto.Term;
import net.elvarex.common.dto.Trial;
import net.elvarex.common.dto.TvRound;
import net.elvarex.common.dto.api.PostPlaylist;
import net.elvarex.common.dto.api.PostQuestion;
import net.elvarex.common.helper.GoogleApiHelper;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.GameJoined;
import net.elvarex.lyriclequiz.fragment.TvGameGameFragment;
import net.elvarex.lyriclequiz.fragment.TvGameInterstitialFragment;
import net.elvarex.lyriclequiz.fragment.TvGameLaunchFragment;
import net.elvarex.lyriclequiz.fragment.TvGamePlaylistFragment;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * {@link AppCompatActivity} that handles Android TV
 */
public class TvGameActivity extends AppCompatActivity
        implements
        GoogleApiHelper.GoogleApiHelperCallbacks,
        GoogleApiHelper.ConnectionCallbacks,
        GoogleApiHelper.MessageCallbacks,
        TvGamePlaylistFragment.OnFragmentInteractionListener,
        TvGameGameFragment.OnFragmentInteractionListener,
        TvGameInterstitialFragment.OnFragmentInteractionListener {

    /**
     * Debugging
     */
    private static final String TAG = TvGameActivity.class.getSimpleName();

    /**
     * Remote service helper
     */
    private GoogleApiHelper mGoogleApiHelper;

    /**
     * Handler object
     */
    private Handler mHandler = new Handler();

    /**
     * Controls how long to show the host message before showing the playlists
     */
    private static final long HOST_MSG_DELAY_MILLIS = 2000;

    /**
     * Shows the playlists after the host message; non-null while it is still to run
     */
    private Runnable mShowPlaylists;

    /**
     * The argument key for connecting to a host
     */
    public static final String ARG_ENDPOINT_ID = "ARG_ENDPOINT_ID";

    /**
     * The client id of the remote service
     */
    private String mConnectedEndpointId;

    /**
     * The remote service we are connected to
     */
    private RemoteService mConnectedRemoteService;

    /**
     * Gets whether we are the host of a game
     */
    private boolean mIsHost;

    /**
     * Tag for the interstitial fragment
     */
    private static final String INTERSTITALFRAGMENTTAG = "INTERSTITALFRAGMENT";

    /**
     * Tag for the game fragment
     */
    private static final String GAMEFRAGMENTTAG = "GAMEFRAGMENT";

    /**
     * Tag for the loading fragment
     */
    private static final String LOADINGFRAGMENTTAG = "LOADINGFRAGMENTTAG";

    /**
     * Controls how long certain messages last in milliseconds.
     */
    private static final long MESSAGE_DURATION_MILLIS = 3000;

    /**
     * Controls how many word cloud terms to allow.
     */
    static final int MAX_NUM_WORD_CLOUD_TERMS = 50;

    /**
     * Gets the current playlist we are playing
     */
    private Playlist mCurrentPlaylist;

    /**
     * Gets the current round we are on
     */
    private TvRound mCurrentRound;

    /**
     * The string resource of the requested powerup
     */
    private int mPowerup = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_game);

        // Get local pointer to the GoogleApiHelper
        mGoogleApiHelper =
                ((ElvarexApplication) getApplication()).getComponent().getGoogleApiHelper();
        if (mGoogleApiHelper != null) {
            mGoogleApiHelper.registerGoogleApiHelperCallbacks(this);
            mGoogleApiHelper.registerConnectionCallbacks(this);
            mGoogleApiHelper.registerMessageCallbacks(this);
        }

        // Show our loading fragment
        if (savedInstanceState == null) {
            // Only on a fresh start. After recreation the fragment manager restores whatever
            // fragment was showing.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tv_game_main_container, new TvGameLaunchFragment(),
                            LOADINGFRAGMENTTAG).commit();
        }

        // Get the endpoint we are trying to connect to
        mConnectedEndpointId = getIntent().getStringExtra(ARG_ENDPOINT_ID);
        // Without the endpoint extra, or when the endpoint is no longer available, control falls
        // through to the failure message below.
        if (mConnectedEndpointId != null) {
            // Try to get the RemoteService object from the id
            RemoteService remoteService =
                    mGoogleApiHelper.findAvailableRemoteService(mConnectedEndpointId);
            if (remoteService != null) {
                // Try to connect to the remote service
                mGoogleApiHelper.sendConnectionRequest(remoteService, CurrentPlayer.get().username);
                // Returning here keeps the failure message from replacing the loading screen while
                // the request is pending.
                return;
            }
        }

        // Connection failed
        displayLoadingFragmentMessage(R.string.common_join_game_fail);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The playlists held back by onStop show after the host message's full delay.
        if (mShowPlaylists != null) {
            mHandler.postDelayed(mShowPlaylists, HOST_MSG_DELAY_MILLIS);
        }
        // This registers again here because onStop unregisters every callback. Messages are only
        // delivered between onStart and onStop.
        if (mGoogleApiHelper != null) {
            mGoogleApiHelper.registerGoogleApiHelperCallbacks(this);
            mGoogleApiHelper.registerConnectionCallbacks(this);
            mGoogleApiHelper.registerMessageCallbacks(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The fragments can't change once the state is saved, so the playlists wait for onStart.
        if (mShowPlaylists != null) {
            mHandler.removeCallbacks(mShowPlaylists);
        }
        if (mGoogleApiHelper != null) {
            mGoogleApiHelper.unregisterGoogleApiHelperCallbacks(this);
            mGoogleApiHelper.unregisterConnectionCallbacks(this);
            mGoogleApiHelper.unregisterMessageCallbacks(this);
            // Disconnect from all Android Devices
            if (mGoogleApiHelper.isConnected() && mConnectedRemoteService != null) {
                // Leaving the foreground ends the session with every endpoint. The remote service
                // is cleared so later sends are skipped until a new connection succeeds.
                mGoogleApiHelper.stopAllEndpoints();
                // Set the host to null
                mConnectedRemoteService = null;
                // Invalidate the action bar menu
                supportInvalidateOptionsMenu();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This connects only when the helper is neither connected nor already connecting, so
        // resuming does not start a second attempt.
        if (mGoogleApiHelper != null && !mGoogleApiHelper.isConnected()
                && !mGoogleApiHelper.isConnecting()) {
            mGoogleApiHelper.connectNearbyApi();
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.common_leave_game_title))
                .setMessage(getString(R.string.common_leave_game_message))
                .setPositiveButton(getString(R.string.common_button_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishing leads to onStop, which disconnects from the endpoints.
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.common_button_no), null)
                .show();
    }


    @Override
    public void onConnected(Bundle connectionHint) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onDebugLog(final String message) {

    }

    @Override
    public void onConnectionRequestResponse(final RemoteClient remoteClient,
                                            final Status status, final byte[] payload) {
        // Already being connected to the endpoint counts as success, so a repeated request does
        // not end the activity.
        if (!status.isSuccess() && status.getStatusCode() != ConnectionsStatusCodes
                .STATUS_ALREADY_CONNECTED_TO_ENDPOINT) {
            Toast.makeText(this, R.string.common_connection_failed, Toast.LENGTH_SHORT).show();
            // A failed connection leaves nothing to show, so the activity closes.
            finish();
        } else {
            Toast.makeText(this, R.string.common_connection_success, Toast.LENGTH_SHORT).show();
            supportInvalidateOptionsMenu();
            // If we can, set the host
            if (remoteClient instanceof RemoteService) {
                mConnectedRemoteService = (RemoteService) remoteClient;
            }
        }
    }

    @Override
    public void onAcceptConnectionRequestResult(final RemoteClient remoteClient,
                                                final Status status, final byte[] payload) {

    }

    @Override
    public void onRejectConnectionRequestResult(final RemoteClient remoteClient,
                                                final Status status, final byte[] payload) {

    }

    @Override
    public void onMessageReceived(final RemoteClient remoteClient,
                                  final String msg,
                                  final boolean isReliable) {
        // Cast message to a JSON object
        Gson gson = new Gson();
        // msg must be a JSON object, or Gson throws. Keys are tested in the order join,
        // game_state, round, pu, so a message carrying several is handled only by the first match.
        // Messages with none of these keys are ignored.
        JsonObject msgObj = gson.fromJson(msg, JsonObject.class);
        // If this is a join game success
        if (msgObj.has("join")) {
            processJoin(msgObj);
        }
        // If this is a game state message
        else if (msgObj.has("game_state")) {
            processGameState(msgObj);
        }
        // If this is a new round message
        else if (msgObj.has("round")) {
            processRound(msgObj);
        }
        // If this is a power-up message
        else if (msgObj.has("pu")) {
            processPowerUp(msgObj);
        }
    }

    @Override
    public void onEndpointDisconnected(final RemoteClient remoteClient) {
        // Invalidate the action bar menu
        supportInvalidateOptionsMenu();
        // Display a message for client disconnection
        Toast.makeText(this, R.string.common_connection_lost, Toast.LENGTH_SHORT).show();
        // If we are connected to this client, invalidate it
        if (Objects.equal(remoteClient, mConnectedRemoteService)) {
            mConnectedRemoteService = null;
        }
        // If the host disconnects, just finish the activity
        finish();
    }

    @Override
    public void onUpdateViewVisibility(int visibility) {

    }

    /**
     * Processes a powerup message from JSON
     *
     * @param msgObj The JSON object
     */
    private void processPowerUp(JsonObject msgObj) {
        // Get the powerup
        String pu = msgObj.get("pu").getAsString();
        // "recind_last" and any unrecognised name leave mPowerup unchanged. Names are compared
        // without regard to case.
        if (!pu.equalsIgnoreCase("recind_last")) {
            if (pu.equalsIgnoreCase("speed clock")) {
                mPowerup = R.string.tv_powerup_speed;
            } else if (pu.equalsIgnoreCase("scramble choices")) {
                mPowerup = R.string.tv_powerup_scramble;
            } else if (pu.equalsIgnoreCase("double choices")) {
                mPowerup = R.string.tv_powerup_double;
            }
        }
    }

    /**
     * Processes a round message from JSON
     *
     * @param msgObj The JSON object
     */
    private void processRound(JsonObject msgObj) {
        Gson gson = new Gson();
        mCurrentRound = gson.fromJson(msgObj.get("round"), TvRound.class);
        // Each new round starts with no powerup. A powerup message received before "start" is then
        // handed to the game fragment for that round only.
        mPowerup = 0;
        displayInterstitialFragment();
    }

    /**
     * Processes a game state message from JSON
     *
     * @param msgObj The JSON object
     */
    private void processGameState(JsonObject msgObj) {
        Gson gson = new Gson();
        // Get the status
        String status = msgObj.get("game_state").getAsString();
        if (status.equalsIgnoreCase("launching")) {
            // Update the current playlist
            if (msgObj.has("playlist")) {
                mCurrentPlaylist = gson.fromJson(msgObj.get("playlist"), Playlist.class);
            }
            // Display a count down timer
            displayLoadingFragmentTimer(R.string.common_game_starting, MESSAGE_DURATION_MILLIS);
        }
        // The game has started
        else if (status.equalsIgnoreCase("start")) {
            // Display the game fragment
            displayGameFragment();
        }
        // The game is over
        else if (status.equalsIgnoreCase("over")) {
            // Go back to the home view after the game is over
            Intent homeScreen = new Intent(TvGameActivity.this, MainActivity.class);
            // Flag that we do not want any activities after MainActivity to be in backstack
            homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Start the activity
            startActivity(homeScreen);
        }
    }

    /**
     * Processes a join message from JSON
     *
     * @param msgObj The JSON object
     */
    private void processJoin(JsonObject msgObj) {
        Gson gson = new Gson();
        GameJoined joined = gson.fromJson(msgObj.get("join"), GameJoined.class);
        // On failure only a toast is shown; the loading screen keeps its current message.
        if (joined.mSuccess) {
            // Update the host state
            mIsHost = joined.mHost;
            // If we are being asked to be a host, show the playlist selection after a delay
            if (mIsHost) {
                Toast.makeText(TvGameActivity.this, getString(R.string.host_game_success), Toast
                        .LENGTH_SHORT).show();
                displayLoadingFragmentMessage(R.string.congrats_youre_host);
                // The host message stays up for HOST_MSG_DELAY_MILLIS (2 s) before the playlist
                // picker replaces it.
                mShowPlaylists = new Runnable() {
                    @Override
                    public void run() {
                        mShowPlaylists = null;
                        displayPlaylistFragment();
                    }
                };
                mHandler.postDelayed(mShowPlaylists, HOST_MSG_DELAY_MILLIS);
            }
            // If we have joined an already running game!
            else {
                Toast.makeText(TvGameActivity.this,
                        getString(R.string.common_join_game_success),
                        Toast.LENGTH_SHORT).show();
                displayLoadingFragmentMessage(R.string.common_get_ready_to_play);
            }
        }
        // If we failed to be accepted into a game, show a message
        else {
            Toast.makeText(TvGameActivity.this,
                    getString(R.string.common_join_game_fail),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the current fragment container (if possible) with the {@link
     * TvGameLaunchFragment}
     *
     * @param msgResId The resource ID for the message to display
     */
    private void displayLoadingFragmentMessage(@StringRes int msgResId) {
        // If the loading fragment doesnt exist, replace the container
        TvGameLaunchFragment loadingFragment = (TvGameLaunchFragment) getSupportFragmentManager()
                .findFragmentByTag(LOADINGFRAGMENTTAG);
        // Only the fragment added in onCreate carries LOADINGFRAGMENTTAG. The replacement below is
        // committed without a tag, so once the original is replaced, every later call builds a new
        // fragment instead of updating one.
        if (loadingFragment == null) {
            loadingFragment = TvGameLaunchFragment.newInstance(msgResId);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.tv_game_main_container, loadingFragment)
                    .commit();
        } else {
            loadingFragment.setMessageResId(msgResId);
        }
    }

    /**
     * Replaces the current fragment container (if possible) with the {@link
     * TvGameLaunchFragment}
     *
     * @param msgResId  The resource ID for the message to display
     * @param numMillis The number of milliseconds to display
     */
    private void displayLoadingFragmentTimer(@StringRes int msgResId, long numMillis) {
        // If the loading fragment doesnt exist, replace the container
        TvGameLaunchFragment loadingFragment = (TvGameLaunchFragment) getSupportFragmentManager()
                .findFragmentByTag(LOADINGFRAGMENTTAG);
        // Same lookup as displayLoadingFragmentMessage. An existing loading fragment keeps its
        // message and only restarts its countdown; msgResId is used only when a new fragment is
        // built.
        if (loadingFragment == null) {
            loadingFragment = TvGameLaunchFragment.newInstance(msgResId, numMillis);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.tv_game_main_container, loadingFragment)
                    .commit();
        } else {
            loadingFragment.displayCountDownTimer(numMillis);
        }
    }

    /**
     * Replaces the current fragment container (if possible) with the {@link
     * TvGamePlaylistFragment}
     */
    private void displayPlaylistFragment() {
        // Load the TvGamePlaylistFragment
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.tv_game_main_container, TvGamePlaylistFragment.newInstance())
                .commit();
    }

    /**
     * Replaces the current fragment container (if possible) with the {@link
     * TvGameInterstitialFragment}
     */
    private void displayInterstitialFragment() {
        // Load the TvGameInterstitialFragment
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.tv_game_main_container,
                        TvGameInterstitialFragment.newInstance(mCurrentPlaylist,
                                mCurrentRound.mNumber,
                                5000L),
                        INTERSTITALFRAGMENTTAG)
                .commit();
    }

    /**
     * Replaces the current fragment container (if possible) with the {@link TvGameGameFragment}
     */
    private void displayGameFragment() {
        // Load the TvGameGameFragment
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.tv_game_main_container,
                        TvGameGameFragment.newInstance(mCurrentRound, mPowerup),
                        GAMEFRAGMENTTAG)
                .commit();
    }

    @Override
    public void onPlaylistSelected(String id) {
        // Selections made while no remote service is connected are ignored.
        if (mConnectedRemoteService != null) {
            // Get the playlist object
            final Playlist playlist = CurrentPlaylists.get(id);
            ApiProvider.getTrial(this.getApplicationContext(),
                    // Listener
                    new Response.Listener<Trial>() {
                        @Override
                        public void onResponse(Trial trial) {
                            // Send the playlist data to the client
                            Gson gson = new Gson();
                            // The playlist goes out before any question, so the client receives it
                            // first on the same connection.
                            mGoogleApiHelper.sendMessage(mConnectedRemoteService,
                                    gson.toJson(new PostPlaylist(playlist)));
                            for (Question question : trial.questions) {
                                // But not the license, URLs, genres or playlists!
                                question.license = null;
                                question.urls = null;
                                question.genres = null;
                                question.playlists = null;

                                // Select only the high weighted words
                                if (question.terms.size() > MAX_NUM_WORD_CLOUD_TERMS) {
                                    Ordering<Term> termWeightOrdering = Ordering
                                            .natural()
                                            .nullsFirst()
                                            .onResultOf(
                                                    new Function<Term, Integer>() {
                                                        @Override
                                                        @Nullable
                                                        public Integer apply(@Nullable Term input) {
                                                            // A null term maps to a null weight so nullsFirst
                                                            // can place it below every real weight.
                                                            return input == null ? null : Integer.valueOf(input.weight);
                                                        }
                                                    });
                                    // greatestOf keeps the MAX_NUM_WORD_CLOUD_TERMS (50) heaviest
                                    // terms, sorted heaviest first. Example: 80 terms become the
                                    // 50 largest weights. Because nulls sort first, null terms
                                    // rank lowest and are the first dropped. terms must be
                                    // non-null.
                                    question.terms = termWeightOrdering
                                            .greatestOf(question.terms, MAX_NUM_WORD_CLOUD_TERMS);
                                }
                                // Trim down to four answers, keeping a correct first answer
                                while (question.answers.size() > 4) {
                                    if (question.answers.get(0).is_correct) {
                                        question.answers.remove(1);
                                    } else {
                                        question.answers.remove(0);
                                    }
                                }
                                // Send the question to the client
                                mGoogleApiHelper.sendMessage(mConnectedRemoteService,
                                        gson.toJson(new PostQuestion(question)));
                            }
                            // Display a message
                            displayLoadingFragmentMessage(R.string.common_get_ready_to_play);
                        }
                    },
                    // Error
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error nothing is sent to the client and the loading screen is not
                            // updated.
                            Toast.makeText(TvGameActivity.this, "Error fetching game data!", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "Error fetching game data: " + error.getMessage());
                        }
                    },
                    // Playlist
                    playlist.id
            );
        }
    }

    @Override
    public void onScoreUpdated(int newScore) {
        if (mConnectedRemoteService != null) {
            // Create the message
            StringBuilder sb = new StringBuilder();
            // The message is built by hand as {"score":N}, for example {"score":120}.
            sb.append("{\"score\":");
            sb.append(newScore);
            sb.append("}");
            // Send the message
            mGoogleApiHelper.sendMessage(mConnectedRemoteService,
                    sb.toString());
        }
    }

    @Override
    public void onPowerUpClicked(@StringRes int powerup) {
        if (mConnectedRemoteService != null) {
            // Send the message
            mGoogleApiHelper.sendMessage(mConnectedRemoteService,
                    "{\"pu\":\"" + getString(powerup) + "\"}");
        }
    }
}
