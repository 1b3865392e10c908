/*
 * Turns each meter level into a color for the service, and does nothing once onUnbind has cleared
 * colorPicker. The level is clamped to the range -0.3 to 1.2 and widens the service's learned
 * range. It is then passed with that range and the bounds 0 and 1f to NumberUtils.mapClamped. The
 * result scales the picker's current color through ColorUtils.scaleBrightness, and the color goes
 * to RecordService.sendColor.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import com.camera.palette.NumberUtils;

import smb.android.graphics.ColorUtils;

final class ServiceLevelListener implements LevelListener {
    final RecordService service;

    ServiceLevelListener(final RecordService service) {
        this.service = service;
    }

    @Override
    public void onLevel(final float rawLevel) {
        if (service.colorPicker != null) {
            float level = rawLevel;
            // Clamping also catches silence, whose level arrives as about -214748, and pins it to
            // -0.3.
            if (level < -0.3f) {
                level = -0.3f;
            }
            if (level > 1.2f) {
                level = 1.2f;
            }

            if (service.maxLevel > level) {
                service.maxLevel = level;
            }
            if (service.minLevel < level) {
                service.minLevel = level;
            }

            level = NumberUtils.mapClamped(service.maxLevel, service.minLevel, 0, 1f, level);

            final int color = ColorUtils.scaleBrightness(service.colorPicker.current, level);

            RecordService.sendColor(service, color, level);
        }
    }
}
