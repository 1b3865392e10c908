/*
 * Drives the colour-temperature controller's control screen under Robolectric. Setup saves the
 * controller, opens the device list and waits for the scan to hear it, then opens it and builds
 * the control screen from the intent the list started, waiting until loading ends. The helpers
 * touch, click and release act on that screen's views. assertHolds lets the controller settle
 * before reading its red level as warm and its green level as cool. Every test relies on that
 * order of saved device, scan, opened screen and finished loading. The After step clears LedAir so
 * tests share no controllers.
 */
package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.Welrerio.LEDBLESmartFx.standin.LedController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest {
    private LedController controller;
    private LEDControlTabFragmentActivityBase screen;

    // The device list as the app starts it, with the controller saved earlier; the user opens it.
    @Before
    public void openColorTemperatureController() {
        LedAir.putDefaults();
        // The controller is kept so tests can read the levels the screen sent to it.
        controller = LedAir.get(LedAir.CCT_ADDRESS);
        DeviceInfo saved = new DeviceInfo();
        saved.setAddress(LedAir.CCT_ADDRESS);
        saved.setName(controller.name);
        saved.setDeviceName("Porch Lamp");
        saved.setType(controller.type);
        // The controller's version is saved as the device index.
        saved.setIndex(controller.version);
        DeviceStore.saveDevice(saved, RuntimeEnvironment.getApplication());
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Opening waits until the scanned entry for this address has a non-zero RSSI, that is,
        // until the scan has heard it; 6000 is the limit given to passUntil.
        LedAir.passUntil(() -> DeviceListActivity.findDevice(list.devices, LedAir.CCT_ADDRESS).getRssi() != 0, 6000);
        DeviceListActivity.openDevice(list, LedAir.CCT_ADDRESS);
        LedAir.passUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 6000);
        // The screen is built from the very intent the list started, so it gets the extras the
        // list put there.
        screen = Robolectric.buildActivity(LEDControlTabFragmentActivityBase.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // the screen connects and reads the power state first
        LedAir.passUntil(() -> !screen.getLoadingIndicator().isShowing(), 6000);
    }

    @After
    public void offAir() {
        LedAir.clear();
    }

    // Taps the tab's label in the strip.
    private void show(String tag) {
        // The tag's position in tabTags picks the tab, so a tag missing from tabTags gives index
        // -1.
        screen.tabHost.getTabWidget().getChildTabViewAt(screen.tabTags.indexOf(tag)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void touch(int id, float x, float y) {
        // Only an ACTION_UP at (x, y) is sent, with no down before it, so the views must act on a
        // release alone.
        screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    // Lets the brightness bar go at progress, as the user does.
    private void release(int id, int progress) {
        SeekBar bar = (SeekBar) screen.findViewById(id);
        bar.setProgress(progress);
        // The stop-tracking call is made directly because setting the progress alone does not
        // count as the user letting go.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private void assertHolds(int warm, int cool) {
        // settle runs first so commands still on their way have reached the controller.
        controller.settle();
        assertEquals(warm, controller.red);
        assertEquals(cool, controller.green);
    }

    @Test
    public void showsTheColorTemperaturePages() {
        assertEquals("[CCT, Bulb, CoolWhite]", screen.tabTags.toString());
        assertTrue(screen.findViewById(R.id.cctPicker).isShown());
        show("CoolWhite");
        assertEquals("CoolWhite", screen.currentTabTag);
        assertTrue(screen.tabHost.getTabWidget().getChildTabViewAt(2).isSelected());
        assertTrue(screen.findViewById(R.id.wheelCoolWhite).isShown());
        // Only the shown page's views exist, so once CoolWhite is shown the CCT picker is no
        // longer found.
        assertNull(screen.findViewById(R.id.cctPicker));
    }

    @Test
    public void cctSliderAndBrightnessBarActOnTheSameLevels() {
        View picker = screen.findViewById(R.id.cctPicker);
        // The top middle of the picker gives full cool and no warm.
        touch(R.id.cctPicker, picker.getWidth() / 2F, 1);
        assertHolds(0, 255);
        release(R.id.sbCctBrightness, 40);
        // Brightness 40 scales the current cool level of 255 to 102, which is 40% of 255, and warm
        // stays 0.
        assertHolds(0, 102);
        click(R.id.btnCctZero);
        assertHolds(0, 0);
        click(R.id.btnCctMax);
        assertHolds(255, 255);
    }

    @Test
    public void bulbWheelButtonsAndBrightness() {
        show("Bulb");
        View wheel = screen.findViewById(R.id.wheelBulb);
        // left of the centre is 270 degrees, which folds onto 90: half warm, half cool
        touch(R.id.wheelBulb, 0, wheel.getHeight() / 2F);
        // Half of 255 is 127.5, which the screen sends as 128 for each level.
        assertHolds(128, 128);
        click(R.id.btnBulbWarm);
        assertHolds(255, 0);
        click(R.id.btnBulbCool);
        assertHolds(0, 255);
        release(R.id.sbBulbBrightness, 40);
        // Brightness applies to the cool-only state the button just set, giving 102 as on the CCT
        // page.
        assertHolds(0, 102);
    }

    @Test
    public void coolWhiteWheelAndMinMax() {
        show("CoolWhite");
        View wheel = screen.findViewById(R.id.wheelCoolWhite);
        // Touching the bottom centre of the wheel gives full cool.
        touch(R.id.wheelCoolWhite, wheel.getWidth() / 2F, wheel.getHeight());
        assertHolds(0, 255);
        click(R.id.btnCoolWhiteMin);
        assertHolds(0, 0);
        click(R.id.btnCoolWhiteMax);
        // Max brings back full cool without raising warm, so this page drives the cool level only.
        assertHolds(0, 255);
    }

    @Test
    public void barSwitchesPowerRefreshesAndGoesBack() {
        // the name shows whole beside the bar's buttons
        TextView title = (TextView) screen.findViewById(R.id.tvControlTitle);
        // The title's measured text width must fit in the view, so a name that is cut off fails
        // here.
        assertTrue(title.getWidth() >= title.getPaint().measureText(title.getText().toString()));
        CompoundButton power = (CompoundButton) screen.findViewById(R.id.swControlPower);
        assertEquals(controller.power, power.isChecked());
        boolean before = controller.power;
        // The first pass turns the controller to the opposite of before and the second turns it
        // back; each time the switch must match the controller once loading ends.
        for (int i = 0; i < 2; i++) {
            power.performClick();
            LedAir.passUntil(() -> !screen.getLoadingIndicator().isShowing(), 6000);
            controller.settle();
            assertEquals(i == 0 ? !before : before, controller.power);
            assertEquals(controller.power, power.isChecked());
        }
        // switched elsewhere: refresh shows the controller's state
        controller.power = !before;
        click(R.id.btnControlRefresh);
        LedAir.passUntil(() -> !screen.getLoadingIndicator().isShowing(), 6000);
        // After refresh the switch follows the state read from the controller, not the state it
        // last sent.
        assertEquals(!before, power.isChecked());
        click(R.id.btnControlBack);
        // Back finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void powerPassesOverAGroupMemberTheScanDidNotFind() {
        // The first address is never put on the air, so power must still reach the second member
        // after the first one fails.
        screen.deviceAddresses = new String[]{"C4:BE:84:00:00:99", LedAir.CCT_ADDRESS};
        boolean before = controller.power;
        click(R.id.swControlPower);
        LedAir.passUntil(() -> !screen.getLoadingIndicator().isShowing(), 6000);
        controller.settle();
        assertEquals(!before, controller.power);
    }

    @Test
    public void helpMaskClosesOnASecondTapWithinTenSeconds() {
        View mask = screen.helpMaskView;
        // The mask is made visible directly, not through the screen's help action.
        mask.setVisibility(View.VISIBLE);
        tap(mask);
        // A first tap only shows the hint toast and leaves the mask up.
        assertEquals(screen.getString(R.string.TabView_Help_mark_close), ShadowToast.getTextOfLatestToast());
        // the hint was shown 11 s ago: the next tap shows it again
        screen.lastHelpToastTime -= 11000;
        ShadowToast.reset();
        // The last hint is now older than ten seconds, so this tap counts as a first tap again.
        tap(mask);
        assertEquals(screen.getString(R.string.TabView_Help_mark_close), ShadowToast.getTextOfLatestToast());
        assertTrue(mask.isShown());
        tap(mask);
        // This tap comes within ten seconds of the hint just shown, so it closes the mask.
        assertFalse(mask.isShown());
    }

    private static void tap(View view) {
        // A single ACTION_DOWN at (1, 1) makes the whole tap, so the mask must react on touch
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }
}
