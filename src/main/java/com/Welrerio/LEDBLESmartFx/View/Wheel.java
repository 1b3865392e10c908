/*
 * Drag-to-scroll list view. A down records the starting touch and item, each move and the lift
 * recompute the current item from the distance dragged, and onDraw shows the current item in the
 * middle with up to two neighbours on each side. Only the lift compares with the starting item and
 * notifies; setCurrentItem and setItems never notify.
 */
package com.Welrerio.LEDBLESmartFx.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. Dragging it moves one item per itemHeight; when the finger lifts
 * on another item the listener is told once.
 */
public class Wheel extends View {

    public interface WheelListener {
        void onWheelChanged();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<String>();
    private WheelListener listener;
    /**
     * Index into items; setCurrentItem takes any value, while drags keep it within 0 to size - 1.
     */
    private int currentItem = 0;
    /**
     * Item and y position captured at the down, the reference for every later move.
     */
    private int startItem;
    private float startY;
    /**
     * 40 dp in pixels: the drag distance per item and the spacing between drawn rows.
     */
    private final float itemHeight;

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = 40F * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18F * getResources().getDisplayMetrics().density);
    }

    public void setItems(List<String> items) {
        // The list is kept, not copied, and currentItem is left as it was even if it now lies past
        // the end.
        this.items = items;
        invalidate();
    }

    public void setWheelListener(WheelListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel without telling the listener.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on an empty wheel declines the down, so no moves or lift follow.
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                startItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                followTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                followTouch(event.getY());
                // Compared with the item at the down, so a drag that returns to where it started
                // stays silent.
                if (currentItem != startItem && listener != null) {
                    listener.onWheelChanged();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    // Dragging up brings the following items into the middle, one per itemHeight.
    private void followTouch(float y) {
        // Example with itemHeight 40: an upward drag of 90 pixels is 2.25 steps, rounded to 2, and
        // 100 pixels is 2.5, rounded to 3. Dragging down gives negative steps.
        int steps = Math.round((startY - y) / itemHeight);
        // Clamped to the list, so dragging past either end holds on the first or last item.
        setCurrentItem(Math.min(items.size() - 1, Math.max(0, startItem + steps)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2F;
        for (int offset = -2; offset <= 2; offset++) {
            int index = currentItem + offset;
            // Near either end, neighbour rows outside the list are left blank.
            if (index < 0 || index >= items.size()) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.WHITE : Color.GRAY);
            // ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline to centre the text on its row.
            canvas.drawText(items.get(index), getWidth() / 2F, middle + offset * itemHeight - (paint.ascent() + paint.descent()) / 2F, paint);
        }
    }
}
