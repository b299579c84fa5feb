/*
 * Draws an animated line chart of PointF data on an Android View, with a cached grid-and-label
 * background, a touch-driven selection line and an optional highlighted index. setChartData wraps
 * each point in a Dynamics spring that moves its drawn position toward the supplied target, and
 * RunnableAnimator steps all springs on the UI thread, re-posting itself every 20 ms while any
 * point still moves and invalidating the view. onDraw derives a padded value range from the target
 * y values, redraws the background bitmap only when that range or a text or grid color changes,
 * then draws the path and markers from the current positions. Touch events map a screen x to two
 * neighbouring points and interpolation weights, which drawSelectedIndex reads and onPointSelected
 * reports to subclasses. Settings and spring states are saved and restored through a Bundle.
 */
package library.admistad.pl.map_library.HeightProfile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import library.admistad.pl.map_library.R;

/**
 * Chart View
 */
public class ChartView extends View {

    /**
     * One spring per data point: its position is what gets drawn, its target is what setChartData
     * supplied. It stays null until data is set, and the drawing helpers index it without a check,
     * so onDraw calls them only after its own null test.
     */
    private Dynamics[] mDataPoints2f;

    /**
     * Posted runnable that steps the springs; it is replaced each time setChartData runs.
     */
    protected RunnableAnimator mAnimator;
    private boolean mPathFilled = true;
    private boolean mSmoothEnabled = true;
    private int mFillColor = 0;
    private float mStrokeWidth = 4;
    /**
     * Fraction of the neighbour-to-neighbour offset used to place Bezier control points in
     * createSmoothPath.
     */
    private static final float GRAPH_SMOOTHNES = 0.15f;

    protected int mTextColor;  // Text color
    protected int mGridColor;
    protected int mLineColor;
    protected int mSelectionColor;
    protected int mHighlightColor;

    // The main paint object for drawing on the canvas
    protected Paint mPaint = new Paint();
    /**
     * Built lazily in drawSelectedIndex from the selection color current at that moment.
     */
    private Paint mSelectedIndexPaint = null;
    private Paint mHighlightedIndexPaint = null;

    // Drawing on another canvas to improve performance.
    private Bitmap mCacheBackground = null;

    // Horizontal space taken by the value labels
    private float mLeftOffset = 0;

    // Last drawn value range, used to decide when the background cache must be redrawn
    private float mLastMaxValueTarget = Float.NaN;
    private float mLastMinValueTarget = Float.NaN;
    /**
     * Set by the text and grid color setters under the view's lock so onDraw redraws the
     * background even when the value range is unchanged.
     */
    private boolean mChangedColors = false;

    private float mMaxValueTarget = 20f;    // default upper bound of the value range
    private float mMinValueTarget = 0;

    /**
     * -1 means nothing is selected; setChartData resets both fields.
     */
    private int mSelectedPointIndex = -1;
    /**
     * Screen x of the selection line; drawSelectedIndex draws it only when this is above 0.
     */
    private float mSelectedPointx = -1;

    /**
     * drawSelectedIndex draws the highlight only for values greater than 0.
     */
    private int mHighlightedPointIndex = -1;

    private static final int MAX_LINES = 8;      // we really don't want more than this amount
    private static final int MIN_LINES = 3;      // we really don't want fewer than this amount

    // interpolation weights of the selected position between indexA and indexB
    private float weightA;
    private float weightB;

    /**
     * Indexes of the two points bracketing the last touch, read by drawSelectedIndex together with
     * the weights.
     */
    private int indexA;
    private int indexB;

    /**
     * *****Constructor************************************************************************************************************************
     */
    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colors and flags come from the ChartView styleable attributes, with defaults supplied in
        // setupAttributes.
        setupAttributes(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAttributes(context, attrs);
    }

    public ChartView(Context context) {
        // Sets the same defaults setupAttributes falls back to, without reading any attributes.
        super(context);
        mTextColor = 0xFF888888;
        mGridColor = 0xFF888888;
        mLineColor = 0xFF33B5E5;
        mSelectionColor = 0xFFFF0000;
        mHighlightColor = 0xFF215CE3;
        mPathFilled = true;
        mSmoothEnabled = true;
        mFillColor = 0x8833B5E5;
        mStrokeWidth = 4;
    }

