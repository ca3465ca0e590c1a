package net.elvarex.game.layout;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.common.collect.ImmutableList;

import net.elvarex.game.util.CloudMatrix;
import net.elvarex.game.util.Word;

/**
 * Places each word as near the centre as it can: starting from the initial offset it walks out
 * along a spiral until the word's box lies inside the bounds and clear of the words placed before.
 */
public class SpiralLayouter implements ILayouter {

    /** Pixels between two rings of the spiral, as a multiple of the matrix accuracy. */
    private static final int RING_STEPS = 4;

    /** This layouter takes no options. */
    @Override
    public void setOption(String option, Object value) {
    }

    @Override
    public Point getInitialOffset(Word newWord, Rect bounds) {
        Rect box = newWord.getBounds();
        return new Point(bounds.centerX() - box.width() / 2, bounds.centerY() - box.height() / 2);
    }

    /**
     * Moves drawPoint to where the word was placed and records the word's box in wordBounds.
     * Returns false, leaving both untouched, when no position inside the bounds is free.
     */
    @Override
    public boolean layout(Point drawPoint, Word newWord, Rect bounds, CloudMatrix wordBounds, ImmutableList<Word> wordsPlaced) {
        Rect box = newWord.getBounds();
        if (box.width() > bounds.width() || box.height() > bounds.height()) {
            return false;
        }
        int step = wordBounds.getAccuracy();
        double ringGrowth = (step * RING_STEPS) / (2 * Math.PI);  // radius gained per radian
        // From the centre, half the diagonal reaches every corner of the bounds.
        double maxRadius = Math.hypot(bounds.width(), bounds.height()) / 2 + step * RING_STEPS;
        Rect candidate = new Rect(box);
        double angle = 0;
        double radius = 0;
        while (radius <= maxRadius) {
            int x = drawPoint.x + (int) Math.round(radius * Math.cos(angle));
            int y = drawPoint.y + (int) Math.round(radius * Math.sin(angle));
            candidate.offsetTo(x, y);
            if (bounds.contains(candidate) && wordBounds.fits(candidate)) {
                box.offsetTo(x, y);
                wordBounds.add(box);
                drawPoint.set(x, y);
                return true;
            }
            // About one accuracy step along the curve per try; the radius grows with the angle.
            angle += step / Math.max(radius, step);
            radius = ringGrowth * angle;
        }
        return false;
    }
}
