/*
 * Receives each volume level produced by VolumeMeter.
 */
package com.Welrerio.LEDBLESmartFx.Record;

public interface LevelListener {

    void onLevel(float level);
}