    /**
     * *****Custom Methods*********************************************************************************************************************
     */
    public void setChartData(PointF mPoints2f[]) {
        // One timestamp for every spring, so each spring's first update measures its step from
        // this call.
        long mCurrentTime = AnimationUtils.currentAnimationTimeMillis();
        mSelectedPointIndex = -1;
        mSelectedPointx = -1;
        // The y range is used only to pick the starting height for freshly created springs.
        float mMin = Float.MAX_VALUE, mMax = Float.MIN_VALUE;
        float mYCenter;
        for (int i = 0; i < mPoints2f.length; i++) {
            if (mPoints2f[i].y > mMax) {
                mMax = mPoints2f[i].y;
            }
            if (mPoints2f[i].y < mMin) {
                mMin = mPoints2f[i].y;
            }
        }
        mYCenter = (mMax + mMin) * 0.5f;
        // With an unchanged point count the existing springs keep their current position and
        // velocity and only get new targets, so the chart morphs from its present shape.
        if (mDataPoints2f != null && mDataPoints2f.length == mPoints2f.length) {
            for (int i = 0; i < mPoints2f.length; i++) {
                mDataPoints2f[i].setTargetPosition(mPoints2f[i], mCurrentTime);
            }
            if (mAnimator == null) {
                mAnimator = new RunnableAnimator(this, mDataPoints2f);
            } else {
                // The old animator's view reference is cleared and its queued post removed before
                // replacing it, so only the new runnable keeps stepping the shared springs.
                mAnimator.dispose();
                removeCallbacks(mAnimator);
                mAnimator = new RunnableAnimator(this, mDataPoints2f);
            }
            post(mAnimator);
        } else {
            // With a new point count, fresh springs start at their final x but at the vertical
            // centre of the new data, so the chart grows out of a flat line; for y values 100 and
            // 300 every point starts at 200.
            mDataPoints2f = new Dynamics[mPoints2f.length];
            float mStartingYPos = mYCenter;
            for (int i = 0; i < mPoints2f.length; i++) {
                // Springiness 70 with damping ratio 0.3, which Dynamics turns into a damping
                // coefficient.
                mDataPoints2f[i] = new Dynamics(70, 0.3f);
                mDataPoints2f[i].setPosition(new PointF(mPoints2f[i].x, mStartingYPos), mCurrentTime);
                mDataPoints2f[i].setTargetPosition(mPoints2f[i], mCurrentTime);
            }
            if (mAnimator == null) {
                mAnimator = new RunnableAnimator(this, mDataPoints2f);
            } else {
                mAnimator.dispose();
                removeCallbacks(mAnimator);
                mAnimator = new RunnableAnimator(this, mDataPoints2f);
            }
            post(mAnimator);
        }
    }

    /**
     * The animator stops re-posting and any queued run is removed; data and cache are kept.
     */
    public void dispose() {
        if (mAnimator != null) {
            mAnimator.dispose();
            removeCallbacks(mAnimator);
        }
    }

    /**
     * Set the color of the chart value labels.
     *
     * @param color Color to be set
     */
    public void setTextColor(int color) {
        // Locks on the view like onDraw's cache block, so the flag and color are updated together
        // before a redraw reads them.
        synchronized (this) {
            mChangedColors = true;
            mTextColor = color;
            // NaN compares unequal to every float, so onDraw's range check counts as changed and
            // rebuilds the background.
            mLastMaxValueTarget = Float.NaN; // force onDraw to regenerate the bitmap cache
            invalidate();
        }
    }

    public void setGridColor(int color) {
        synchronized (this) {
            mChangedColors = true;
            mGridColor = color;
            mLastMaxValueTarget = Float.NaN; // force onDraw to regenerate the bitmap cache
            invalidate();
        }
    }

    /**
     * Set the color of the chart line
     *
     * @param color Color to be set
     */
    public void setLineColor(int color) {
        // The line itself is drawn fresh every frame; resetting the last range also forces a
        // background rebuild.
        mLineColor = color;
        mLastMaxValueTarget = Float.NaN; // force onDraw to regenerate the bitmap cache
        invalidate();
    }

    public void setSelectionColor(int color) {
        mSelectionColor = color;
        mLastMaxValueTarget = Float.NaN; // force onDraw to regenerate the bitmap cache
        invalidate();
    }

    /**
     * Should the path be filled in or not?
     *
     * @param pathFilled Boolean to say if fill or not
     */
    public void setPathFilled(boolean pathFilled) {
        // No cache reset is needed because the path is rebuilt on every draw.
        mPathFilled = pathFilled;
        invalidate();
    }

    public void setSmoothEnabled(boolean enableSmoothness) {
        mSmoothEnabled = enableSmoothness;
        invalidate();
    }

    /**
     * If path is filled what color?
     *
     * @param fillColor The color of the fill
     */
    public void setPathFillColor(int fillColor) {
        mFillColor = fillColor;
        invalidate();
    }

    public void setLineStrokeWidth(int strokeWidth) {
        // The integer width is stored as a float and applied to the paint in drawLineChart.
        mStrokeWidth = strokeWidth;
        invalidate();
    }

    public boolean isPathFilled() {
        return mPathFilled;
    }

    public boolean isSmoothEnabled() {
        return mSmoothEnabled;
    }

