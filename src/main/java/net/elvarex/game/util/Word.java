package net.elvarex.game.util;

import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * One word tag of a cloud: its text, its weight (0..1 against the heaviest word), colour and
 * typeface. The cloud sets its font size and, once placed, the box it occupies.
 */
public class Word {

    private final String mText;
    private double mWeight;
    private int mColor = 0xff000000;
    private Typeface mTypeface;
    private float mFontSize;
    /** Baseline offset from the top of the box, so the glyphs land inside it. */
    private int mBaseline;
    private final Rect mBounds = new Rect();

    public Word(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public double getWeight() {
        return mWeight;
    }

    public void setWeight(double weight) {
        mWeight = weight;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public Typeface getFontData() {
        return mTypeface;
    }

    public void setFontData(Typeface typeface) {
        mTypeface = typeface;
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float fontSize) {
        mFontSize = fontSize;
    }

    public int getBaseline() {
        return mBaseline;
    }

    public void setBaseline(int baseline) {
        mBaseline = baseline;
    }

    /** The box the word occupies: its size once measured, its position once placed. */
    public Rect getBounds() {
        return mBounds;
    }
}
