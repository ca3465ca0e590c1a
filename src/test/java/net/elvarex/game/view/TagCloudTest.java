/*
 * Lays out word lists in a TagCloud measured and laid out at a fixed size. Each test then checks
 * the count setWords returns against where the words' bounds ended up: inside the view, apart from
 * each other, and the heaviest word over the centre.
 */
package net.elvarex.game.view;

import android.graphics.Rect;
import android.view.View;

import net.elvarex.game.util.Word;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagCloudTest {

    /**
     * Gives the cloud an exact size through measure and layout, as a parent would, before any
     * words are set.
     */
    private static TagCloud cloud(int width, int height) {
        TagCloud cloud = new TagCloud(RuntimeEnvironment.getApplication());
        cloud.setFontSize(40, 14);
        cloud.setWordPadding(2);
        cloud.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        cloud.layout(0, 0, width, height);
        cloud.setAccuracyAndMaxSize(4, 512);
        return cloud;
    }

    private static List<Word> words(int count) {
        List<Word> words = new ArrayList<Word>();
        for (int i = 0; i < count; i++) {
            Word word = new Word("word" + i);
            // Weights fall evenly from the first word down: with 40 words, word0 has 1.0, word20
            // 0.5 and word39 0.025.
            word.setWeight(1.0 - (double) i / count);
            words.add(word);
        }
        return words;
    }

    /** The heaviest word sits in the middle; every placed word lies inside the view, clear of the others. */
    @Test
    public void placesWordsInsideTheViewWithoutOverlap() {
        TagCloud cloud = cloud(320, 240);
        List<Word> words = words(40);

        int placed = cloud.setWords(words, null);

        assertTrue(String.valueOf(placed), placed > 10);
        Rect view = new Rect(0, 0, 320, 240);
        List<Rect> boxes = new ArrayList<Rect>();
        for (Word word : words) {
            Rect box = word.getBounds();
            // A box left at the origin counts as not placed, so only non-empty boxes inside the
            // view and moved off 0,0 are taken as placed.
            if (view.contains(box) && !box.isEmpty() && (box.left != 0 || box.top != 0)) {
                boxes.add(box);
            }
        }
        assertEquals(placed, boxes.size());
        // The first kept box belongs to the heaviest word still placed and must cover the view's
        // centre, 160,120.
        assertTrue(boxes.get(0).contains(160, 120));
        for (int i = 0; i < boxes.size(); i++) {
            for (int j = i + 1; j < boxes.size(); j++) {
                assertFalse(boxes.get(i) + " " + boxes.get(j), Rect.intersects(boxes.get(i), boxes.get(j)));
            }
        }
    }

    /** Words too big for the view are left out of the count. */
    @Test
    public void countsOnlyTheWordsThatFit() {
        TagCloud cloud = cloud(300, 100);
        List<Word> words = new ArrayList<Word>();
        words.add(new Word("a"));
        // 400 copies of m, far wider than the 300 px view.
        words.add(new Word(new String(new char[400]).replace('\0', 'm')));

        assertEquals(1, cloud.setWords(words, null));
    }
}
