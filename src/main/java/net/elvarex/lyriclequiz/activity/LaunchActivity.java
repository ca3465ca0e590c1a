/*
 * Runs the start-up screen. onCreate binds the views, registers the push receivers, starts push
 * and offer SDKs, then calls setup, which either shows a retry-connection state or, with a
 * network, sizes the logo, starts billing setup, prepares Facebook login and branches on whether
 * the tutorial was seen. A first launch gives the player one of each power-up and opens the
 * tutorial; later launches load the device record, then the saved player, and either open the main
 * screen or show the guest and Facebook sign-in controls. Both sign-in routes end in createUser,
 * which refreshes the cached data and calls goPlay. mExiting decides whether onStop pauses the
 * music.
 */
package net.elvarex.lyriclequiz.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.android.vending.util.IabHelper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;
import com.trialpay.android.Trialpay;

import java.util.UUID;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.UpdateManager;
import net.elvarex.common.dto.Consumables;
import net.elvarex.common.dto.Device;
import net.elvarex.common.dto.Player;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.helpers.Avatars;
import net.elvarex.lyriclequiz.helpers.FacebookHelper;
import net.elvarex.lyriclequiz.helpers.FlurryEvents;
import net.elvarex.lyriclequiz.helpers.GooglePlayHelper;
import net.elvarex.lyriclequiz.helpers.Network;
import net.elvarex.lyriclequiz.module.ActivityModule;
import net.elvarex.lyriclequiz.module.ApplicationComponent;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentFriends;
import net.elvarex.lyriclequiz.module.CurrentHardware;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.lyriclequiz.module.CurrentSettings;
import net.elvarex.lyriclequiz.module.DaggerIabComponent;
import net.elvarex.lyriclequiz.module.Sound;

public class LaunchActivity extends Activity {

    @Bind(R.id.tutorial_button)
    Button mTutorialButton;

    @Bind(R.id.play_now_button)
    Button mPlayNowButton;

    @Bind(R.id.player_input_group)
    LinearLayout mPlayerInputGroup;

    @Bind(R.id.facebook_input_group)
    LinearLayout mFacebookInputGroup;

    @Bind(R.id.retry_button)
    Button mRetryButton;

    @Bind(R.id.retry_connection_button)
    Button mRetryConnectionButton;

    @Bind(R.id.player_name_input)
    EditText mPlayerNameInput;

    @Bind(R.id.launch_status_label)
    TextView mStatusLabel;

    @Bind(R.id.launch_musixmatch_logo)
    ImageView mMusixmatchLogo;

    /**
     * Picked once, when the activity is constructed, and passed as the avatar to every createUser
     * call made by this instance.
     */
    private int newAvatar = Avatars.get();
    private Sound mSoundHelper;
    /**
     * True means onStop pauses the music; goPlay and the first-launch tutorial path set it false
     * so the music is left playing after this screen is covered.
     */
    private boolean mExiting = true;
    /**
     * Filled in onCreate from the push manager and handed to CurrentHardware.hydrate in
     * initHardware; stays null if onStartup throws before registration.
     */
    private String pushToken = null;
    /**
     * Follows the name field: onTextChanged sets it to the typed text, or back to "Player" when
     * the field is emptied.
     */
    private String mCurrName = "Player";
    private int mCurrAvatar = 1;
    private String mCurrAvatarURL = null;
    private String mFBID = null;
    /**
     * Created in setup; onActivityResult forwards results to it so the Facebook login result
     * reaches the callback registered with LoginManager.
     */
    private CallbackManager callbackManager;
    private ProfileTracker mProfileTracker;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Set while the push receivers are registered, so onResume right after onCreate doesn't
     * register them a second time.
     */
    private boolean mReceiversRegistered = false;

    private static final String HOCKEY_APP_ID = "YOUR_HOCKEY_APP_ID";

    private static final String TAG = LaunchActivity.class.getSimpleName();

    /**
     * Open musixmatch url in a web browser
     */
    private void launch(String url) {
        if (null != url) {
            String s = (url.indexOf("http") == -1) ? "http://" + url : url;

            // Log a Flurry event
            FlurryEvents.postEvent(FlurryEvents.MUSIXMATCH, "viewed");

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(s));
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch);

