/*
 * Checks WordCloudView on a 480 by 480 layout: thirty words shown one after another must all be
 * placed without overlap, and a reset must not fail before any layout.
 */
package net.elvarex.game.view;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import net.elvarex.game.IQuadTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WordCloudViewTest {

    /** Each word shown is placed clear of every word shown before it. */
    @Test
    public void showsWordsOneAtATimeWithoutOverlap() throws Exception {
        WordCloudView view = new WordCloudView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 480);
        for (int i = 0; i < 30; i++) {
            view.showNextWord(new Pair<String, Integer>("lyric" + i, 5 + i));
        }

        // The placements are private, so the test reads them through reflection and queries the
        // tree over the whole view.
        Field field = WordCloudView.class.getDeclaredField("mPlacements");
        field.setAccessible(true);
        List<Rect> placed = ((IQuadTree) field.get(view)).retrieve(new ArrayList<Rect>(), new Rect(0, 0, 480, 480));
        // All 30 must come back, so none was dropped for lack of room.
        assertEquals(30, placed.size());
        for (int i = 0; i < placed.size(); i++) {
            for (int j = i + 1; j < placed.size(); j++) {
                assertFalse(placed.get(i) + " " + placed.get(j), Rect.intersects(placed.get(i), placed.get(j)));
            }
        }
    }

    /** A game may reset the cloud before the view has had its first layout. */
    @Test
    public void resetsBeforeItsFirstLayout() {
        WordCloudView view = new WordCloudView(RuntimeEnvironment.getApplication());
        view.addWordFrequency("lyric", 5);

        // Passes as long as reset throws nothing.
        view.reset();
    }
}
