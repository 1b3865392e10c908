package com.Welrerio.LEDBLESmartFx.model;

public final class Item {
    public String label;
    public Object payload;
    boolean selected = false;
    public int code;

    public Item(byte value, String label2) {
        // The byte is masked to 0..255, so (byte) 0xF0 gives 240 rather than -16.
        this.code = value & 0xff;
        this.label = label2;
    }

    public Item(int value, String label2) {
        this.code = value;
        this.label = label2;
    }

    public Item(int value, String label2, Object payload2) {
        this.code = value;
        this.label = label2;
        this.payload = payload2;
    }

    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
