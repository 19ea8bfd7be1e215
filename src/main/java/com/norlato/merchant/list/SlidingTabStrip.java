/*
 * Copyright 2014 Google Inc. Licensed under the Apache License, Version 2.0
 * (http://www.apache.org/licenses/LICENSE-2.0). Shaped after the SlidingTabsColors sample's
 * SlidingTabStrip.
 */
package com.norlato.merchant.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/** The tab titles of a SlidingTabLayout, with the selected-tab indicator and dividers drawn over them. */
class SlidingTabStrip extends LinearLayout {

    /**
     * Sizes are in dp and the constructor turns them into pixels by density; DIVIDER_HEIGHT is
     * instead a fraction of the strip's height.
     */
    private static final int BOTTOM_BORDER_THICKNESS_DIPS = 2;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 6;
    private static final int DIVIDER_THICKNESS_DIPS = 1;
    private static final float DIVIDER_HEIGHT = 0.5f;
    /**
     * The indicator colour used when no colorizer has been set.
     */
    private static final int DEFAULT_COLOR = 0xFF33B5E5;

    private final int mBottomBorderThickness;
    private final Paint mBottomBorderPaint;
    private final int mSelectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;
    private final Paint mDividerPaint;

    /**
     * The page the indicator sits on, and how far it has moved toward the next one, from 0 to 1.
     * Both are set by onViewPagerPageChanged and read in onDraw.
     */
    private int mSelectedPosition;
    private float mSelectionOffset;
    private SlidingTabLayout.TabColorizer mCustomTabColorizer;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default, and without this call the indicator, border and
        // dividers would never be drawn.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        mBottomBorderThickness = (int) (BOTTOM_BORDER_THICKNESS_DIPS * density);
        mBottomBorderPaint = new Paint();
        mBottomBorderPaint.setColor(Color.LTGRAY);
        mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        mSelectedIndicatorPaint = new Paint();
        mDividerPaint = new Paint();
        mDividerPaint.setStrokeWidth((int) (DIVIDER_THICKNESS_DIPS * density));
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    private int indicatorColor(int position) {
        return mCustomTabColorizer != null ? mCustomTabColorizer.getIndicatorColor(position) : DEFAULT_COLOR;
    }

    private int dividerColor(int position) {
        return mCustomTabColorizer != null ? mCustomTabColorizer.getDividerColor(position) : Color.GRAY;
    }

    /**
     * Weights color1 by ratio and color2 by the rest, and drops alpha: ratio 0.25 between pure red
     * and pure blue gives red 63 and blue 191 after truncation.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final int dividerHeightPx = (int) (DIVIDER_HEIGHT * height);

        if (childCount > 0 && mSelectedPosition < childCount) {
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColor(mSelectedPosition);
            // While the indicator moves toward the next tab, both its edges slide by the offset:
            // going from left 0 toward a next left of 200 px at offset 0.5, the indicator starts
            // at 100 px. The last tab has no next one and is drawn as is.
            if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                int nextColor = indicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's colour takes the offset as its weight, so the colour shifts
                    // fully to it as the offset nears 1.
                    color = blendColors(nextColor, color, mSelectionOffset);
                }
                View nextTitle = getChildAt(mSelectedPosition + 1);
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }
            mSelectedIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
        }

        // Drawn after the indicator, so this 2 dp border covers the bottom of the 6 dp indicator.
        canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);

        // Dividers are centred: a 96 px strip gives 48 px dividers that start at 24 px.
        int separatorTop = (height - dividerHeightPx) / 2;
        // One divider goes at the right edge of each tab except the last, coloured per tab by the
        // colorizer.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            mDividerPaint.setColor(dividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, mDividerPaint);
        }
    }
}
