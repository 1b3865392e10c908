/*
 * Receives the adapter's selected list itself after each checkbox tap, holding the addresses of
 * all checked devices.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import java.util.ArrayList;

/**
 * Told the addresses of the checked devices each time the user checks or unchecks one.
 */
public interface SelectionCallback
{
    void onSelectionChanged(ArrayList selected);
}
