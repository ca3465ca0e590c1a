/*
 * Region quadtree that stores placed rectangles and tells whether a candidate keeps a gutter from
 * all of them. An insert walks down to the deepest child quarter that wholly holds the rectangle;
 * a node past ten stored rectangles splits and pushes down each one that fits a quarter, while
 * those crossing a midline stay higher. fits gathers neighbours through retrieve with a widened
 * box, then tests each with the gutter-aware overlap check.
 */
package net.elvarex.game;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * QuadTree class for fast rectangle packing tests.
 *
 */

public class QuadTree implements IQuadTree {

    private static final int RIGHT_TOP = 0;
    private static final int LEFT_TOP = 1;
    private static final int LEFT_BOTTOM = 2;
    private static final int RIGHT_BOTTOM = 3;

    /**
     * Minimum clear space in pixels kept between placed rectangles, used both to widen searches
     * and in overlap.
     */
    private static final int GUTTER = 8;

    private final int mLevel;
    private final ArrayList<Rect> mPlacedRectangles;
    private final Rect mBounds;
    /**
     * All four slots stay null until split fills them together, so mNodes[0] alone tells whether
     * this node has children.
     */
    private QuadTree[] mNodes;

    /**
     * A node holding more than ten rectangles splits unless it is already at depth five, where it
     * keeps any number.
     */
    private static final int MAX_OBJECTS = 10;
    private static final int MAX_LEVELS = 5;
    private static final int QUADRANT_COUNT = 4;

    /**
     * Constructor.
     * @param bounds Bounds of the node.
     */
    public QuadTree(final Rect bounds) {
        this(0, bounds);
    }

    /**
     * Constructor.
     * @param level Depth level of the node.
     * @param bounds Bounds of the node.
     */
    public QuadTree(final int level, final Rect bounds) {
        this.mLevel = level;
        this.mPlacedRectangles = new ArrayList<Rect>();
        this.mBounds = bounds;
        this.mNodes = new QuadTree[QUADRANT_COUNT];
    }

    @Override
    public void clear() {
        mPlacedRectangles.clear();
        for (int i = 0; i < this.mNodes.length; i++) {
            if (this.mNodes[i] != null) {
                this.mNodes[i].clear();
                this.mNodes[i] = null;
            }
        }
    }

    @Override
    public void insert(final Rect newRect) {
        int index;
        if (this.mNodes[0] != null) {
            index = this.getIndex(newRect);
            if(index != -1) {
                this.mNodes[index].insert(newRect);
                return;
            }
        }

        // Stores a copy, so later changes to the caller's Rect do not move the stored one.
        mPlacedRectangles.add(new Rect(newRect.left, newRect.top, newRect.right, newRect.bottom));

        if(mPlacedRectangles.size() > MAX_OBJECTS && this.mLevel < MAX_LEVELS) {
            if (this.mNodes[0] == null) this.split();

            int i = 0;
            // i is not advanced after a removal because the next element shifts into slot i;
            // rectangles that straddle a midline stay here.
            while (i < mPlacedRectangles.size()) {
                index = this.getIndex(mPlacedRectangles.get(i));
                if (index == -1) {
                    ++i;
                } else {
                    this.mNodes[index].insert(this.mPlacedRectangles.remove(i));
                }
            }
        }
    }

    @Override
    public List<Rect> retrieve(List<Rect> returnObjects, final Rect searchRect) {
        int index = this.getIndex(searchRect);
        if (index != -1 && this.mNodes[0] != null) {
            this.mNodes[index].retrieve(returnObjects, searchRect);
        } else if (this.mNodes[0] != null) {
            // A box straddling a midline may touch any child.
            for (QuadTree node : this.mNodes) node.retrieve(returnObjects, searchRect);
        }

        // Rectangles held at this node are always returned, since they may lie across any part of
        // the search box.
        returnObjects.addAll(mPlacedRectangles);
        return returnObjects;
    }

    @Override
    public boolean fits(final Rect candidateRect) {
        ArrayList<Rect> nearby = new ArrayList<Rect>();
        // Searched with the gutter around it, so close neighbours in other quarters are compared too.
        retrieve(nearby, new Rect(candidateRect.left - GUTTER, candidateRect.top - GUTTER,
                candidateRect.right + GUTTER, candidateRect.bottom + GUTTER));
        // Starts true so an empty neighbour list means the candidate fits; the first overlap ends
        // the scan.
        boolean isFits = true;
        for(Rect nearbyRect : nearby) {
            if (overlap(nearbyRect, candidateRect)) {
                isFits = false;
                break;
            }
            isFits = true;
        }
        return isFits;
    }

    private void split() {
        // Right quarters start at centerX and left ones end at centerX - 1; bottom quarters start
        // at centerY + 1 and top ones end at centerY.
        this.mNodes[RIGHT_TOP] = new QuadTree(this.mLevel + 1, new Rect(this.mBounds.centerX(), this.mBounds.top, this.mBounds.right, this.mBounds.centerY()));
        this.mNodes[LEFT_TOP] = new QuadTree(this.mLevel + 1, new Rect(this.mBounds.left, this.mBounds.top, this.mBounds.centerX() - 1, this.mBounds.centerY()));
        this.mNodes[LEFT_BOTTOM] = new QuadTree(this.mLevel + 1, new Rect(this.mBounds.left, this.mBounds.centerY() + 1, this.mBounds.centerX() - 1, this.mBounds.bottom));
        this.mNodes[RIGHT_BOTTOM] = new QuadTree(this.mLevel + 1, new Rect(this.mBounds.centerX(), this.mBounds.centerY() + 1, this.mBounds.right, this.mBounds.bottom));
    }

    private int getIndex(final Rect targetRect) {
        int index = -1;
        // With bounds 0,0,100,100 (centre 50,50), a Rect 10,10,40,50 has right < 50 and bottom <=
        // 50, giving LEFT_TOP; a Rect 40,10,60,30 crosses x = 50 and gives -1.
        boolean topQuadrant = targetRect.bottom <= this.mBounds.centerY();
        boolean bottomQuadrant = targetRect.top > this.mBounds.centerY();

        if (targetRect.right < this.mBounds.centerX()) {
            if(topQuadrant) {
                index = LEFT_TOP;
            } else if(bottomQuadrant) {
                index = LEFT_BOTTOM;
            }
        } else if (targetRect.left >= this.mBounds.centerX()) {
            if(topQuadrant) {
                index = RIGHT_TOP;
            } else if(bottomQuadrant) {
                index = RIGHT_BOTTOM;
            }
        }

        return index;
    }

    /**
     * Determines if two rectangles overlap.
     * @param projectedRect Projected location of the rectangle.
     * @param rect The other rectangle.
     * @return Returns true if the two rectangles overlap.
     */
    private boolean overlap(final Rect projectedRect, final Rect rect) {
        // Edges are widened by GUTTER, so rectangles clash unless at least eight pixels apart on
        // one axis: a nearby Rect with right 10 clashes with a candidate at left 17 but not at
        // left 18.
        return (projectedRect.left < rect.right + GUTTER) && (projectedRect.right + GUTTER > rect.left) &&
                (projectedRect.top < rect.bottom + GUTTER) && (projectedRect.bottom + GUTTER > rect.top);
    }
}