        ButterKnife.bind(this);

        registerReceivers();

        // Call the push notification code
        PushManager pushManager = PushManager.getInstance(this);
        // A failing onStartup is swallowed, so the activity goes on without push; registration
        // below is still attempted.
        try {
            pushManager.onStartup(this);
        } catch ( Exception e) {
            //push notifications are not available or AndroidManifest.xml is not configured properly
        }

        //Register for push notifications
        if ( null != pushManager ) {
            pushManager.registerForPushNotifications();
            pushToken = PushManager.getPushToken(this);
            // Handles an event extra carried by the launching intent, then strips that extra from
            // the activity's intent so it is not handled again.
            checkMessage(getIntent());
        }

        // Also init trial pay
        Trialpay.initApp(this, getString(R.string.trialpay_app_id));

        // Do the setup
        setup();
    }

    /**
     * Also re-run by the retry-connection button, so it must tolerate repeats: it re-creates the
     * callback manager and swaps an earlier token tracker for a new one. Without a network it only
     * changes the status label and shows the retry button.
     */
    private void setup() {
        // If we have an internet connection
        if (Network.isNetworkConnected(this)) {
            // Get our application
            ApplicationComponent appComp = ((ElvarexApplication) getApplication()).getComponent();

            // Get our sound helper
            mSoundHelper = appComp.getSoundHelper();

            // Reset exiting
            mExiting = true;

            // Get display metrics
            WindowManager wm = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);

            // Compute height and width based on the screen width
            int w = (int) Math.round(screenSize.x * 0.80);
            // w is 80% of the screen width, rounded; h keeps the logo at 0.204 of w. A
            // 1080-pixel-wide screen gives w = 864 and h = round(176.256) = 176.
            int h = Math.round(w * 0.204f);

            // Update the launch logo height and width
            mMusixmatchLogo.getLayoutParams().height = h;
            mMusixmatchLogo.getLayoutParams().width = w;

            // Changing the layout params alone does not re-measure the view; requestLayout makes
            // the new size take effect.
            mMusixmatchLogo.requestLayout();

            mMusixmatchLogo.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launch(getString(R.string.musixmatch_url));
                        }
                    }
            );

            final IabHelper iabHelper = appComp.getIabHelper();

            IabHelper.OnIabSetupFinishedListener setupListener;
            // At the startup we need to load the billing information from Google Play
            if (!iabHelper.isSetupDone()) {
                Log.d(TAG, "onCreate: Starting IAB helper setup.");

                // The setup-finished listener comes from a component built from the application
                // component plus an ActivityModule for this activity; startSetup is skipped once
                // the shared helper reports setup done.
                setupListener = DaggerIabComponent.builder()
                        .applicationComponent(appComp)
                        .activityModule(new ActivityModule(this))
                        .build()
                        .getIabSetupFinishedListener();

                iabHelper.startSetup(setupListener);
            }

            // Load our settings
            CurrentSettings.hydrate(this);

            // The player name is entered as a person name
            mPlayerNameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

            // A new manager on every setup run; the login callback below is registered against
            // this instance.
            callbackManager = CallbackManager.Factory.create();

            // Set up the TokenTracker; one from an earlier setup stops tracking
            if (null != accessTokenTracker) {
                accessTokenTracker.stopTracking();
            }
            // Any token change, including a refresh, goes through update_fb_token, which ignores a
            // null token.
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                    update_fb_token(currentAccessToken);
                }
            };

            // Success path, in order: associate the Facebook id, wait for the profile to create
            // the user, store the token, then load the friend list.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            String fb_id = loginResult.getAccessToken().getUserId();
                            // Associate FB user at first
                            CurrentSettings.associateFacebook(fb_id, LaunchActivity.this);

                            // Setup our profiler
                            mProfileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(Profile old_profile, Profile profile) {
                                    if (null != profile) {
                                        // Update the UI
                                        mPlayerNameInput.setText(profile.getName());

                                        // Get the user ID
                                        String UserId = getSavedUserId();

                                        // If we don't have a user ID, create one
                                        if (null == UserId || UserId.length() == 0) {
                                            UserId = UUID.randomUUID().toString();
                                        }

                                        // Creates the player with the Facebook name, a 180 by 180
                                        // profile picture URL and the Facebook id, reusing the
                                        // saved user id when one exists.
                                        createUser(UserId,
                                                profile.getName(),
                                                profile.getProfilePictureUri(180, 180).toString(),
                                                profile.getId());
                                    }

                                    // No need to track anymore
                                    mProfileTracker.stopTracking();
                                }
                            };

                            // Start tracking our profile
                            mProfileTracker.startTracking();

                            // Update the Facebook token
                            CurrentSettings.setFacebookToken(loginResult.getAccessToken(),
                                    LaunchActivity.this);

                            // Friend loading starts right after the token is stored and does not
                            // wait for the profile tracker or user creation.
                            FacebookHelper fbHelper = new FacebookHelper(LaunchActivity.this);

                            // Get the list of Facebook friends associated with us
                            fbHelper.loadFacebookFriendList(loginResult.getAccessToken());
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling only shows a toast; the sign-in controls stay visible for
                            // another try.
                            Toast.makeText(getApplicationContext(),
                                    R.string.error_logging_in,
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            // The toast shows the SDK's own error message text.
                            Toast.makeText(getApplicationContext(),
                                    exception.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });


            LoginButton loginButton = (LoginButton) findViewById(R.id.launch_fb_login);
            // Ask for user friends for friend management
            loginButton.setReadPermissions("user_friends");

            // Check if the game tutorial has been shown
            SharedPreferences prefs = getPrefs();
            // The flag defaults to false, so a fresh install takes the tutorial branch; this class
            // only reads the flag and never writes it.
            if (!prefs.getBoolean(getString(R.string.pref_game_tutorial_shown), false)) {

                // Set first launch state
                Player firstRunPlayer = new Player();
                // The first-run player lives only in CurrentPlayer with one each of the three
                // power-ups; no user is created or loaded on this path.
                firstRunPlayer.consumables = new Consumables();
                firstRunPlayer.consumables.pu_half_choices = 1;
                firstRunPlayer.consumables.pu_instant_cloud = 1;
                firstRunPlayer.consumables.pu_stop_clock = 1;

                // Set the current player
                CurrentPlayer.set(firstRunPlayer);

                // Go to tutorial to start with
                mExiting = false;
                Intent tutorialScreen = new Intent(LaunchActivity.this, TutorialPlaylistsActivity.class);
                startActivity(tutorialScreen);
            } else {
                // Returning players hear the short theme, then the device record and the saved
                // player are loaded.
                mSoundHelper.playResource(R.raw.lyriclethemesongshort);

                // Get the hardware info
                initHardware();
            }

            //Check for latest app updates from HockeyApp
            checkForUpdates();

        } else {
            // No network connection
            mStatusLabel.setText(R.string.error_connection_failed);

            // Show the retry connection button
            mRetryConnectionButton.setVisibility(View.VISIBLE);

            // The listener is replaced on each failed run; a click re-runs the whole setup,
            // including the tutorial check and the theme on success.
            mRetryConnectionButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mStatusLabel.setText(R.string.retrying_connection);

                            // Retry setup
                            setup();
                        }
                    });

            // Show a toast
            Toast.makeText(getApplicationContext(), R.string.error_connecting_internet, Toast.LENGTH_SHORT).show();
        }
    }

    // Called when the Facebook access token changes
    private void update_fb_token(AccessToken accessToken) {
        // A null token, as the tracker reports after log-out, leaves the stored token unchanged.
        if (accessToken != null) {
            // Update the access token
            CurrentSettings.setFacebookToken(accessToken, this);
        }
    }

    /**
     * Initialize the hardware if we haven't got one already
     */
    private void initHardware() {
        // When hydrate returns true the user lookup starts at once; otherwise it waits for a
        // successful listener response. A server-issued anonymous user id is stored before that
        // lookup. A failed response shows a toast and the retry button.
        if (CurrentHardware.hydrate(this, pushToken, new CurrentHardware.Listener() {
            @Override
            public void onResponse(Device response, boolean success) {
                if (success) {
                    // The stored player id is replaced only when the server response carries an
                    // anonymous id; otherwise the saved id is kept for the lookup.
                    if (null != response.anonymousUserId) {
                        CurrentPlayer.setUserId(response.anonymousUserId, null, LaunchActivity.this);
                    }

                    getSavedUser();
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.error_connecting_server,
                            Toast.LENGTH_SHORT).show();
                    // The retry button hides itself and calls initHardware again.
                    mRetryButton.setVisibility(View.VISIBLE);
                }
            }
        })) {
            getSavedUser();
        }
    }

    /**
     * Create a user
     *
     * @param userId     to create
     * @param name       name of the player
     * @param avatar_url avatar picture URL, such as the facebook profile picture URL
     * @param FBID       facebook player id
     */
    private void createUser(String userId, String name, String avatar_url, String FBID) {
        // The guest route passes null for the avatar URL and the Facebook id. On success goPlay
        // runs right after updateCaches starts the four refreshes, without waiting on their
        // listeners. On failure only a toast appears, so Play Now can be pressed again.
        CurrentPlayer.create(this, new CurrentPlayer.Listener() {
                    @Override
                    public void onResponse(Player player, boolean success) {
                        // Try to get the user
                        if (success) {
                            // Show a welcome toast
                            Toast.makeText(getApplicationContext(),
                                    "Welcome " + player.username,
                                    Toast.LENGTH_SHORT).show();

                            // Grab all user caches
                            updateCaches();

                            // Proceed to the next page
                            goPlay();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    R.string.error_creating_user,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, userId,
                name, newAvatar, avatar_url, FBID);
    }

    /**
     * A false return from hydrate shows the sign-in controls at once without waiting on the
     * listener. From the listener, success opens the main screen, a failure that still yields a
     * player shows sign-in, and a failure with no player shows a toast and the retry button.
     */
    private void getSavedUser() {

        if (!CurrentPlayer.hydrate(this, new CurrentPlayer.Listener() {
            @Override
            public void onResponse(Player player, boolean success) {
                if (success) {
                    // update status label
                    mStatusLabel.setText("Welcome back " + player.username);

                    // update with latest caches
                    updateCaches();

                    goPlay();
                } else if (null != player) {
                    showSignIn();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.error_logging_in, Toast.LENGTH_SHORT).show();
                    mRetryButton.setVisibility(View.VISIBLE);
                }
            }
        })) {
            // Ask the player to sign in
            showSignIn();
        }
    }

    @Override
    protected void onPause() {
        // The update check from setup and both push receivers are dropped while paused; onResume
        // re-registers the receivers and crash reporting, but only setup registers the update
        // check.
        super.onPause();
        UpdateManager.unregister();
        unregisterReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Crash reports are checked on every resume and, per MyCrashManagerListener, sent without
        // asking the user.
        checkForCrashes();
        registerReceivers();
    }

    private void checkForUpdates() {
        UpdateManager.register(this, HOCKEY_APP_ID);
    }

    private void checkForCrashes() {
        CrashManager.register(this, HOCKEY_APP_ID, new MyCrashManagerListener());
    }

    /**
     * Returning true makes found crash reports upload without a user prompt.
     */
    private static class MyCrashManagerListener extends CrashManagerListener {
        @Override
        public boolean shouldAutoUploadCrashes() {
            return true;
        }
    }

    /**
     * Show the sign-in options
     */
    private void showSignIn() {
        // allow a guest or fb player
        mStatusLabel.setText("Please create an anonymous account or login with Facebook");

        // Show the text box for guest user creation
        mPlayerInputGroup.setVisibility(View.VISIBLE);

        // Show the FB login button
        mFacebookInputGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Each listener only logs its outcome, so a failed refresh neither blocks nor changes the
     * launch flow.
     */
    private void updateCaches() {
        // Update all the caches
        CurrentAchievements.hydrate(LaunchActivity.this, new CurrentAchievements.Listener() {
            @Override
            public void onResponse(boolean success) {
                if (success) {
                    Log.d(TAG, "CurrentAchievements.hydrate success.");
                } else {
                    Log.d(TAG, "CurrentAchievements.hydrate error.");
                }
            }
        });

        CurrentChallenges.hydrate(LaunchActivity.this, new CurrentChallenges.Listener() {
            @Override
            public void onResponse(boolean success) {
                if (success) {
                    Log.d(TAG, "CurrentChallenges.hydrate success.");
                } else {
                    Log.d(TAG, "CurrentChallenges.hydrate error.");
                }
            }
        });

        CurrentFriends.hydrate(LaunchActivity.this, new CurrentFriends.Listener() {
            @Override
            public void onResponse(boolean success) {
                if (success) {
                    Log.d(TAG, "CurrentFriends.hydrate success.");
                } else {
                    Log.d(TAG, "CurrentFriends.hydrate error.");
                }
            }
        });

        CurrentPlaylists.hydrate(LaunchActivity.this, new CurrentPlaylists.Listener() {
            @Override
            public void onResponse(boolean success) {
                if (success) {
                    Log.d(TAG, "CurrentPlaylists.hydrate success.");
                } else {
                    Log.d(TAG, "CurrentPlaylists.hydrate error.");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The music keeps playing when goPlay or the first-launch tutorial opened the next screen,
        // and pauses in other cases, such as the app going to the background. The null check
        // covers a setup that took the no-network branch, where the sound helper is never set.
        if (mExiting && null != mSoundHelper) {
            mSoundHelper.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The token tracker listens from its creation in setup until stopped.
        if (null != accessTokenTracker) {
            accessTokenTracker.stopTracking();
        }
    }

    // Get the user ID
    private String getSavedUserId() {
        // Returns null when nothing is saved under the user_id key; both callers also treat an
        // empty string as missing and make a random UUID.
        SharedPreferences prefs = getPrefs();

        // Get the user ID
        return prefs.getString(getString(R.string.user_id), null);
    }

    private SharedPreferences getPrefs() {
        // The same default store the tutorial flag and the user id are read from.
        return PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    }

    // Go to main screen
    private void goPlay() {
        // Cleared first so onStop leaves the music playing once the main screen covers this one.
        mExiting = false;

        GooglePlayHelper gph = new GooglePlayHelper(this);
        // The purchase inventory query is started before the main screen is opened.
        gph.queryInventory();

        Intent homeScreen = new Intent(LaunchActivity.this, MainActivity.class);
        Bundle position = new Bundle();

        // Opens the main screen on the challenges entry when there are incoming challenges,
        // otherwise on solo (the playlists).
        if (CurrentChallenges.filter(CurrentChallenges.CHALLENGE_FILTER_INCOMING).size() > 0) {
            // Challenges position
            position.putInt(MainActivity.ARG_SELECTED_POSITION, MainActivity.SECTION_CHALLENGES);

        } else {
            // Solo position
            position.putInt(MainActivity.ARG_SELECTED_POSITION, MainActivity.SECTION_PLAYLISTS);
        }

        homeScreen.putExtras(position);
        // NEW_TASK with CLEAR_TASK replaces the whole task with the main screen, so Back there
        // does not return to this screen.
        homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homeScreen);
    }

    @OnTextChanged(R.id.player_name_input)
    void onTextChanged(CharSequence text) {
        // An emptied field falls back to the default name "Player" rather than an empty string.
        if (text.length() > 0) {
            mCurrName = text.toString();
        } else {
            mCurrName = "Player";
        }
    }

    @OnEditorAction(R.id.player_name_input)
    boolean onEditorAction(int actionId, KeyEvent key) {
        boolean result = false;

        // Enter on a hardware keyboard arrives as action 0, the same value as
        // IME_ACTION_UNSPECIFIED, for its key down and, once that is consumed, for its key up; only
        // the key down acts. Returning true consumes the action. Empty input returns false
        // and creates nothing.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_DONE) {
            if (key != null && key.getAction() == KeyEvent.ACTION_UP) {
                result = true;
            } else if (mPlayerNameInput.getText().length() > 0) {
                // The name is copied before onPlayNowButtonClick, which reads the field again
                // itself when creating the user.
                mCurrName = mPlayerNameInput.getText().toString();
                result = true;
                onPlayNowButtonClick();
                hideSoftKeyBoard();
            }
        }

        return result;
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard only while the input method reports it is accepting text; the window
        // token comes from the view that currently has focus.
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @OnClick(R.id.play_now_button)
    void onPlayNowButtonClick() {
        // Play a sound
        mSoundHelper.playResource(R.raw.otheruiselect);

        // Compared exactly with "Player", so "player" or an empty field shows no hint.
        if (mPlayerNameInput.getText().toString().equals("Player")) {
            Toast.makeText(getApplicationContext(),
                    "You can update your player name in settings.",
                    Toast.LENGTH_SHORT).show();
        }

        // Get the user ID
        String UserId = getSavedUserId();

        // If we don't have a user ID, create one
        if (null == UserId || UserId.length() == 0) {
            UserId = UUID.randomUUID().toString();
        }

        // Guest creation: no avatar URL and no Facebook id, with the saved id or a new random
        // UUID.
        createUser(UserId,
                mPlayerNameInput.getText().toString(),
                null, null);
    }

    @OnClick(R.id.tutorial_button)
    void onTutorialButtonClick() {
        //Play a sound
        mSoundHelper.playResource(R.raw.otheruiselect);

        //Go to tutorial
        Intent tutorialScreen = new Intent(LaunchActivity.this, TutorialPlaylistsActivity.class);
        // Unlike the first-launch path, mExiting stays true here, so onStop pauses the music once
        // the tutorial covers this screen.
        startActivity(tutorialScreen);
    }

    @OnClick(R.id.retry_button)
    void onRetryClicked() {
        // Hidden before retrying, so it reappears only if this new attempt fails as well.
        mRetryButton.setVisibility(View.GONE);
        initHardware();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the Facebook callback manager, which hands login results to
        // the callback registered in setup.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    // Register the Pushwoosh receivers
    public void registerReceivers() {
        if (mReceiversRegistered) return;
        mReceiversRegistered = true;
        // The message receiver accepts broadcasts only from senders holding the package's
        // C2D_MESSAGE permission; the registration receiver below needs no permission.
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);
        registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
    }

    public void unregisterReceivers() {
        // The flag is cleared first, and each unregister is wrapped on its own, so a receiver that
        // was never registered, which makes unregisterReceiver throw, does not stop the other one
        // from being removed.
        mReceiversRegistered = false;
        //Unregister receivers on pause
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            // Receiver was not registered
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            // Receiver was not registered
        }
    }

    // Registration receiver
    BroadcastReceiver mBroadcastReceiver = new BaseRegistrationReceiver() {
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            // Registration results arrive as broadcasts here and take the same path as event
            // extras on the activity's intent.
            checkMessage(intent);
        }
    };

    /**
     * Only the first extra found, in the order below, is handled, and showMessage does nothing
     * with it; just the push event is logged. The extra removed afterwards is found on
     * getIntent(), which is the intent passed in only when called from onCreate or onNewIntent.
     */
    private void checkMessage(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                Log.i("pushy", intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
                showMessage("push message");
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                showMessage("register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                showMessage("unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                showMessage("register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                showMessage("unregister error");
            }

            resetIntentValues();
        }
    }

    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();

        // Removes at most one event extra, the first present, checked in the same order
        // checkMessage uses.
        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(mainAppIntent);
    }

    // Receive message
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            // Logs the JSON payload string carried in the pw_data_json_string extra.
            Log.i("pushwoosh", "push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    // Messages are not shown to the user
    private void showMessage(String message) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set first, so resetIntentValues, which works on getIntent(), strips the event extra from
        // this new intent.
        setIntent(intent);
        checkMessage(intent);
    }
}
