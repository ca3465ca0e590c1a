package net.elvarex.game.layout;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.common.collect.ImmutableList;

import net.elvarex.game.util.CloudMatrix;
import net.elvarex.game.util.Word;

/**
 * Interface for layouters that determine how to render word tags.
 *
 */
public interface ILayouter {
    /**
     * Sets a custom layouting constraint.
     *
     * @param option Specific constraint setting.
     * @param value Constraint value.
     */
    public void setOption(String option, Object value);

    /**
     * Gets the initial draw offset for first rendered word.
     *
     * @param newWord Word object to place.
     * @param bounds Rect bounds for the overall render area.
     */
    public Point getInitialOffset(Word newWord, Rect bounds);

    /**
     * Attempts to fit the word in the rectangle bounds.
     *
     * @param drawPoint Point at which to draw the word.
     * @param newWord Word object to place.
     * @param bounds Rect bounds for the overall render area.
     * @param wordBounds Inner bounding box for the entire set of word tags.
     * @param wordsPlaced Iterable set of placed Word objects.
     */
    public boolean layout(Point drawPoint, Word newWord, Rect bounds, CloudMatrix wordBounds, ImmutableList<Word> wordsPlaced);
}
