/*
 * Draws words one at a time onto a SurfaceView as a word cloud, sizing and colouring each by its
 * weight. A placement tree covering the padded content rectangle is rebuilt whenever the size or
 * padding changes. showNextWord measures a word, starts it at the centre and calls fit, which
 * walks a spiral until the tree reports free space and then records the word there. Only that
 * word's rectangle of the surface is then locked and drawn. reset empties the stored frequencies
 * and the tree and paints the surface white, and it runs automatically when the surface is
 * created.
 */
package net.elvarex.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import net.elvarex.game.IQuadTree;
import net.elvarex.game.QuadTree;
import net.elvarex.game.R;

public class WordCloudView extends SurfaceView implements SurfaceHolder.Callback {
	public static final String TAG = WordCloudView.class.getSimpleName();
	
	private int mTextColor = 0xFFFF0000;
	private float mTextSize = 24/*px*/;

	private TextPaint mTextPaint;

	/**
	 * Pixel sizes picked by getSize, one per weight band in ascending order.
	 */
	private List<Integer> textSizes = Lists.newArrayList(14, 16, 18, 20);
	
	private final Rect mDisplayArea = new Rect();

	/**
	 * Stays null until the first layout with a non-zero size; fit then has nowhere to place words.
	 */
	private IQuadTree mPlacements;

	/**
	 * Reused for every word; fit moves this same object and returns it.
	 */
	private Rect mCandidateBounds = new Rect();

	private final List<String> mColors = new ArrayList<String>();

	private String mFont = "fonts/Chunkfive.ttf";
			
	/**
	 * Filled by addWordFrequency and emptied by reset.
	 */
	private final List<Pair<String, Integer>> mWordFrequencies = new ArrayList<Pair<String,Integer>>();

	public WordCloudView(Context context) {
		super(context);
		init(null, 0);
	}

	public WordCloudView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public WordCloudView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Registering here means surfaceCreated runs reset, so a new surface starts white.
		getHolder().addCallback(this);
		
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(
				attrs, R.styleable.WordCloudView, defStyle, 0);

		// The current field values serve as fallbacks when the attribute is absent from the
		// layout.
		mTextColor = a.getColor(
				R.styleable.WordCloudView_textColor,
				mTextColor);

		// Use getDimensionPixelSize or getDimensionPixelOffset when dealing with
		// values that should fall on pixel boundaries.
		mTextSize = a.getDimension(
				R.styleable.WordCloudView_textSize,
				mTextSize);

		a.recycle();

