package net.elvarex.game.util;

import android.graphics.Rect;

import net.elvarex.game.IQuadTree;
import net.elvarex.game.QuadTree;

/**
 * The space taken by the words placed so far: a square of maxSize pixels, searched through a
 * QuadTree, where a new word's box fits only if it keeps clear of every placed box. The accuracy
 * is the step, in pixels, at which candidate positions are tried.
 */
public class CloudMatrix {

    private final int mAccuracy;
    private final IQuadTree mPlacements;

    public CloudMatrix(int accuracy, int maxSize) {
        mAccuracy = Math.max(1, accuracy);
        mPlacements = new QuadTree(new Rect(0, 0, maxSize, maxSize));
    }

    public int getAccuracy() {
        return mAccuracy;
    }

    public boolean fits(Rect box) {
        return mPlacements.fits(box);
    }

    public void add(Rect box) {
        mPlacements.insert(box);
    }
}
