/*
 * Checks the wheel's pointer-angle rule and the slider's track-position rule.
 */
package com.Welrerio.LEDBLESmartFx.View;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WheelAndSliderRulesTest {
    @Test
    public void wheelAngleStartsAtTheTopAndGrowsClockwise() {
        // With the last two arguments at 100, 100, top, right, bottom and left give 0, 90, 180 and
        // 270, and the upper-left corner gives 315, so angles run clockwise from the top.
        assertEquals(0, ColorTempWheel.angleAt(100, 0, 100, 100));
        assertEquals(90, ColorTempWheel.angleAt(200, 100, 100, 100));
        assertEquals(180, ColorTempWheel.angleAt(100, 200, 100, 100));
        assertEquals(270, ColorTempWheel.angleAt(0, 100, 100, 100));
        assertEquals(315, ColorTempWheel.angleAt(0, 0, 100, 100));
    }

    @Test
    public void sliderPositionFollowsTheTrackAndStopsAtItsEnds() {
        // With 300 as the second argument the track spans 0 to 360, so 75 gives 90, and positions
        // outside it clamp to 0 or 360.
        assertEquals(0, CctPicker.positionAt(-20, 300));
        assertEquals(90, CctPicker.positionAt(75, 300));
        assertEquals(360, CctPicker.positionAt(300, 300));
        assertEquals(360, CctPicker.positionAt(340, 300));
    }
}
