package net.elvarex.game;

import android.graphics.Rect;

import java.util.List;

/**
 * Interface for QuadTree container.
 *
 */
public interface IQuadTree {
    /**
     * Remove all objects and subnodes.
     */
    public void clear();

    /**
     * Add an object to the container.
     * @param newRect The object to be added.
     */
    public void insert(final Rect newRect);

    /**
     * Retrieve all objects that may intersect with the search rectangle.
     * @param returnObjects Filled with the objects that may intersect with the search rectangle.
     * @param searchRect The search rectangle.
     * @return A list of possibly overlapping Rects.
     */
    public List<Rect> retrieve(List<Rect> returnObjects, final Rect searchRect);

    /**
     * Tests whether a candidate Rectangle fits without overlapping the placed rectangles.
     * @param candidateRect The candidate Rectangle.
     * @return Returns true if it fits. Returns false if it does not fit.
     */
    public boolean fits(final Rect candidateRect);
}
