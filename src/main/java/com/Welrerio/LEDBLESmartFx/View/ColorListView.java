/*
 * Vertical view of two rows. The palette row is built once in the constructor, while the chosen
 * row is rebuilt from colors by showChosen after every change. Both kinds of tap edit colors and
 * go through changed, which redraws and notifies; setColors redraws without notifying.
 */
package com.Welrerio.LEDBLESmartFx.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;

import java.util.ArrayList;

/**
 * A palette row over the row of chosen colours. Tapping a palette colour appends it (up to
 * CommandBuilder.CUSTOM_COLORS), tapping a chosen colour removes it; either change is reported
 * to the callback.
 */
public class ColorListView extends LinearLayout {
    /**
     * Palette swatches appear left to right in this order.
     */
    static final int[] PALETTE = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.WHITE};

    private final LinearLayout paletteRow;
    private final LinearLayout chosenRow;
    /**
     * getColors hands out this list itself, so a caller's edits to it don't redraw the row;
     * setColors copies its argument instead.
     */
    private ArrayList<Integer> colors = new ArrayList<Integer>();
    private ClickCallback callback;

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        paletteRow = new LinearLayout(context);
        chosenRow = new LinearLayout(context);
        addView(paletteRow);
        addView(chosenRow);
        for (final int color : PALETTE) {
            View swatch = addSwatch(paletteRow, color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same colour may be added more than once; only the count is limited.
                    if (colors.size() < CommandBuilder.CUSTOM_COLORS) {
                        colors.add(color);
                        changed();
                    }
                }
            });
        }
    }

    public void setClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public ArrayList<Integer> getColors() {
        return colors;
    }

    public void setColors(ArrayList<Integer> colors) {
        this.colors = new ArrayList<Integer>(colors);
        showChosen();
    }

    private void changed() {
        showChosen();
        if (callback != null) {
            callback.onClick();
        }
    }

    private void showChosen() {
        chosenRow.removeAllViews();
        for (int i = 0; i < colors.size(); i++) {
            // Each swatch captures its index, which stays right because every change rebuilds the
            // row with fresh indexes. Example: removing index 0 of [red, blue] leaves [blue], now
            // itself at index 0.
            final int index = i;
            addSwatch(chosenRow, colors.get(i)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    colors.remove(index);
                    changed();
                }
            });
        }
    }

    private View addSwatch(LinearLayout row, int color) {
        View swatch = new View(getContext());
        swatch.setBackgroundColor(color);
        // 16 dp in pixels, for example 32 at density 2; the 2-pixel margins below are not scaled.
        int size = Math.round(16F * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(2, 2, 2, 2);
        row.addView(swatch, params);
        return swatch;
    }
}
