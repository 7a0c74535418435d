/*
 * Frame layout that, once given a positive ratio, sizes itself so that its width equals its height
 * times that ratio, deriving one side from the other. The ratio and the driving side are read from
 * XML attributes at construction and can later be changed through the RatioView methods. onMeasure
 * reads both fields on every pass, and each setter requests a new layout when it stores a value.
 */
package cn.dalrito.axui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RatioFrameLayout extends FrameLayout implements RatioView {

    /**
     * Zero switches the ratio off, so onMeasure falls back to plain FrameLayout measuring.
     */
    private static final float RATIO_DEFAULT = 0f;

    private static final int ADJUST_DEFAULT = ADJUST_TO_WIDTH;

    /**
     * Width divided by height; init and setRatio keep it at zero or above.
     */
    private float mRatio = RATIO_DEFAULT;

    private @AdjustTo int mAdjustTo = ADJUST_DEFAULT;

    public RatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the ratio and driving side from the view's attributes and clamps a negative ratio to
     * zero; both reads must happen before recycle releases the TypedArray.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
        mRatio = typedArray.getFloat(R.styleable.RatioFrameLayout_ratio, RATIO_DEFAULT);
        if (mRatio < 0) {
            mRatio = 0;
        }
        //noinspection ResourceType
        mAdjustTo = typedArray.getInt(R.styleable.RatioFrameLayout_adjustTo, ADJUST_DEFAULT);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive ratio constrains the size; zero passes the parent's specs straight
        // through.
        if (mRatio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // Any stored value other than ADJUST_TO_HEIGHT takes the width-driven branch below.
            if (mAdjustTo == ADJUST_TO_HEIGHT) {
                switch (heightMode) {
                    case MeasureSpec.EXACTLY :
                        // Example: an exact height of 200 with ratio 1.5 gives an exact width of
                        // 300.
                        widthSize = (int) (heightSize * mRatio);
                        widthMode = MeasureSpec.EXACTLY;
                        break;
                    case MeasureSpec.AT_MOST:
                    case MeasureSpec.UNSPECIFIED:
                        // measure once with a width derived from the height, then fix both to the result
                        widthSize = (int) (heightSize * mRatio);
                        widthMode = heightMode;
                        super.onMeasure(
                                MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                                MeasureSpec.makeMeasureSpec(heightSize, heightMode));
                        // Example: an AT_MOST height of 400 with ratio 0.5 first offers a width of
                        // 200; if the children settle on a height of 100, the final size is
                        // exactly 50 by 100.
                        heightSize = getMeasuredHeight();
                        heightMode = MeasureSpec.EXACTLY;
                        widthSize = (int) (heightSize * mRatio);
                        widthMode = MeasureSpec.EXACTLY;
                        break;
                }
            } else {
                switch (widthMode) {
                    case MeasureSpec.EXACTLY :
                        // Example: an exact width of 300 with ratio 1.5 gives an exact height of
                        // 200; the int cast drops any fraction.
                        heightSize = (int) (widthSize / mRatio);
                        heightMode = MeasureSpec.EXACTLY;
                        break;
                    case MeasureSpec.AT_MOST:
                    case MeasureSpec.UNSPECIFIED:
                        // measure once with a height derived from the width, then fix both to the result
                        heightSize = (int) (widthSize / mRatio);
                        heightMode = widthMode;
                        super.onMeasure(
                                MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                                MeasureSpec.makeMeasureSpec(heightSize, heightMode));
                        widthSize = getMeasuredWidth();
                        widthMode = MeasureSpec.EXACTLY;
                        heightSize = (int) (widthSize / mRatio);
                        heightMode = MeasureSpec.EXACTLY;
                        break;
                }
            }

            // Last pass measures the children against the derived sizes and sets the measured
            // dimensions that follow the ratio.
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                    MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setRatio(float ratio) {
        // Negative values are ignored here rather than clamped as in init; zero is accepted and
        // turns the ratio off.
        if (ratio < 0) return;

        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    @Override
    public float getRatio() {
        return mRatio;
    }

    @Override
    public void adjustTo(@AdjustTo int adjustTo) {
        // Skips the relayout when the requested side is already the driving one.
        if ((mAdjustTo == ADJUST_TO_HEIGHT && adjustTo == ADJUST_TO_HEIGHT) ||
                (mAdjustTo == ADJUST_TO_WIDTH && adjustTo == ADJUST_TO_WIDTH)) {
            return;
        }

        mAdjustTo = adjustTo;
        requestLayout();
    }
}
