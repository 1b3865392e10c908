/*
 * Text view that lets TextView draw first and then strokes a rectangle on top.
 */
package com.Welrerio.LEDBLESmartFx.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view with a thin grey frame, so a colour swatch stays visible on any background.
 */
public class BorderTextView extends TextView
{
    private final Paint borderPaint = new Paint();

    public BorderTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        // Stroke width is in pixels, not scaled by density.
        borderPaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Inset by one pixel, half the 2-pixel stroke, so the whole stroke lies inside the view
        // instead of half of it being clipped.
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
    }
}
