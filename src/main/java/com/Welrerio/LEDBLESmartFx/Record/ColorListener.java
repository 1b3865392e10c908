/*
 * Receives each color RecordService lets through, with its brightness level.
 */
package com.Welrerio.LEDBLESmartFx.Record;

public interface ColorListener {

    void onColor(int color, float level);
}
