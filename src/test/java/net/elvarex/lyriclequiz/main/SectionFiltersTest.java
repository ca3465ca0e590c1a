/*
 * Checks how CurrentPlaylists.filter and CurrentChallenges.filter pick and order rows, and how
 * getByHash finds an item from a row id, on hand-built lists with no server. Each test fills a
 * process-wide cache with set(..., false) and reads it back; signOut empties every cache and the
 * current player afterwards so nothing reaches other test classes.
 */
package net.elvarex.lyriclequiz.main;

import android.content.Context;

import com.google.common.collect.Lists;

import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Player;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The rules by which the playlist and challenge tabs pick their rows, and the lookups by which a
 * tapped row's id finds its item again.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionFiltersTest {

    /**
     * The Robolectric application, passed as the context of every set call.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        MainScreen.clearCaches();
    }

    /**
     * Each playlist gets a random UUID id, so the ids and their hashes differ between playlists;
     * offset sets its place in the filtered order.
     */
    private static Playlist playlist(String title, int offset, boolean featured, boolean free,
                                     boolean purchased, boolean sponsored) {
        Playlist ret = new Playlist();
        ret.id = UUID.randomUUID().toString();
        ret.title = title;
        ret.offset = offset;
        ret.featured = featured;
        ret.free = free;
        ret.purchased = purchased;
        ret.sponsored = sponsored;
        return ret;
    }

    /**
     * Only the initiator's player id is set; the defender is an empty Opponent.
     */
    private static Challenge challenge(String status, UUID initiator) {
        Challenge ret = new Challenge();
        ret.id = UUID.randomUUID();
        ret.status = status;
        ret.initiator = new Opponent();
        ret.initiator.player_id = initiator;
        ret.defender = new Opponent();
        return ret;
    }

    @Test
    public void playlistTabsFilterFeaturedAllPurchasedAndAvailableInOffsetOrder() {
        Playlist locked = playlist("locked", 4, true, false, false, false);
        Playlist free = playlist("free", 1, true, true, false, false);
        Playlist bought = playlist("bought", 2, false, false, true, false);
        Playlist sponsored = playlist("sponsored", 3, false, false, false, true);
        // The list is given in offset order 4, 3, 2, 1, so the asserts show the filters sort by
        // offset ascending: free (1), bought (2), sponsored (3), locked (4).
        CurrentPlaylists.set(Lists.newArrayList(locked, sponsored, bought, free), mContext, false);

        // Featured keeps the two featured playlists; all keeps every one; purchased only the
        // bought one; available leaves out only locked, the one that is neither free, purchased
        // nor sponsored.
        assertEquals(Lists.newArrayList(free, locked), CurrentPlaylists.filter(CurrentPlaylists.PLAYLIST_FILTER_FEATURED));
        assertEquals(Lists.newArrayList(free, bought, sponsored, locked), CurrentPlaylists.filter(CurrentPlaylists.PLAYLIST_FILTER_ALL));
        assertEquals(Lists.newArrayList(bought), CurrentPlaylists.filter(CurrentPlaylists.PLAYLIST_FILTER_PURCHASED));
        assertEquals(Lists.newArrayList(free, bought, sponsored), CurrentPlaylists.filter(CurrentPlaylists.PLAYLIST_FILTER_AVAILABLE));

        assertSame(bought, CurrentPlaylists.getByHash(bought.id.hashCode()));
        // A hash one off from a real one finds nothing: the lookup needs the exact hash.
        assertNull(CurrentPlaylists.getByHash(bought.id.hashCode() + 1));
    }

    @Test
    public void challengeTabsFilterByWhoStartedItAndItsStatus() {
        Player me = new Player();
        me.id = UUID.randomUUID();
        // The current player is set because a challenge is sent or incoming by whether its
        // initiator's id is this player's.
        CurrentPlayer.set(me);
        UUID other = UUID.randomUUID();
        Challenge incoming = challenge("active", other);
        // "ACTIVE" in upper case still counts as sent, so the status is matched without regard to
        // case.
        Challenge sent = challenge("ACTIVE", me.id);
        Challenge won = challenge("complete", other);
        Challenge lost = challenge("complete", me.id);
        List<Challenge> all = Lists.newArrayList(incoming, sent, won, lost);
        CurrentChallenges.set(all, mContext, false);

        assertEquals(Lists.newArrayList(incoming), CurrentChallenges.filter(CurrentChallenges.CHALLENGE_FILTER_INCOMING));
        assertEquals(Lists.newArrayList(sent), CurrentChallenges.filter(CurrentChallenges.CHALLENGE_FILTER_SENT));
        // Completed keeps both completed challenges, whoever started them, in list order.
        assertEquals(Lists.newArrayList(won, lost), CurrentChallenges.filter(CurrentChallenges.CHALLENGE_FILTER_COMPLETED));
        // A position past the last filter falls back to the incoming filter.
        assertEquals(CurrentChallenges.CHALLENGE_FILTER_INCOMING, CurrentChallenges.validatePosition(7));

        assertSame(won, CurrentChallenges.getByHash(won.id.hashCode()));
        assertNull(CurrentChallenges.getByHash(won.id.hashCode() + 1));
    }
}
