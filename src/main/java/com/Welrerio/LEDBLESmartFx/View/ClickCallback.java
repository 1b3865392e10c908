/*
 * Callback ColorListView calls after each addition or removal of a colour.
 */
package com.Welrerio.LEDBLESmartFx.View;

/**
 * Told when a view's content was changed by a tap.
 */
public interface ClickCallback {
    void onClick();
}
