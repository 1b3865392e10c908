/*
 * Ordered list of average colours, each a red, green, blue int array, built from ColorBoxes.
 */
package com.camera.palette;

import java.util.ArrayList;
import java.util.List;

final class Palette {
    private ArrayList boxes = new ArrayList();

    public final List getBoxes() {
        return this.boxes;
    }

    public final void addColor(ColorBox vbox) {
        // Inserting at the front reverses the add order, so the last box added becomes the first
        // entry.
        this.boxes.add(0, vbox.getAverageColor());
    }
}
