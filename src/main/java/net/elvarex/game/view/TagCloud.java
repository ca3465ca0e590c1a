package net.elvarex.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.elvarex.game.layout.ILayouter;
import net.elvarex.game.layout.SpiralLayouter;
import net.elvarex.game.util.CloudMatrix;
import net.elvarex.game.util.Word;

/**
 * A word cloud: setWords sizes the words by weight and places them, in the order given, from the
 * centre outward without overlap inside the view; drawWords(n) then shows the first n placed.
 */
public class TagCloud extends View {

    private float mMaxFontSize = 48;
    private float mMinFontSize = 14;
    private int mBoost;
    private float mBoostFactor = 1f;
    private float mWordPadding;
    private int mAccuracy = 4;
    private int mMaxSize;

    private final ILayouter mLayouter = new SpiralLayouter();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private volatile List<Word> mPlacedWords = Collections.emptyList();
    private int mNumShown;

    public TagCloud(Context context) {
        super(context);
    }

    public TagCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloud(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /** The number of heaviest words drawn larger by the boost factor. */
    public void setBoost(int boost) {
        mBoost = boost;
    }

    public void setBoostFactor(float boostFactor) {
        mBoostFactor = boostFactor;
    }

    /** Font sizes in pixels for the heaviest (weight 1) and the lightest (weight 0) words. */
    public void setFontSize(int max, int min) {
        mMaxFontSize = max;
        mMinFontSize = min;
    }

    public void setWordPadding(float padding) {
        mWordPadding = padding;
    }

    /** Step in pixels between tried positions, and the side of the square the words are kept in. */
    public void setAccuracyAndMaxSize(int accuracy, int maxSize) {
        mAccuracy = accuracy;
        mMaxSize = maxSize;
    }

    /**
     * Measures and places the words; safe to call off the UI thread once the view has its size.
     * Words that find no room are left out. Returns how many words were placed.
     */
    public int setWords(List<Word> words, IProgressMonitor monitor) {
        if (monitor != null) {
            monitor.beginTask("layout", words.size());
        }
        Rect bounds = new Rect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        CloudMatrix matrix = new CloudMatrix(mAccuracy, Math.max(mMaxSize, Math.max(getWidth(), getHeight())));
        Set<Word> boosted = heaviest(words, mBoost);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        List<Word> placed = new ArrayList<Word>();
        for (Word word : words) {
            if (monitor != null && monitor.isCanceled()) {
                break;
            }
            double weight = Math.max(0, Math.min(1, word.getWeight()));
            float size = (float) (mMinFontSize + (mMaxFontSize - mMinFontSize) * weight);
            word.setFontSize(boosted.contains(word) ? size * mBoostFactor : size);
            measure(paint, word);
            Point drawPoint = mLayouter.getInitialOffset(word, bounds);
            if (mLayouter.layout(drawPoint, word, bounds, matrix, ImmutableList.copyOf(placed))) {
                placed.add(word);
            }
            if (monitor != null) {
                monitor.worked(1);
            }
        }
        if (monitor != null) {
            monitor.done();
        }
        mPlacedWords = placed;
        postInvalidate();
        return placed.size();
    }

    /** Shows the first n placed words. */
    public void drawWords(int n) {
        mNumShown = Math.max(0, n);
        invalidate();
    }

    /** Shows all placed words. */
    public void drawWords() {
        drawWords(Integer.MAX_VALUE);
    }

    /** Hides the words; drawWords shows them again. */
    public void clear() {
        drawWords(0);
    }

    /** Forgets the placed words. */
    public void reset() {
        mPlacedWords = Collections.emptyList();
        clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Word> placed = mPlacedWords;
        int count = Math.min(mNumShown, placed.size());
        for (int i = 0; i < count; i++) {
            Word word = placed.get(i);
            mPaint.setTypeface(word.getFontData());
            mPaint.setTextSize(word.getFontSize());
            mPaint.setColor(word.getColor());
            Rect box = word.getBounds();
            canvas.drawText(word.getText(), box.left + Math.round(mWordPadding), box.top + word.getBaseline(), mPaint);
        }
    }

    /** Sizes the word's box to its text plus the padding on each side. */
    private void measure(TextPaint paint, Word word) {
        paint.setTypeface(word.getFontData());
        paint.setTextSize(word.getFontSize());
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int padding = Math.round(mWordPadding);
        int width = (int) Math.ceil(paint.measureText(word.getText()));
        int height = metrics.descent - metrics.ascent;
        word.getBounds().set(0, 0, width + 2 * padding, height + 2 * padding);
        word.setBaseline(padding - metrics.ascent);
    }

    private static Set<Word> heaviest(List<Word> words, int count) {
        List<Word> byWeight = new ArrayList<Word>(words);
        Collections.sort(byWeight, new Comparator<Word>() {
            @Override
            public int compare(Word a, Word b) {
                return Double.compare(b.getWeight(), a.getWeight());
            }
        });
        return new HashSet<Word>(byWeight.subList(0, Math.min(Math.max(count, 0), byWeight.size())));
    }
}
