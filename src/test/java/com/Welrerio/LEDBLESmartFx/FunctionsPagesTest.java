/*
 * Tests the Functions and Custom pages of the control screen for the RGB controller. Setup saves
 * that controller as Desk, waits until the list shows both controllers and opens row 0, waiting
 * until loading ends. Calling openScreen again rebuilds the screen, which is how the tests check
 * what was stored. Pages are shown by tag and their fragments fetched by the same tag, and click
 * lets the controller settle after each tap so its mode, speed and colours can be read directly.
 * The custom-mode editor is built from the intent the page starts, and list rows are read only
 * after a pause and resume.
 */
package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FunctionsPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LedController controller;
    private DeviceListActivity list;
    private ActivityController<LEDControlTabFragmentActivityBase> screen;

    @Before
    public void startApp() {
        LedAir.putDefaults();
        controller = LedAir.get(LedAir.RGB_ADDRESS);
        // The RGB controller was added to the list earlier
        DeviceInfo device = new DeviceInfo();
        device.setAddress(LedAir.RGB_ADDRESS);
        device.setName(controller.name);
        device.setDeviceName("Desk");
        // Only the type is set here, not the index.
        device.setType(controller.type);
        DeviceStore.saveDevice(device, app);
        list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        LedAir.passUntil(() -> list.devices.size() == 2, 20000);
        openScreen();
    }

    @After
    public void offAir() {
        LedAir.clear();
    }

    // The device list opens the control screen for its first row, the nearest controller (RGB).
    private void openScreen() {
        // With no groups saved, row 0 is the RGB controller.
        list.adapter.getView(0, null, list.deviceList).performClick();
        LedAir.passUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 30000);
        // The controller is kept, not only the activity, so tests can pause and resume the screen.
        screen = Robolectric.buildActivity(LEDControlTabFragmentActivityBase.class, shadowOf(list).getNextStartedActivity()).setup();
        LedAir.passUntil(() -> !screen.get().getLoadingIndicator().isShowing(), 6000);
    }

    private <T> T showPage(String tag) {
        screen.get().tabHost.setCurrentTabByTag(tag);
        // The cast is unchecked, so the caller's type must match the fragment behind the tag.
        return (T) screen.get().getFragmentManager().findFragmentByTag(tag);
    }

    private void click(View view) {
        view.performClick();
        controller.settle();
    }

    @Test
    public void stepsWheelAndSpeedChangeTheControllersMode() {
        LEDFunctionsFragment page = showPage("Functions");
        // One step forward from the first function sets 0x26.
        click(page.getView().findViewById(R.id.btnFunctionNext));
        assertEquals(0x26, controller.mode);

        // Dragging the wheel up by three items
        float itemHeight = 40F * app.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        page.functionWheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        // A press at y 400 and a release three item heights higher move the wheel three items, so
        // 0x26 plus 3 gives 0x29.
        page.functionWheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 400 - 3 * itemHeight, 0));
        controller.settle();
        assertEquals(0x29, controller.mode);

        SeekBar speed = page.getView().findViewById(R.id.sbFunctionSpeed);
        speed.setProgress(100);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        controller.settle();
        // Changing the speed leaves the mode as it was.
        assertEquals(0x29, controller.mode);
        // Progress 100 reaches the controller as speed 1, while the label shows 100.
        assertEquals(1, controller.speed);
        assertEquals("100", page.progressText.getText().toString());
    }

    @Test
    public void prevAndNextWrapAround() {
        LEDFunctionsFragment page = showPage("Functions");
        click(page.getView().findViewById(R.id.btnFunctionPrev));
        // Prev from item 0 wraps to the last item.
        assertEquals(page.functionList.size() - 1, page.functionWheel.getCurrentItem());
        assertEquals(0x38, controller.mode);
        click(page.getView().findViewById(R.id.btnFunctionNext));
        // Next from the last item wraps to item 0, whose mode is 0x25.
        assertEquals(0, page.functionWheel.getCurrentItem());
        assertEquals(0x25, controller.mode);
    }

    // Opens the editor the way the page's add or edit button does.
    private CustomEditModeActivity openEditor(View button) {
        button.performClick();
        // The editor is built from the intent the screen just started, so it gets the same extras.
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        return Robolectric.buildActivity(CustomEditModeActivity.class, intent).setup().get();
    }

    // Palette row 0: red, green, blue, yellow, cyan, magenta, white; row 1: the chosen colours.
    private void tapColor(CustomEditModeActivity editor, int row, int index) {
        click(((ViewGroup) ((ViewGroup) editor.findViewById(R.id.colorListView)).getChildAt(row)).getChildAt(index));
    }

    // The list's row after the screen came back to the front.
    private View row(LEDCustomModeListFragment page, int index) {
        // Pause and resume make the page reload its list, so the row shows what was saved.
        screen.pause().resume();
        ListView list = page.getView().findViewById(R.id.lvCustomModes);
        // populateItems lays the rows out so getChildAt can find them.
        shadowOf(list).populateItems();
        return list.getChildAt(index);
    }

    @Test
    public void customModeIsAddedEditedSelectedAndDeleted() {
        LEDCustomModeListFragment page = showPage("Custom");
        CustomEditModeActivity editor = openEditor(page.getView().findViewById(R.id.btnAddMode));
        ((EditText) editor.findViewById(R.id.editModeName)).setText("Party");
        // Red, then blue, are chosen.
        tapColor(editor, 0, 0);
        tapColor(editor, 0, 2);
        editor.findViewById(R.id.rdbtnStrobe).performClick();
        click(editor.findViewById(R.id.btnModeSave));
        // Saving closes the editor.
        assertTrue(editor.isFinishing());

        // A restarted screen still lists the mode
        openScreen();
        page = showPage("Custom");
        editor = openEditor(row(page, 0).findViewById(R.id.btnModeEdit));
        assertEquals("Party", ((EditText) editor.findViewById(R.id.editModeName)).getText().toString());
        ((EditText) editor.findViewById(R.id.editModeName)).setText("Disco");
        click(editor.findViewById(R.id.btnModeSave));

        View row = row(page, 0);
        assertEquals("Disco", page.modeAdapter.getModeItem(0).getName());
        // The colours are cleared first, so the result shows that selecting sent them.
        controller.customColors = new int[0];
        click(row.findViewById(R.id.btnModeSelect));
        assertArrayEquals(new int[]{0xFF0000, 0x0000FF}, controller.customColors);
        // Selecting the custom mode also sets mode 0x3C.
        assertEquals(0x3C, controller.mode);

        click(row.findViewById(R.id.btnModeDelete));
        // Delete leaves the adapter empty.
        assertEquals(0, page.modeAdapter.getCount());
    }

    @Test
    public void storedColorsKeepTheirOrder() {
        LEDCustomModeListFragment page = showPage("Custom");
        CustomEditModeActivity editor = openEditor(page.getView().findViewById(R.id.btnAddMode));
        tapColor(editor, 0, 2);
        tapColor(editor, 0, 0);
        tapColor(editor, 0, 6);
        tapColor(editor, 0, 1);
        // Tapping index 1 of the chosen row removes red, the second choice, which leaves blue,
        // white and green in the order they were tapped.
        tapColor(editor, 1, 1);
        click(editor.findViewById(R.id.btnModeSave));

        // Cleared again so the colours read next can only come from this select.
        controller.customColors = new int[0];
        click(row(page, 0).findViewById(R.id.btnModeSelect));
        assertArrayEquals(new int[]{0x0000FF, 0xFFFFFF, 0x00FF00}, controller.customColors);
    }
}
