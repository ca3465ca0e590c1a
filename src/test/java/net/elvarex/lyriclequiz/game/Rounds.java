package net.elvarex.lyriclequiz.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Device;
import net.elvarex.common.dto.Player;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.stubs.server.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Drives quiz rounds the way a player does, against the game server stand-in. */
final class Rounds {

    private Rounds() {
    }

    /** Registers a device and a new guest player, as the launch screen does, and loads the playlists. */
    static Player signIn(String name) {
        final Context context = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        ApiProvider.registerDevice(context, new Response.Listener<Device>() {
            @Override
            public void onResponse(Device device) {
                ApiProvider.setHardwareToken(device.apiToken);
                done[0] = true;
            }
        }, null, UUID.randomUUID().toString(), "push-token");
        Wait.until("device registered", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        done[0] = false;
        CurrentPlayer.create(context, new CurrentPlayer.Listener() {
            @Override
            public void onResponse(Player player, boolean success) {
                done[0] = success;
            }
        }, UUID.randomUUID().toString(), name, 1, null, null);
        Wait.until("player created", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
        CurrentPlaylists.touch(context, true);
        Wait.until("playlists", new Callable<Boolean>() {
            public Boolean call() {
                return CurrentPlaylists.list() != null && !CurrentPlaylists.list().isEmpty();
            }
        });
        return CurrentPlayer.get();
    }

    /** Signs in again as a player made earlier, as the launch screen does for a returning player. */
    static void signInAs(UUID playerId) {
        final Context context = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        ApiProvider.login(context, new Response.Listener<Player>() {
            @Override
            public void onResponse(Player player) {
                CurrentPlayer.set(player, context);
                done[0] = true;
            }
        }, null, playerId.toString());
        Wait.until("signed in", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** A free playlist with or without an offer. */
    static Playlist playlist(boolean withOffer) {
        for (Playlist playlist : CurrentPlaylists.list()) {
            if (playlist.free && (playlist.trialpay != null) == withOffer) {
                return playlist;
            }
        }
        throw new AssertionError("no free playlist, offer " + withOffer);
    }

    /** The Intent PlaylistDetailFragment builds for Play now. */
    static Intent soloIntent(Playlist playlist) {
        Context context = RuntimeEnvironment.getApplication();
        Intent game = new Intent(context, GameActivity.class);
        ChallengeExt challenge = new ChallengeExt();
        challenge.playlist = playlist;
        challenge.initiator.player_id = CurrentPlayer.get(context).id;
        challenge.initiator.name = CurrentPlayer.get(context).username;
        game.putExtra("challenge", challenge);
        return game;
    }

    /** The Intent as the started activity receives it: its extras went through a Parcel. */
    static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static boolean sWarm;

    /**
     * The first window of a test JVM takes seconds to lay out, and the game waits at most 3 s for
     * its word cloud's layout: a first window of the game's layout is laid out beforehand.
     */
    private static void warmUp() {
        if (!sWarm) {
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(R.layout.activity_game);
            advance(100);
            sWarm = true;
        }
    }

    /** Starts the round as the system does; the first frame lays out the word cloud. */
    static GameActivity start(Intent intent) {
        warmUp();
        sController = Robolectric.buildActivity(GameActivity.class, delivered(intent)).setup();
        final GameActivity game = sController.get();
        advance(100);
        Wait.until("trial", new Callable<Boolean>() {
            public Boolean call() {
                return challenge(game).trial != null;
            }
        });
        return game;
    }

    /**
     * The server's record of a player, read from a device of its own so the app's session stays
     * open.
     */
    static JsonObject serverPlayer(String playerId) {
        JsonObject device = call("POST", "/client_auth", null,
                "{\"device_id\": \"" + UUID.randomUUID() + "\"}").getAsJsonObject("device");
        String auth = "Token device_token=\"" + device.get("api_token").getAsString() + "\"";
        return call("PUT", "/players/" + playerId + "/login", auth, "").getAsJsonObject("player");
    }

    private static JsonObject call(String method, String path, String auth, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(GameServer.startForApp() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            if (auth != null) {
                connection.setRequestProperty("Authorization", auth);
            }
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ActivityController<GameActivity> sController;

    /** The controller of the game last started, to pause and resume it. */
    static ActivityController<GameActivity> controllerOf(GameActivity game) {
        if (sController.get() != game) {
            throw new AssertionError("not the game last started");
        }
        return sController;
    }

    /** Lets the clock run for the given time. */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the song's words and choices, then lets the interstitial count down: the clock runs. */
    static void toSong(final GameActivity game, final int song) {
        Wait.until("song " + song + " loaded", new Callable<Boolean>() {
            public Boolean call() {
                return (Integer) get(game, "mCurrentSong") == song
                        && game.findViewById(R.id.interstitial_timer_container).getVisibility() == View.VISIBLE;
            }
        });
        advance(5000);
        if (!(Boolean) get(game, "mIsGameRunning")) {
            throw new AssertionError("round " + song + " not running");
        }
    }

    /** Plays the songs from the given one on, choosing right or wrong at once, and gives the next screen's Intent. */
    static Intent playOn(GameActivity game, int from, boolean correct) {
        for (int song = from; song < 5; song++) {
            toSong(game, song);
            click(choice(game, correct));
            advance(3000);
        }
        Intent next = shadowOf(game).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing after the last song");
        }
        return next;
    }

    /** A tap; ButterKnife takes one tap per frame, so the frame is let through. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Button choice(GameActivity game, boolean correct) {
        int right = (Integer) get(game, "mCorrectAnswerButton");
        int[] ids = {R.id.choice_0, R.id.choice_1, R.id.choice_2, R.id.choice_3};
        return (Button) game.findViewById(ids[correct ? right : (right + 1) % 4]);
    }

    static ChallengeExt challenge(Object activity) {
        return (ChallengeExt) get(activity, "mChallenge");
    }

    /** A field of the game or results screen. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
