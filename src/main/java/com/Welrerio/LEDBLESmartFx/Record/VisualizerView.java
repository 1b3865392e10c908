/*
 * Custom view that draws a bar chart of waveform bytes when that array is set. It draws barCount
 * vertical lines, 8 px wide and blue, each rising from the bottom edge by its byte value.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View
{
    private Rect bounds = new Rect();
    private float[] points;
    private Paint paint = new Paint();

    private int barCount = 48;
    private byte[] waveform = null;

    public VisualizerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStrokeWidth(8.0F);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(waveform!=null)
        {
            // points holds four floats per line (start x and y, then end x and y), as drawLines
            // expects; it is reused unless it is too short.
            if(points==null || points.length < waveform.length * 4)
                points = new float[waveform.length * 4];
            bounds.set(0, 0, getWidth(), getHeight());
            int w = bounds.width() / barCount;
            int h = bounds.height();

            // The loop reads barCount entries, so waveform needs at least 48 bytes. Example: a
            // 480-wide view gives w = 10, so bar 3 sits at x = 35, and a byte of 60 ends at h -
            // 60.
            for(int i = 0; i < barCount; i++)
            {
                // Negative bytes are overwritten in the array itself with 127, which draws the
                // tallest bar.
                if(waveform[i] < 0)
                    waveform[i] = 127;
                points[i * 4] = w * i + (w / 2);
                points[i * 4 + 1] = h;
                points[i * 4 + 2] = w * i + (w / 2);
                points[i * 4 + 3] = h - waveform[i];
            }
            canvas.drawLines(points, paint);
        }
    }
}
