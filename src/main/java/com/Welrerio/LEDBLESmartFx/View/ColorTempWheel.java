/*
 * Touch-driven ring view. A touch turns the point under the finger into an angle through angleAt,
 * setAngle normalises and stores it and asks for a redraw, the listener gets the stored value, and
 * onDraw places the marker on the ring with the same angle convention.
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
 * Round colour temperature wheel. Angle 0 is at the top and grows clockwise, so the right edge is
 * 90, the bottom 180 and the left edge 270. Touches report the angle to the listener; setAngle
 * only moves the marker.
 */
public class ColorTempWheel extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AngleChangeListener listener;
    /**
     * Always 0 to 359, kept so by setAngle.
     */
    private int angle = 0;

    public ColorTempWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(255, 200, 120));
        markerPaint.setColor(Color.WHITE);
    }

    public void setAngleChangeListener(AngleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Any whole number is taken modulo 360, so -90 and 270 place the marker alike.
     */
    public void setAngle(int angle) {
        // Two modulo steps because Java's % keeps the sign: -450 % 360 is -90, adding 360 gives
        // 270, and % 360 leaves 270.
        this.angle = ((angle % 360) + 360) % 360;
        invalidate();
    }

    /**
     * The angle of the point (x, y) seen from the centre (centerX, centerY), on the wheel's scale.
     */
    static int angleAt(float x, float y, float centerX, float centerY) {
        // atan2 gets the horizontal offset first and the upward offset second, which puts 0 at the
        // top and turns clockwise. Example: a point 10 right of and 10 above the centre gives
        // atan2(10, 10) = 45.
        int degrees = (int) Math.round(Math.toDegrees(Math.atan2(x - centerX, centerY - y)));
        // atan2 yields -180 to 180, so adding 360 and taking the remainder maps the left half,
        // such as -90, to 270.
        return (degrees + 360) % 360;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            setAngle(angleAt(event.getX(), event.getY(), getWidth() / 2F, getHeight() / 2F));
            if (listener != null) {
                listener.onAngleChanged(angle);
            }
        }
        // Consumes every event, so the moves and the lift after the down keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2F;
        // The ring is a fifth of the radius thick and is drawn half a stroke inside, so its outer
        // edge meets the view's shorter side.
        float stroke = radius / 5F;
        ringPaint.setStrokeWidth(stroke);
        float ringRadius = radius - stroke / 2F;
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, ringRadius, ringPaint);
        double radians = Math.toRadians(angle);
        // sin for x and minus cos for y match angleAt, so angle 90 puts the marker at the right of
        // the ring.
        canvas.drawCircle(getWidth() / 2F + (float) (Math.sin(radians) * ringRadius),
                getHeight() / 2F - (float) (Math.cos(radians) * ringRadius), stroke / 2F, markerPaint);
    }
}
