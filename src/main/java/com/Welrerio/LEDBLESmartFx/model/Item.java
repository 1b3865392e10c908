/*
 * Labelled list entry with an integer code, an optional payload and a selection flag that starts
 * false.
 */
package com.Welrerio.LEDBLESmartFx.model;

public final class Item {
    public String label;
    public Object payload;
    boolean selected = false;
    public int code;

    public Item(byte code, String label) {
        // Masking reads the byte as unsigned, so (byte) -1 becomes 255 rather than -1.
        this.code = code & 0xff;
        this.label = label;
    }

    public Item(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public Item(int code, String label, Object payload) {
        this.code = code;
        this.label = label;
        this.payload = payload;
    }

    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
