package com.melmetor.tv.app.android.christian.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pairing screen's "waiting" indicator: a row of dots across the view, one of them lit at a time,
 * the lit dot moving on to the next every {@link #STEP_MILLIS} while the view is shown.
 */
public class ToolDotProgress extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MILLIS = 400;
    private static final int DOT_COLOR = 0x66FFFFFF;
    private static final int LIT_DOT_COLOR = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLitDot = 0;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mLitDot = (mLitDot + 1) % DOT_COUNT;
            invalidate();
            postDelayed(this, STEP_MILLIS);
        }
    };

    public ToolDotProgress(Context context) {
        this(context, null);
    }

    public ToolDotProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolDotProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // each dot in the middle of its own equal slot of the width
        float slot = (float) width / DOT_COUNT;
        float radius = Math.min(height, slot) / 4f;
        float centerY = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            boolean lit = i == mLitDot;
            mPaint.setColor(lit ? LIT_DOT_COLOR : DOT_COLOR);
            canvas.drawCircle(getPaddingLeft() + slot * (i + 0.5f), centerY, lit ? radius * 1.5f : radius, mPaint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isAttachedToWindow()) {
            updateAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }

    /**
     * Runs the animation only while the view can be seen.
     */
    private void updateAnimation() {
        removeCallbacks(mStep);
        if (isShown()) {
            postDelayed(mStep, STEP_MILLIS);
        }
    }
}
