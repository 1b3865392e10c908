/*
 * Level bar: setLevel stores the fill fraction and colour and schedules a redraw, and onDraw
 * paints from the matching height down to the bottom.
 */
package com.Welrerio.LEDBLESmartFx.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A bar filled from the bottom to the last level, in the last colour.
 */
public class LevelView extends android.view.View {
    private final Paint paint = new Paint();
    private float level;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * level runs from 0 (empty) to 1 (full).
     */
    public final void setLevel(float level, int color) {
        this.level = level;
        paint.setColor(color);
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top edge is at height * (1 - level): level 0.25 on a 200-pixel view starts at 150
        // and fills the bottom 50.
        canvas.drawRect(0, getHeight() * (1 - level), getWidth(), getHeight(), paint);
    }
}