    /**
     * *****OS Life Cycle Methods*****************************************************************************************************************
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up all update the selection; other actions, or any action before data
        // exists, go to the default handling.
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            float width = event.getX();
            if (mDataPoints2f != null) {
                float mLeft = 0;
                // Narrows mLeft toward the last point left of the touch, probing at offsets from
                // mLeft that shrink by half each pass; the linear scan below finishes the search.
                float mStep = mDataPoints2f.length / 2;
                while (mStep != 0) {
                    int poof = (int) mStep + (int) mLeft;
                    mStep = mStep / 2;
                    float loc = getXPos(mDataPoints2f[poof].getPosition().x, mLeftOffset);

                    if (loc < width)
                        mLeft = poof;

                }
                float right = 0.0f;
                int i = (int) mLeft;
                // Walks right to the first point whose screen x lies beyond the touch.
                for (; i < mDataPoints2f.length; i++) {
                    float tempX = getXPos(mDataPoints2f[i].getPosition().x, mLeftOffset);
                    if (tempX > width) {
                        right = tempX;
                        break;
                    }
                }
                // i ends at that point, or at the array length when no point lies beyond the
                // touch; stepping back one gives the point at or left of the touch, and right now
                // holds that point's x.
                mLeft = i;
                if (mLeft != 0) {
                    mLeft = mLeft - 1;
                    right = getXPos(mDataPoints2f[(int) mLeft].getPosition().x, mLeftOffset);
                }

                mSelectedPointIndex = (int) mLeft;

                float percentWidth;
                // Width of the plot area right of the labels; percentWidth is the touch's share of
                // it, clamped to 0..1, so a touch 250 px into a 500 px plot area gives 0.5.
                float widthZeroed = getWidth() - mLeftOffset - getPaddingLeft() - getPaddingRight();

                percentWidth = Math.min((width - getPaddingLeft() - mLeftOffset) / widthZeroed, 1);
                percentWidth = Math.max(percentWidth, 0);

                // Only when the touch is not right of point mLeft, as at the first point, is the
                // pair that point and the one before; otherwise it is the point and the one after,
                // and at either array edge both indexes fall back to mLeft.
                if (!(right < width)) {
                    indexB = (int) mLeft;
                    if ((int) mLeft - 1 > 0)
                        indexA = (int) mLeft - 1;
                    else
                        indexA = (int) mLeft;
                } else {
                    indexA = (int) mLeft;
                    if ((int) mLeft + 1 < mDataPoints2f.length)
                        indexB = (int) mLeft + 1;
                    else
                        indexB = (int) mLeft;
                }
                float xLowerIndex = getXPos(mDataPoints2f[indexA].getPosition().x, mLeftOffset);
                float xUpperIndex = getXPos(mDataPoints2f[indexB].getPosition().x, mLeftOffset);

                // Each weight is the share of the distance to the other point. Touching 130 with
                // points at 100 and 200 gives distances 30 and 70, weightA 0.3 and weightB 0.7,
                // and mSelectedPointx = 0.3 * 200 + 0.7 * 100 = 130, so the line sits under the
                // finger.
                float xLowerIndexDist = Math.abs(width - xLowerIndex);
                float xUpperIndexDist = Math.abs(width - xUpperIndex);
                float xSumDist = xLowerIndexDist + xUpperIndexDist;
                float weightLowerIndex = xLowerIndexDist / xSumDist;
                weightA = weightLowerIndex;
                float weightUpperIndex = xUpperIndexDist / xSumDist;
                weightB = weightUpperIndex;
                mSelectedPointx = (weightLowerIndex * xUpperIndex) + (weightUpperIndex * xLowerIndex);

                // Subclasses receive the pair, then weightB (the share belonging to indexA, 0.7
                // above), then weightA, then the clamped fraction percentWidth.
                onPointSelected(indexA, indexB, weightUpperIndex, weightLowerIndex, percentWidth);

                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void highlightIndex(int index) {
        // Any value of 0 or below turns the highlight marker off in drawSelectedIndex.
        mHighlightedPointIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before layout gives a size there is nothing to draw, and the cache bitmap cannot be
        // created with a zero dimension.
        if (getWidth() == 0 || getHeight() == 0)
            return;
        boolean mChanged = false;
        if (mDataPoints2f != null) {
            // The range uses target values rather than animated ones, so the axis settles at once
            // while the line is still moving.
            mMaxValueTarget = getMaxTarget(mDataPoints2f);
            mMinValueTarget = getMinTarget(mDataPoints2f);
        }
        float difference = (mMaxValueTarget - mMinValueTarget) * 0.10f; // pad the range by 10% on both ends
        // Example: targets 100..300 give a pad of 20, a minimum of 80 and a maximum of 320;
        // targets 0..10 give -1 and, after the floor of 20, a maximum of 21.
        mMinValueTarget = mMinValueTarget - difference;
        mMaxValueTarget = Math.max(mMaxValueTarget, 20);     // we'd really prefer never to go below this
        mMaxValueTarget = mMaxValueTarget + difference;

        // A range change or a color change is what triggers a background redraw; the NaN stored by
        // the color setters always counts as a change.
        if (mLastMaxValueTarget != mMaxValueTarget ||
                mLastMinValueTarget != mMinValueTarget) {
            mChanged = true;
            mLastMinValueTarget = mMinValueTarget;
            mLastMaxValueTarget = mMaxValueTarget;
        }
        // The bitmap is allocated only while the field is null, using the size at that draw.
        if (mCacheBackground == null) {
            int mHeight = getHeight();
            int mWidth = getWidth();
            mCacheBackground = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }
        synchronized (this) {
            if (mChanged || mChangedColors) {
                mChangedColors = false;
                mCacheBackground.eraseColor(Color.TRANSPARENT);
                Canvas canvas2 = new Canvas(mCacheBackground);
                // drawBackground returns the label column width, which shifts every x position
                // used by the line and by touch mapping.
                mLeftOffset = drawBackground(canvas2, mMaxValueTarget, mMinValueTarget);
            }
        }
        // Cached grid and labels go down first, then the animated line and markers on top.
        canvas.drawBitmap(mCacheBackground, 0, 0, mPaint);
        if (mDataPoints2f != null) {
            drawLineChart(canvas, mMaxValueTarget, mMinValueTarget, mLeftOffset);
            drawSelectedIndex(canvas);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Superclass state and chart settings travel in one Bundle under string keys that
        // onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super.onSaveInstanceState()", super.onSaveInstanceState());
        bundle.putInt("mTextColor", mTextColor);
        bundle.putInt("mLineColor", mLineColor);
        bundle.putInt("mGridColor", mGridColor);
        bundle.putInt("mSelectionColor", mSelectionColor);
        bundle.putInt("mHighlightColor", mHighlightColor);
        bundle.putInt("mSelectedPointIndex", mSelectedPointIndex);
        bundle.putInt("mFillColor", mFillColor);
        bundle.putBoolean("mPathFilled", mPathFilled);
        bundle.putBoolean("mSmoothEnabled", mSmoothEnabled);
        bundle.putFloat("mStrokeWidth", mStrokeWidth);
        // Each Dynamics writes itself through writeToParcel when the bundle is parcelled.
        bundle.putParcelableArray("mDataPoints2f", mDataPoints2f);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle is handed to the superclass unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            this.mTextColor = bundle.getInt("mTextColor");
            this.mLineColor = bundle.getInt("mLineColor");
            this.mGridColor = bundle.getInt("mGridColor");
            this.mSelectedPointIndex = bundle.getInt("mSelectedPointIndex");
            this.mSelectionColor = bundle.getInt("mSelectionColor");
            this.mHighlightColor = bundle.getInt("mHighlightColor");
            Parcelable[] mDataArray = bundle.getParcelableArray("mDataPoints2f");
            if (mDataArray != null) {
                // The bundle returns a Parcelable[], so elements are cast one by one into a
                // Dynamics[].
                Dynamics[] mS_DataPoints2f = new Dynamics[mDataArray.length];
                for (int i = 0; i < mDataArray.length; i++) {
                    mS_DataPoints2f[i] = (Dynamics) mDataArray[i];
                }
                mDataPoints2f = mS_DataPoints2f;

            }
            this.mFillColor = bundle.getInt("mFillColor");
            this.mPathFilled = bundle.getBoolean("mPathFilled");
            this.mSmoothEnabled = bundle.getBoolean("mSmoothEnabled");
            this.mStrokeWidth = bundle.getFloat("mStrokeWidth");

            // Unwraps the superclass state before passing it on.
            state = bundle.getParcelable("super.onSaveInstanceState()");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * *****Helper Methods*********************************************************************************************************************
     */
    private void setupAttributes(Context context, AttributeSet attrs) {
        // Reads theme-resolved attributes; recycle runs in finally so the TypedArray is returned
        // even if reading throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChartView, 0, 0);
        try {
            mTextColor = typedArray.getColor(R.styleable.ChartView_textColor, 0xFF888888);
            mGridColor = typedArray.getColor(R.styleable.ChartView_gridColor, 0xFF888888);
            mLineColor = typedArray.getColor(R.styleable.ChartView_lineColor, 0xFF33B5E5);
            mSelectionColor = typedArray.getColor(R.styleable.ChartView_selectionColor, 0xFFFF0000);
            mHighlightColor = typedArray.getColor(R.styleable.ChartView_highlightColor, 0xFF215CE3);
            mPathFilled = typedArray.getBoolean(R.styleable.ChartView_pathFilled, true);
            mSmoothEnabled = typedArray.getBoolean(R.styleable.ChartView_smoothEnabled, true);
            mFillColor = typedArray.getColor(R.styleable.ChartView_chartFillColor, 0x8833B5E5);
            // The stroke width attribute is read as an integer.
            mStrokeWidth = typedArray.getInt(R.styleable.ChartView_lineStrokeWidth, 4);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Candidate grid spacings; getLineDistance scales them by powers of ten until one fits.
     */
    private static final int[] DISTANCES = new int[]{1, 2, 5, 10, 20, 50, 100, 200, 500};

    /**
     * We want:
     * lines (sections) >= MIN_LINES
     * lines (sections) <= MAX_LINES
     *
     * @param distanceBetweenMinAndMax distanceBetweenMinAndMax
     * @return int
     */
    protected int getLineDistance(float distanceBetweenMinAndMax) {
        // Ranges under 10 are treated as 10. Example: range 240 tries 1, 2, 5, 10, 20 (12 lines,
        // too many) and stops at 50 (ceil 4.8 = 5 lines); range 10 stops at 2 with 5 lines.
        if (distanceBetweenMinAndMax < 10)
            distanceBetweenMinAndMax = 10f;

        long decimalMultiplier = 1;
        int distanceIndex = 0;
        long guessAtDistanceBetweenLines;
        int numberOfLinesBetweenMinAndMax;
        do {
            // calculate how much space is needed for the range with this distance between lines
            guessAtDistanceBetweenLines = DISTANCES[distanceIndex] * decimalMultiplier;
            numberOfLinesBetweenMinAndMax = (int) Math.ceil(distanceBetweenMinAndMax / guessAtDistanceBetweenLines);

            // prepare for the next iteration if necessary
            distanceIndex++;
            // After 500 the list repeats at ten times the scale, so 5000 follows as 10, 20, 50 and
            // so on.
            if (distanceIndex == DISTANCES.length) {
                decimalMultiplier *= 10;
                distanceIndex = 0;
            }
        } while (numberOfLinesBetweenMinAndMax < MIN_LINES || numberOfLinesBetweenMinAndMax > MAX_LINES);

        return (int) guessAtDistanceBetweenLines;
    }

    protected float drawBackground(Canvas canvas, float mMaxValueTarget, float mMinValueTarget) {
        int distanceBetweenHorizontalLines = getLineDistance(mMaxValueTarget - mMinValueTarget);

        float startingValue;
        float endingValue;

        // First grid value is the smallest multiple of the spacing at or above the minimum: min 80
        // with spacing 50 gives 80 - 30 = 50, which is below 80, so 100; min -1 with spacing 2
        // gives 0.
        startingValue = mMinValueTarget - (mMinValueTarget % distanceBetweenHorizontalLines);
        if (startingValue < mMinValueTarget)
            startingValue += distanceBetweenHorizontalLines;
        // Rounds the maximum down to a multiple of the spacing, so 320 with spacing 50 gives 300.
        endingValue = (mMaxValueTarget - (mMaxValueTarget % distanceBetweenHorizontalLines));

        mPaint.setStyle(Paint.Style.FILL);

        // draw on the various objects
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Label text size is 7 dp converted to pixels by the display density.
        float scale = getContext().getResources().getDisplayMetrics().density;
        mPaint.setTextSize(scale * 7);

        mPaint.setStrokeWidth(1);

        // Label column width is the wider of the first and last label plus 20%, and this total is
        // returned as the left offset.
        float mLongestLine = Math.max(mPaint.measureText(String.valueOf(endingValue)), mPaint.measureText(String.valueOf(startingValue)));
        float mPaddingForNastyXLabels = mLongestLine * 0.2f;
        int i = 0;
        // i is the offset from startingValue in whole spacing steps; for 100..300 with spacing 50
        // it draws lines at 100, 150, 200 and 250.
        while (i < (endingValue - startingValue)) {
            // Converts the grid value to a y pixel that places both the line and its label.
            int textWidthNow = (int) getYPos(startingValue + i - mMinValueTarget, (mMaxValueTarget - mMinValueTarget));

            // Grid lines are drawn without anti-aliasing, labels with it.
            mPaint.setAntiAlias(false);
            mPaint.setColor(mGridColor);
            canvas.drawLine(getPaddingLeft() + mLongestLine + mPaddingForNastyXLabels, textWidthNow, getWidth() - getPaddingRight(), textWidthNow, mPaint);
            mPaint.setAntiAlias(true);
            float textWidth = mPaint.measureText(String.valueOf(startingValue + i));
            mPaint.setColor(mTextColor);
            // Labels are right-aligned against the label column and drawn 2 px above their line.
            canvas.drawText(String.valueOf(startingValue + i), getPaddingLeft() + (mLongestLine - textWidth), textWidthNow - 2, mPaint);
            i += distanceBetweenHorizontalLines;
        }
        return mLongestLine + mPaddingForNastyXLabels;
    }

    /**
     * DRAWING THE GRAPH
     *
     * @param canvas        canvas
     * @param mMaxValue     mMaxValue
     * @param mMinValue     mMinValue
     * @param mOffsetScreen mOffsetScreen
     */
    private void drawLineChart(Canvas canvas, float mMaxValue, float mMinValue, float mOffsetScreen) {
        Path mPath;
        // Both builders start at the left edge of the plot area and read the springs' current,
        // animating positions.
        if (mSmoothEnabled)
            mPath = createSmoothPath(mMaxValue, mMinValue, mOffsetScreen);
        else
            mPath = createPath(mMaxValue, mMinValue, mOffsetScreen);
        // For filling, the path is closed down to the bottom-right corner, across to the
        // bottom-left of the plot area and back to its start.
        if (mPathFilled) {
            mPath.lineTo(getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            mPath.lineTo(getPaddingLeft() + mOffsetScreen, getHeight() - getPaddingBottom());
            mPath.lineTo(getXPos(0, mOffsetScreen), getYPos(mDataPoints2f[0].getPosition().y - mMinValue, (mMaxValue - mMinValue)));
            mPath.close();
        }
        // mPaint is shared with drawBackground, so stroke, style and color are set on every call.
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        if (!mPathFilled) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The shadow is applied only to the unfilled stroke and cleared afterwards, so it does
            // not carry over to the next bitmap draw.
            mPaint.setShadowLayer(4, 2, 2, 0x81000000);
            mPaint.setColor(mLineColor);
            canvas.drawPath(mPath, mPaint);
            mPaint.setShadowLayer(0, 0, 0, 0);
        } else {
            // The closed path is filled first, then outlined in the line color.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mFillColor);
            canvas.drawPath(mPath, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mLineColor);
            canvas.drawPath(mPath, mPaint);
            mPaint.setShadowLayer(0, 0, 0, 0);
        }
    }

    private void drawSelectedIndex(Canvas canvas) {
        if (mSelectedPointx > 0) {
            // The y at the selection blends the two points' drawn y with the same weights as
            // mSelectedPointx: with weights 0.3 and 0.7, indexA's y counts 0.7 and indexB's 0.3.
            // The line then runs down to the bottom padding.
            float yLowerIndex = getYPos(mDataPoints2f[indexA].getPosition().y - mMinValueTarget, (mMaxValueTarget - mMinValueTarget)) * weightB;
            float yUpperIndex = getYPos(mDataPoints2f[indexB].getPosition().y - mMinValueTarget, (mMaxValueTarget - mMinValueTarget)) * weightA;
            float mCY = yLowerIndex + yUpperIndex;
            if (mSelectedIndexPaint == null) {
                mSelectedIndexPaint = new Paint();
                mSelectedIndexPaint.setColor(mSelectionColor);
                mSelectedIndexPaint.setStrokeWidth(4);
                mSelectedIndexPaint.setAntiAlias(true);
                mSelectedIndexPaint.setShadowLayer(4, 2, 2, 0x81000000);
            }
            canvas.drawLine(mSelectedPointx, mCY, mSelectedPointx, getHeight() - getPaddingBottom(), mSelectedIndexPaint);
        }
        // The highlight runs from the point's current animated position down to the bottom
        // padding.
        if (mHighlightedPointIndex > 0) {
            float x = getXPos(mDataPoints2f[mHighlightedPointIndex].getPosition().x, mLeftOffset);
            float y = getYPos(mDataPoints2f[mHighlightedPointIndex].getPosition().y - mMinValueTarget, mMaxValueTarget - mMinValueTarget);
            if (mHighlightedIndexPaint == null) {
                mHighlightedIndexPaint = new Paint();
                mHighlightedIndexPaint.setColor(mHighlightColor);
                mHighlightedIndexPaint.setStrokeWidth(4);
                mHighlightedIndexPaint.setAntiAlias(true);
                mHighlightedIndexPaint.setShadowLayer(4, 2, 2, 0x81000000);
            }
            canvas.drawLine(x, y, x, getHeight() - getPaddingBottom(), mHighlightedIndexPaint);
        }
    }

    /**
     * Create a smooth interpolated path between all of the points
     *
     * @param mMaxValueTarget mMaxValueTarget
     * @param mMinValueTarget mMinValueTarget
     * @param mOffsetScreen   mOffsetScreen
     * @return Smooth Path
     */
    private Path createSmoothPath(float mMaxValueTarget, float mMinValueTarget, float mOffsetScreen) {
        float mRange = mMaxValueTarget - mMinValueTarget;
        Path mSmoothPath = new Path();
        mSmoothPath.moveTo(getXPos(0, mOffsetScreen), getYPos(mDataPoints2f[0].getPosition().y - mMinValueTarget, mRange));
        for (int i = 0; i < mDataPoints2f.length - 1; i++) {

            float xc1 = getXPos(mDataPoints2f[i].getPosition().x, mOffsetScreen);
            float yc1 = getYPos(mDataPoints2f[i].getPosition().y - mMinValueTarget, mRange);
            float xc2 = getXPos(mDataPoints2f[i + 1].getPosition().x, mOffsetScreen);
            float yc2 = getYPos(mDataPoints2f[i + 1].getPosition().y - mMinValueTarget, mRange);

            // Each segment from point i to i+1 is a cubic Bezier: the first control point follows
            // the direction from point i-1 to i+1 and the second from i to i+2, each scaled by
            // GRAPH_SMOOTHNES; clampIndex repeats the end points at the edges. Neighbours 200 px
            // apart put ctrl1 30 px from point i.
            float ctrl1_dx = getXPos(mDataPoints2f[i + 1].getPosition().x, mOffsetScreen) - getXPos(mDataPoints2f[clampIndex((i - 1))].getPosition().x, mOffsetScreen);
            float ctrl1_dy = getYPos(mDataPoints2f[i + 1].getPosition().y - mMinValueTarget, mRange) - getYPos(mDataPoints2f[clampIndex(i - 1)].getPosition().y - mMinValueTarget, mRange);

            float ctrl2_dx = getXPos(mDataPoints2f[clampIndex(i + 2)].getPosition().x, mOffsetScreen) - getXPos(mDataPoints2f[i].getPosition().x, mOffsetScreen);
            float ctrl2_dy = getYPos(mDataPoints2f[clampIndex(i + 2)].getPosition().y - mMinValueTarget, mRange) - getYPos(mDataPoints2f[i].getPosition().y - mMinValueTarget, mRange);

            float ctrl1_x = xc1 + ctrl1_dx * GRAPH_SMOOTHNES;
            float ctrl1_y = yc1 + ctrl1_dy * GRAPH_SMOOTHNES;
            float ctrl2_x = xc2 - ctrl2_dx * GRAPH_SMOOTHNES;
            float ctrl2_y = yc2 - ctrl2_dy * GRAPH_SMOOTHNES;
            mSmoothPath.cubicTo(ctrl1_x, ctrl1_y, ctrl2_x, ctrl2_y, xc2, yc2);
        }
        return mSmoothPath;
    }

    /**
     * Create a JAGGED Path
     *
     * @param mMaxValueTarget mMaxValueTarget
     * @param mMinValueTarget mMinValueTarget
     * @param mOffsetScreen   mOffsetScreen
     * @return jagged Path
     */
    private Path createPath(float mMaxValueTarget, float mMinValueTarget, float mOffsetScreen) {
        float mRange = mMaxValueTarget - mMinValueTarget;
        Path mSmoothPath = new Path();
        mSmoothPath.moveTo(getXPos(0, mOffsetScreen), getYPos(mDataPoints2f[0].getPosition().y - mMinValueTarget, mRange));
        for (int i = 0; i < mDataPoints2f.length - 1; i++) {
            // Straight segments join each point to the next one.
            mSmoothPath.lineTo(getXPos(mDataPoints2f[i + 1].getPosition().x, mOffsetScreen), getYPos(mDataPoints2f[clampIndex(i + 1)].getPosition().y - mMinValueTarget, mRange));
        }
        return mSmoothPath;
    }

    /**
     * Return a valid index in this dataset, with constraints
     *
     * @param mIndex mIndex
     * @return a clamped index in range of our mDataPoints2f
     */
    private int clampIndex(int mIndex) {
        // Indexes below 0 become 0 and indexes past the end become the last index.
        if (mIndex > mDataPoints2f.length - 1) {
            mIndex = mDataPoints2f.length - 1;
        } else if (mIndex < 0) {
            mIndex = 0;
        }
        return mIndex;
    }

    private float getMaxTarget(Dynamics[] mPos0) {
        // Reads target y values, and indexes element 0, so the array must hold at least one point.
        float mMax = mPos0[0].getTargetPos().y;
        for (int i = 1; i < mPos0.length; i++) {
            if (mPos0[i].getTargetPos().y > mMax) {
                mMax = mPos0[i].getTargetPos().y;
            }
        }
        return mMax;
    }

    private float getMinTarget(Dynamics[] mPos0) {
        float mMin = mPos0[0].getTargetPos().y;
        for (int i = 1; i < mPos0.length; i++) {
            if (mPos0[i].getTargetPos().y < mMin) {
                mMin = mPos0[i].getTargetPos().y;
            }
        }
        return mMin;
    }

    protected float getYPos(float mYValueIn, float mRangeIn) {
        float mGraphHeight = (getHeight() - getPaddingTop() - getPaddingBottom());
        // Maps a value offset from the minimum onto the plot height, 0 at the bottom padding and
        // the full range at the top: height 400, no padding, value 50 of range 200 gives 400 - 100
        // = 300.
        return getPaddingTop() + mGraphHeight - (mYValueIn / mRangeIn * mGraphHeight);
    }

    private float getXPos(float mXValue, float mOffsetPixels) {
        float mAvaialbleWidth = getWidth() - getPaddingLeft() - getPaddingRight() - mOffsetPixels;
        float mXMaxValue = (mDataPoints2f[mDataPoints2f.length - 1].getPosition().x);
        // x is scaled by the last point's x, so 0 lands at the left of the plot area and the last
        // point at the right edge: width 500, offset 50, no padding, x 5 of 10 gives 225 + 50 =
        // 275.
        float mXPos = (mXValue / mXMaxValue * mAvaialbleWidth) + (getPaddingLeft() + mOffsetPixels);
        return mXPos;
    }

    /**
     * Called on every handled touch with the bracketing pair, the two weights and the clamped
     * position fraction.
     */
    protected void onPointSelected(int indexA, int indexB, float weightLower, float weightUpper, float xOverride) {
        // Do nothing, as this method is implemented to be overridden for custom implementation
    }

    /**
     * One damped spring pulling a point's position toward its target, stepped by RunnableAnimator.
     */
    protected static class Dynamics implements Parcelable {

        public static final Parcelable.Creator<Dynamics> CREATOR = new Parcelable.Creator<Dynamics>() {

            @Override
            public Dynamics createFromParcel(Parcel source) {
                return new Dynamics(source);
            }

            @Override
            public Dynamics[] newArray(int size) {
                return new Dynamics[size];
            }
        };
        private static final float TOLERANCE = 0.01f;

        private PointF position;
        private PointF velocity = new PointF();
        private long lastTime;
        private float damping;
        private float springiness;

        private PointF targetPosition;

        public Dynamics(float mSpringiness, float mDamping) {
            springiness = mSpringiness;
            // The damping ratio becomes a coefficient of 2 * ratio * sqrt(springiness); for (70,
            // 0.3) that is about 5.02.
            damping = (float) (2f * mDamping * Math.sqrt(mSpringiness));
        }

        private Dynamics(Parcel in) {
            // Read order must match writeToParcel exactly.
            targetPosition = in.readParcelable(PointF.class.getClassLoader());
            position = in.readParcelable(PointF.class.getClassLoader());
            velocity = in.readParcelable(PointF.class.getClassLoader());
            lastTime = in.readLong();
            springiness = in.readFloat();
            damping = in.readFloat();
        }

        public void setPosition(PointF mPosition, long mTime) {
            position = mPosition;
            lastTime = mTime;
        }

        public void setVelocity(PointF mVelocity, long mTime) {
            velocity = mVelocity;
            lastTime = mTime;
        }

        public void setTargetPosition(PointF mTargetPosition, long mTime) {
            targetPosition = mTargetPosition;
            lastTime = mTime;
        }

        public void update(long mTime) {
            // Step is capped at 0x32 ms and converted to seconds. Velocity is updated before
            // position, which then uses the new velocity: dx 10, velocity 0, springiness 70 and dt
            // 0.02 give acceleration -700, velocity -14 and a move of -0.28.
            float dt = Math.min(mTime - lastTime, 0x32) / 1000f;
            lastTime = mTime;
            float dx = position.x - targetPosition.x;
            float dy = position.y - targetPosition.y;

            float ax = -springiness * dx - damping * velocity.x;
            float ay = -springiness * dy - damping * velocity.y;

            velocity.x += ax * dt;
            position.x += velocity.x * dt;
            velocity.y += ay * dt;
            position.y += velocity.y * dt;
        }

        public boolean isAtRest() {
            // Rest is tested on the y axis only, against TOLERANCE for both speed and distance.
            boolean mInitialVelAtRest = Math.abs(velocity.y) < TOLERANCE;
            boolean mEndPosAtRest = Math.abs(targetPosition.y - position.y) < TOLERANCE;
            return mInitialVelAtRest && mEndPosAtRest;
        }

        public PointF getPosition() {
            return position;
        }

        public PointF getTargetPos() {
            return targetPosition;
        }

        public PointF getVelocity() {
            return velocity;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Write order mirrors the Parcel constructor.
            out.writeParcelable(targetPosition, flags);
            out.writeParcelable(position, flags);
            out.writeParcelable(velocity, flags);
            out.writeLong(lastTime);
            out.writeFloat(springiness);
            out.writeFloat(damping);
        }
    }

    /**
     * Steps every spring on each run and keeps re-posting itself on the view while any of them is
     * moving.
     */
    static class RunnableAnimator implements Runnable {
        private Dynamics[] mDataPoints2f;
        private View mView;

        public RunnableAnimator(View view, Dynamics[] mData) {
            this.mView = view;
            this.mDataPoints2f = mData;
        }

        void dispose() {
            // Once cleared, a later run still steps the springs but neither re-posts nor
            // invalidates.
            mView = null;
        }

        @Override
        public void run() {
            long time = AnimationUtils.currentAnimationTimeMillis();
            boolean stillAnimating = false;
            for (Dynamics mData : mDataPoints2f) {
                mData.update(time);
                if (!mData.isAtRest()) {
                    stillAnimating = true;
                }
            }

            if (mView == null) {
                return;
            }

            if (stillAnimating) {
                // Re-posts 20 ms later while moving; the invalidate below also runs on the last
                // step so the rest state is drawn.
                mView.postDelayed(this, 20);
            }
            mView.invalidate();

        }
    }
}
