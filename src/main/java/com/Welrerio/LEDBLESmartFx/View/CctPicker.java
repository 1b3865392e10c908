/*
 * Touch-driven slider view. A touch maps the x coordinate to a position through positionAt,
 * setPosition clamps and stores it and asks for a redraw, the listener gets the stored value, and
 * onDraw turns it back into an x coordinate for the marker.
 */
package com.Welrerio.LEDBLESmartFx.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour temperature slider with positions 0..360 from the left edge to the right
 * edge. Touches report the position to the listener; setPosition only moves the marker.
 */
public class CctPicker extends View {
    public static final int MAX_POSITION = 360;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPositionChangeListener listener;
    /**
     * Always within 0 to 360, since setPosition is its only writer.
     */
    private int position = 0;

    public CctPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.rgb(255, 200, 120));
        markerPaint.setColor(Color.WHITE);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Positions outside 0..360 are held at the nearer end.
     */
    public void setPosition(int position) {
        this.position = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
    }

    /**
     * The position under x on a track of the given width; points beyond either edge give that
     * edge's position.
     */
    static int positionAt(float x, int width) {
        // Example: on a 720-pixel track, x = 180 gives 180 * 360 / 720 = 90, while x = -10 gives
        // -5, held at 0.
        return Math.max(0, Math.min(MAX_POSITION, Math.round(x * MAX_POSITION / width)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The lift reports too, so the final position is delivered even when no move came after
        // the down.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            setPosition(positionAt(event.getX(), getWidth()));
            if (listener != null) {
                listener.onPositionChange(position);
            }
        }
        // Consumes every event, including the first down, so the view keeps receiving the moves
        // and the lift.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2F;
        // The track is a quarter of the height tall, centred vertically.
        canvas.drawRect(0, middle - getHeight() / 8F, getWidth(), middle + getHeight() / 8F, trackPaint);
        // Inverse of positionAt: position 90 on a 720-pixel track draws at x = 180; the marker's
        // radius is a third of the height.
        canvas.drawCircle((float) position * getWidth() / MAX_POSITION, middle, getHeight() / 3F, markerPaint);
    }
}
