package net.elvarex.game;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuadTreeTest {

    /** Once the tree has split, a box across a midline is still checked against the words in the quarters. */
    @Test
    public void boxAcrossAMidlineMeetsTheWordsInTheQuarters() {
        QuadTree tree = new QuadTree(new Rect(0, 0, 400, 400));
        for (int i = 0; i < 11; i++) {   // more than a node holds: it splits
            tree.insert(new Rect(10 + i * 15, 10, 20 + i * 15, 20));
        }
        tree.insert(new Rect(150, 150, 190, 190));   // wholly in the top left quarter

        assertFalse(tree.fits(new Rect(180, 180, 220, 220)));
        assertTrue(tree.fits(new Rect(300, 300, 340, 340)));
    }

    /** A box wholly in one quarter is kept a gutter away from a word stored in the next quarter. */
    @Test
    public void boxInOneQuarterKeepsTheGutterToAWordInTheNext() {
        QuadTree tree = new QuadTree(new Rect(0, 0, 400, 400));
        for (int i = 0; i < 11; i++) {   // more than a node holds: it splits
            tree.insert(new Rect(10 + i * 15, 10, 20 + i * 15, 20));
        }
        tree.insert(new Rect(150, 150, 195, 190));   // top left quarter, 5 px from the midline

        assertFalse(tree.fits(new Rect(201, 150, 240, 190)));   // top right quarter, 6 px away
        assertTrue(tree.fits(new Rect(210, 150, 250, 190)));
    }
}
