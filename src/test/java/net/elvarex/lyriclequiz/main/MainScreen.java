package net.elvarex.lyriclequiz.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Friend;
import net.elvarex.common.dto.Player;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.adapter.SmartFragmentStatePagerAdapter;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentFriends;
import net.elvarex.lyriclequiz.module.CurrentHardware;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * Brings a player in the way LaunchActivity does (device, new or returning player, then its four
 * cache refreshes, all through the game-server stand-in), builds the Intent with which
 * LaunchActivity opens the main screen, and reads the screens.
 */
final class MainScreen {

    private MainScreen() {
    }

    /** A new guest signed in on a new device, with its caches loaded. */
    static Player newGuest(String name) {
        newDevice();
        Player player = createPlayer(name);
        loadCaches();
        return player;
    }

    /** Empties the process-wide caches and registers a new device. */
    static void newDevice() {
        clearCaches();
        Context context = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, which CurrentHardware registers it under.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString());
        final boolean[] done = {false};
        CurrentHardware.hydrate(context, "push-token", (device, success) -> done[0] = success);
        Wait.until("device", () -> done[0]);
    }

    /** Signs out and empties the process-wide caches, which outlive a test. */
    static void clearCaches() {
        Context context = RuntimeEnvironment.getApplication();
        ApiProvider.setHardwareToken(null);
        ApiProvider.setSessionToken(null);
        CurrentPlayer.set(null);
        CurrentPlayer.Challenged = null;
        CurrentPlaylists.Challenged = null;
        CurrentPlaylists.set(Lists.<Playlist>newArrayList(), context, false);
        CurrentChallenges.set(Lists.<Challenge>newArrayList(), context, false);
        CurrentFriends.set(Lists.<Friend>newArrayList(), context, false, false);
        CurrentAchievements.set(Lists.<Achievement>newArrayList(), context, false);
    }

    /** A guest created and signed in, as the launch screen's Play now does. */
    static Player createPlayer(String name) {
        final Player[] player = {null};
        CurrentPlayer.create(RuntimeEnvironment.getApplication(), (p, success) -> player[0] = p,
                UUID.randomUUID().toString(), name, 1, null, null);
        Wait.until("player " + name, () -> player[0] != null);
        return player[0];
    }

    /** Signs a known player in again, as the launch screen does with the stored user id. */
    static void signIn(Player player) {
        Context context = RuntimeEnvironment.getApplication();
        CurrentPlayer.setUserId(player.id.toString(), player.username, context);
        final boolean[] done = {false};
        CurrentPlayer.hydrate(context, (p, success) -> done[0] = success);
        Wait.until("sign-in", () -> done[0]);
    }

    /** The four cache refreshes of LaunchActivity.updateCaches. */
    static void loadCaches() {
        Activity launch = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] done = new boolean[4];
        CurrentAchievements.hydrate(launch, success -> done[0] = true);
        CurrentChallenges.hydrate(launch, success -> done[1] = true);
        CurrentFriends.hydrate(launch, success -> done[2] = true);
        CurrentPlaylists.hydrate(launch, success -> done[3] = true);
        Wait.until("caches", () -> done[0] && done[1] && done[2] && done[3]);
    }

    /** The Intent of LaunchActivity.goPlay. */
    static Intent launchIntent() {
        Intent homeScreen = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        homeScreen.putExtra("selected_navigation_drawer_position",
                CurrentChallenges.filter(0).size() > 0 ? 1 : 0);
        homeScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return homeScreen;
    }

    /**
     * Taps a view and runs what the tap posted. ButterKnife's click listeners ignore every click
     * until the one before has re-enabled them through the main looper.
     */
    static void click(View view) {
        view.performClick();
        Wait.until("click", () -> true);
    }

    /** Taps a tab of the section shown and answers the list fragment of that tab. */
    static ListFragment tab(MainActivity main, int tab) {
        View section = main.findViewById(R.id.container);
        ViewGroup strip = (ViewGroup) ((ViewGroup) section.findViewById(R.id.sliding_tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        Wait.until("tab " + tab, () -> true);
        ViewPager pager = (ViewPager) section.findViewById(R.id.view_pager);
        return (ListFragment) ((SmartFragmentStatePagerAdapter) pager.getAdapter()).getRegisteredFragment(tab);
    }
}