		// Initialize text paint object.
		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		// Update TextPaint and text measurements from attributes
		invalidateTextPaintAndMeasurements();
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		// Padding shrinks the content rectangle, so the placement area has to be rebuilt.
		invalidateDisplayAreaAndPlacements();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		invalidateDisplayAreaAndPlacements();
	}

	private void invalidateTextPaintAndMeasurements() {
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(mTextColor);
		
		// Loads the typeface from the app assets on every call, using whatever mFont holds at that
		// moment.
		Typeface tf = Typeface.createFromAsset(getResources().getAssets(), mFont);
		mTextPaint.setTypeface(tf);
	}

	private void invalidateDisplayAreaAndPlacements() {
		// Before the first layout both dimensions are zero, so there is no area to place into yet.
		// Because of the &&, a view with only one zero dimension still proceeds.
		if (mDisplayArea == null || (getWidth() == 0 && getHeight() == 0)) {
			return;
		}
		
		final int paddingLeft = getPaddingLeft();
		final int paddingTop = getPaddingTop();
		final int paddingRight = getPaddingRight();
		final int paddingBottom = getPaddingBottom();

		final int contentRight = getWidth() - paddingRight;
		final int contentBottom = getHeight() - paddingBottom;

		mDisplayArea.set(paddingLeft, paddingTop, contentRight, contentBottom);

		// A fresh tree forgets every earlier placement, so later words are fitted as if the area
		// were empty.
		mPlacements = new QuadTree(0, mDisplayArea);
		
		invalidate();
	}
	
	/**
	 * Maps weight to a size band: below 8 gives 14px, 8 to 13 gives 16px, 14 to 19 gives 18px, and
	 * 20 or more gives 20px. For example, weight 15 yields 18. A null weight fails on unboxing.
	 */
	private int getSize(Integer weight) {
		int ret;
		if (weight < 8) {
			ret = textSizes.get(0);
		} else if (weight >= 8 && weight < 14) {
			ret = textSizes.get(1);
		} else if (weight >= 14 && weight < 20) {
			ret = textSizes.get(2);
		} else {
			ret = textSizes.get(3);
		}
		return ret;
	}
	
	/**
	 * Weight 7 takes the first colour, 8 to 13 the second, 14 to 19 the third and 20 or more the
	 * fourth, while 6 or less keeps black. Needs at least four entries in mColors, which
	 * showNextWord ensures beforehand.
	 */
	private String getColor(Integer weight) {
		String ret = "#000000"; // Default color
		
		if (weight > 6 && weight < 8) {
			ret = mColors.get(0);
		} else if (weight >= 8 && weight < 14) {
			ret = mColors.get(1);
		} else if (weight >= 14 && weight < 20) {
			ret = mColors.get(2);
		} else if (weight >= 20) {
			ret = mColors.get(3);
		}
		return ret;
	}
	
	/**
	 * Maps a font label to an asset path, and any unrecognised label falls back to Chunkfive. A
	 * null label throws, since a switch on a String cannot take null.
	 */
	public void setFont(String font) {
		switch(font) {
		case "Chunk":
			mFont = "fonts/Knewave.ttf";
			break;
		case "Chunkfive.ttf":
			mFont = "fonts/Chunkfive.ttf";
			break;
		case "Junction":
			mFont = "fonts/Junction.ttf";
			break;
		case "Goudy Bookletter":
			mFont = "fonts/Marker Felt.ttf";
			break;
		default:
			mFont = "fonts/Chunkfive.ttf";
		}
		
		Typeface tf = Typeface.createFromAsset(getResources().getAssets(), mFont);
		mTextPaint.setTypeface(tf);
	}
	
	/**
	 * Tries the unshifted position first, then steps 5 degrees at a time around a circle of radius
	 * 10. After each full turn of 72 tries the radius grows by 10, so the 2000-try limit reaches a
	 * radius of about 280px. For example, the first retry offsets by 10·cos5° ≈ 9.96 and 10·sin5°
	 * ≈ 0.87, which truncate to (9, 0).
	 */
	private Rect fit(Rect candidate) {
		if (mPlacements == null) {
			// Off-screen and never inserted, so the word neither shows nor blocks later words.
			candidate.offsetTo(-1000, -1000);	// Intersect nothing
		} else {
			// Walk outwards along a spiral until the word fits
			boolean placed = false;
			int tries = 0;
			
			double x = 0;
			double y = 0;
			int distance = 10;
			int angle = 0;
			Rect tmpCandidate = new Rect();
			while (!placed && tries < 2000) {
				tmpCandidate.set(candidate.left+(int)x,  candidate.top+(int)y, candidate.right+(int)x, candidate.bottom+(int)y);
				if (mPlacements.fits(tmpCandidate)) {
					// Moves the caller's rectangle in place before inserting it, so the tree and
					// the returned value describe the same spot.
					candidate.offsetTo(tmpCandidate.left, tmpCandidate.top);
					mPlacements.insert(candidate);
					placed = true;
				} else {
					angle += 5;
					double theta = Math.toRadians(angle);
					if (angle >= 360) {
						angle = 0;
						theta = Math.toRadians(angle);
						distance += 10;
					}
					x = distance * Math.cos(theta);
					y = distance * Math.sin(theta);
					tries ++;
				}
			}
			
			// The word was not inserted, so it takes up no space and is drawn far outside the
			// surface.
			if (tries >= 2000) {
				// No more space available for word
				candidate.offsetTo(-10000, -10000);
			}
		}
		return candidate;
	}

	public void addWordFrequency(String word, Integer freq) {
		mWordFrequencies.add(new Pair<String, Integer>(word, freq));
	}
	
	/**
	 * getTextBounds gives bounds relative to a baseline at y=0, with the top negative and the
	 * bottom positive for descenders. For example, with a top of -20 and a bottom of 5, the height
	 * is 25; after the rectangle is moved to top T, the baseline is drawn at T+25-5 = T+20. The
	 * display area is empty before layout, so the centre is then (0, 0).
	 */
	public void showNextWord(Pair<String, Integer> wordFreq) {
		if (mColors.size() < 4) {
			addDefaultColors();
		}
		
			mCandidateBounds.setEmpty();
			mTextPaint.setColor(Color.parseColor(getColor(wordFreq.second)));
			mTextPaint.setTextSize(getSize(wordFreq.second));
			mTextPaint.getTextBounds(wordFreq.first, 0, wordFreq.first.length(), mCandidateBounds);

			// Account for descender
			int descenderOffset = 0;
			if (mCandidateBounds.bottom > 0) {
				descenderOffset = -mCandidateBounds.bottom;
			}
			
			// Start word in center
			mCandidateBounds.offsetTo(mDisplayArea.centerX()-mCandidateBounds.width()/2, mDisplayArea.centerY()-mCandidateBounds.height()/2);

			// Find a fit
			mCandidateBounds = fit(mCandidateBounds);
	
			Canvas c = null;
			try {
				// Locking only the word's rectangle leaves the rest of the surface, including
				// earlier words, untouched; a null canvas means the surface is not ready and
				// nothing is drawn.
				c = getHolder().lockCanvas(mCandidateBounds);
				if (c != null) {
					c.drawText(wordFreq.first, mCandidateBounds.left, mCandidateBounds.bottom+descenderOffset, mTextPaint);
				}
			} finally {
				if (c != null) {
					getHolder().unlockCanvasAndPost(c);
				}
			}
	}
	
	/**
	 * Keeps only the first four colours; a list of three or fewer leaves the current colours as
	 * they are.
	 */
	public void setDefaultColors(List<String> colors) {
		if (colors.size() > 3) {
			mColors.clear();
			mColors.add(colors.get(0));
			mColors.add(colors.get(1));
			mColors.add(colors.get(2));
			mColors.add(colors.get(3));
		}
	}
	
	private void addDefaultColors() {
		mColors.add("#632770");
		mColors.add("#28774f");
		mColors.add("#aa5439");
		mColors.add("#9aa637");
	}
	
	public void reset() {
		reset(getHolder());
	}
	
	/**
	 * Clears the stored frequencies and the recorded placements, then fills the whole surface with
	 * white.
	 */
	private void reset(SurfaceHolder holder) {
		mWordFrequencies.clear();
		// There is no placement tree before the first layout with a size.
		if (mPlacements != null) {
			mPlacements.clear();
		}
		// Clear by filling with white
		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c != null) {
				c.drawColor(Color.WHITE);
			}
		} finally {
			if (c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		reset(holder);
	}

	/**
	 * Size changes are handled through onSizeChanged rather than here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	
}
