/*
 * Tests TimerListActivity and its editors against a fade controller that LedAir serves at a fixed
 * address. openTimers fills the controller's timer slots from CommandBuilder's own table, saves
 * the device, walks the device list and controller screen to the list, and waits for it. slot
 * reads the table back after each change through the same parser. Edits go through edit, which
 * starts the editor the list asked for, applies the test's changes, saves and returns the result
 * by hand. The last tests exercise CommandBuilder's legacy table and TimerDetailItem directly,
 * without any activity.
 */
package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.Common.App;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.UserControl.TimePickerPopup;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.Welrerio.LEDBLESmartFx.standin.LedController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.Consumer;

import smb.android.controls.SMBActivityBase;

@RunWith(RobolectricTestRunner.class)
public class TimerListTest {
    private static final String ADDRESS = "C4:BE:84:00:00:21";
    private LedController controller;
    private TimerListActivity list;
    /**
     * JUnit builds a new instance for each test, so a test that changes name affects only its own
     * openTimers.
     */
    private String name = "LEDBLE-Fade";

    @After
    public void offAir() {
        LedAir.clear();
    }

    /** The device list as the app starts it, with a saved fade controller named name; the user opens its timers. */
    private void openTimers(int version, TimerDetailItem... timers) {
        controller = LedAir.put(name, ADDRESS, DeviceInfo.MODE_FADE, version, -60);
        // Keeps bytes 1 to 84 of the built command, 84 in all, dropping its first byte; this
        // becomes the controller's slot table.
        controller.timerSlots = Arrays.copyOfRange(CommandBuilder.buildTimersCommand(new ArrayList(Arrays.asList(timers))), 1, 85);
        DeviceInfo saved = new DeviceInfo();
        saved.setAddress(ADDRESS);
        saved.setName(controller.name);
        saved.setType(controller.type);
        saved.setIndex(version);
        DeviceStore.saveDevice(saved, App.getInstance());
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        LedAir.passUntil(() -> DeviceListActivity.findDevice(devices.devices, ADDRESS).getRssi() != 0, 6000);
        DeviceListActivity.openDevice(devices, ADDRESS);
        LedAir.passUntil(() -> shadowOf(devices).peekNextStartedActivity() != null, 6000);
        LEDControlTabFragmentActivityBase screen = Robolectric.buildActivity(LEDControlTabFragmentActivityBase.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        waitFor(screen);
        screen.userControl.getChildAt(screen.userControl.getChildCount() - 1).performClick();
        list = Robolectric.buildActivity(TimerListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(list);
    }

    private static void waitFor(SMBActivityBase activity) {
        // Returns once the indicator is hidden or the activity is finishing, so a screen that
        // closes itself ends the wait instead of running the full 12000.
        LedAir.passUntil(() -> !activity.getLoadingIndicator().isShowing() || activity.isFinishing(), 12000);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void choose(int position) {
        ListView choices = dialog().getListView();
        // Clicks the dialog's list row at position, passing the row view itself; idling runs what
        // the choice posted.
        choices.performItemClick(choices.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Starts the editor the list asked for, lets the test edit, saves, and hands the result back. */
    private <T extends SMBActivityBase> void edit(Class<T> type, Consumer<T> changes) {
        // The same request intent both starts the editor and carries the result back, so the list
        // receives the request it made.
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        T editor = Robolectric.buildActivity(type, request).setup().get();
        changes.accept(editor);
        editor.findViewById(R.id.btnSave).performClick();
        // The editor finishing marks the save as accepted; the list is then waited on while it
        // reloads.
        LedAir.passUntil(editor::isFinishing, 12000);
        shadowOf(list).receiveResult(request, shadowOf(editor).getResultCode(), null);
        waitFor(list);
    }

    private static void setTime(Activity editor, int hour, int minute) {
        // Calls the button's TimePickerPopup listener directly, as if a time had been picked,
        // without showing any picker; null is passed for the picker view.
        View button = editor.findViewById(R.id.btnTime);
        ((TimePickerPopup) shadowOf(button).getOnClickListener()).onTimeSet(null, hour, minute);
    }

    private TimerDetailItem slot(int index) {
        controller.settle();
        // Rebuilds a full reply of 87 bytes: the start marker at 0, the 84 slot bytes at 1 to 84,
        // index 85 left at zero and the end marker at 86. It then parses the reply and takes one
        // timer. settle runs first, so the slots hold every write.
        byte[] table = new byte[87];
        table[0] = CommandBuilder.TIMER_REPLY_START;
        table[86] = CommandBuilder.TIMER_REPLY_END;
        System.arraycopy(controller.timerSlots, 0, table, 1, 84);
        return (TimerDetailItem) CommandBuilder.parseTimerDetails(table).get(index);
    }

    private static TimerDetailItem weekly(int hour, boolean... days) {
        TimerDetailItem item = TimerDetailItem.createDefaultColor();
        // copyOf pads the days with false up to seven. For example, weekly(9, false, true) sets
        // only day 1, and weekly(7, true) only day 0.
        item.setSchedule(hour, 0, Arrays.copyOf(days, 7));
        return item;
    }

    @Test
    public void listShowsTheControllersTimersAndClock() {
        // Two timers, at 07:00 on day 0 only and at 08:00 on all seven days; row 1 is the second
        // one.
        openTimers(7, weekly(7, true), weekly(8, true, true, true, true, true, true, true));
        assertEquals(2, list.timerList.getCount());
        View row = list.adapter.getView(1, null, list.timerList);
        assertEquals("08:00", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        assertEquals("Every day", ((TextView) row.findViewById(R.id.tvDayInfo)).getText().toString());
        // a controller fresh from power-up counts from midnight
        assertEquals("00:00", list.deviceTimeView.getText().toString().substring(0, 5));
    }

    @Test
    public void addedTimerWithTimeDaysAndEffectReachesTheController() {
        openTimers(7);
        list.addTimerButton.performClick();
        edit(TimerEditActivity.class, editor -> {
            editor.findViewById(R.id.btnDays).performClick();
            // Picks days 0 and 4 and confirms, then sets 06:45 and the third effect entry. The
            // slot then holds 6 × 60 + 45 = 405 minutes, days 0 and 4, and effect type 39.
            choose(0);
            choose(4);
            press(DialogInterface.BUTTON_POSITIVE);
            setTime(editor, 6, 45);
            editor.findViewById(R.id.btnMode).performClick();
            choose(2);
            editor.findViewById(R.id.btnTurnOn).performClick();
        });
        TimerDetailItem stored = slot(0);
        assertTrue(stored.valid && stored.enabled);
        assertEquals(6 * 60 + 45, stored.hour * 60 + stored.minute);
        assertArrayEquals(new boolean[]{true, false, false, false, true, false, false}, stored.getWeekDays());
        assertEquals(39, stored.effectType);
        assertEquals(1, list.timerList.getCount());
    }

    @Test
    public void editedTimerIsTurnedOffAtItsNewTime() {
        openTimers(7, weekly(7, true));
        list.timerList.performItemClick(null, 0, 0);
        choose(0);
        edit(TimerEditActivity.class, editor -> {
            setTime(editor, 21, 5);
            editor.findViewById(R.id.btnTurnOff).performClick();
        });
        TimerDetailItem stored = slot(0);
        assertEquals(21, stored.hour);
        assertTrue(stored.valid && !stored.enabled);
        // Only the time and the power were changed, so the timer keeps its day 0.
        assertTrue(stored.getWeekDays()[0]);
        assertEquals(1, list.timerList.getCount());
    }

    @Test
    public void placeholderRowSavedFromTheEditorIsAUsedSlot() {
        name = "LEDBlue-Fade";
        openTimers(7);
        // With this name and no timers the list shows six rows. Saving the fourth one fills slot
        // 3, and afterwards the list shows just that timer.
        assertEquals(6, list.timerList.getCount());
        list.timerList.performItemClick(null, 3, 3);
        choose(0);
        edit(TimerEditActivity.class, editor -> editor.findViewById(R.id.btnTurnOn).performClick());
        assertTrue(slot(3).valid && slot(3).enabled);
        assertEquals(1, list.timerList.getCount());
    }

    @Test
    public void deletedTimerLeavesTheController() {
        openTimers(7, weekly(7, true), weekly(9, false, true));
        list.timerList.performItemClick(null, 0, 0);
        choose(1);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(list);
        // Deleting the first timer moves the 09:00 one up to slot 0 and leaves slot 1 unused.
        assertEquals(9, slot(0).hour);
        assertTrue(!slot(1).valid);
        assertEquals(1, list.timerList.getCount());
    }

    @Test
    public void sunriseAndSunsetTimersReachTheController() {
        openTimers(99);
        for (int sunMode = 0; sunMode < 2; sunMode++) {
            list.addTimerButton.performClick();
            // For version 99 the add button offers a choice, and entries 1 and 2 open the sun-mode
            // editor, which is saved unchanged. The two timers land in slots 0 and 1 with effect
            // types -95 and -94, and the first row reads as a 30-minute sunrise.
            choose(sunMode + 1);
            edit(TimerEditSunModeActivity.class, editor -> {});
        }
        assertEquals(-95, slot(0).effectType);
        assertEquals(-94, slot(1).effectType);
        View row = list.adapter.getView(0, null, list.timerList);
        assertEquals("Sunrise:30 minutes", ((TextView) row.findViewById(R.id.tvRunMode)).getText().toString());
    }

    @Test
    public void addIsOfferedOnlyBelowSixTimers() {
        TimerDetailItem[] five = new TimerDetailItem[5];
        for (int i = 0; i < 5; i++) {
            // Five timers at hours 0 to 4, each on day 0. The sixth fills the list, and the add
            // button then becomes INVISIBLE, not GONE.
            five[i] = weekly(i, true);
        }
        openTimers(7, five);
        assertEquals(View.VISIBLE, list.addTimerButton.getVisibility());
        list.addTimerButton.performClick();
        edit(TimerEditActivity.class, editor -> {});
        assertEquals(6, list.timerList.getCount());
        assertEquals(View.INVISIBLE, list.addTimerButton.getVisibility());
    }

    @Test
    public void failedLoadOffersTheRetry() {
        openTimers(7, weekly(7, true));
        // the list is opened again while the controller is out of reach
        ConnectionManager.init(BluetoothAdapter.getDefaultAdapter());
        // With the manager initialised afresh, the list reopened from the same intent cannot read
        // its timers. The positive button retries and fails again; the negative button closes the
        // list.
        list = Robolectric.buildActivity(TimerListActivity.class, list.getIntent()).setup().get();
        waitFor(list);
        assertEquals("Timers not read", shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(list);
        assertEquals("Timers not read", shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(list.isFinishing());
    }

    @Test
    public void legacyControllerTakesTheSameTableWithItsClock() {
        openTimers(5);
        list.addTimerButton.performClick();
        edit(TimerEditActivity.class, editor -> editor.findViewById(R.id.btnTurnOn).performClick());
        // The legacy save stores the timer as used and on, with effect type 65.
        assertTrue(slot(0).valid && slot(0).enabled && slot(0).effectType == 65);
        assertEquals(1, list.timerList.getCount());
        // the save set the controller's clock to the phone's, December as January, and the timer's month with it
        int month = Calendar.getInstance().get(Calendar.MONTH);
        assertEquals(month == Calendar.DECEMBER ? Calendar.JANUARY : month, controller.clock().get(Calendar.MONTH));
        // The list's timer keeps the month it was saved with; the slot holds that month with 12
        // sent as 1.
        int timerMonth = ((TimerDetailItem) list.timers.get(0)).month;
        assertEquals(timerMonth == 12 ? 1 : timerMonth, slot(0).month);
        TimerDetailItem december = TimerDetailItem.createDefault();
        december.month = 12;
        // A bare December timer built as a legacy table carries 1 at index 3. Writing the reply
        // markers at 0 and 86 lets parseTimerDetailsRaw read it back. The month comes out as 12
        // only when the phone's month is December, and as 1 otherwise.
        byte[] table = CommandBuilder.buildLegacyTimersCommand(new ArrayList(Arrays.asList(december)));
        assertEquals(1, table[3]);
        table[0] = CommandBuilder.TIMER_REPLY_START;
        table[86] = CommandBuilder.TIMER_REPLY_END;
        assertEquals(month == Calendar.DECEMBER ? 12 : 1, ((TimerDetailItem) CommandBuilder.parseTimerDetailsRaw(table).get(0)).month);
    }

    @Test
    public void aTimerHandedToAnEditorKeepsItsLabel() {
        TimerDetailItem item = weekly(7, true);
        item.label = ADDRESS;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel after writing; without this, createFromParcel would read from the
        // end.
        parcel.setDataPosition(0);
        TimerDetailItem copy = (TimerDetailItem) TimerDetailItem.CREATOR.createFromParcel(parcel);
        assertEquals(ADDRESS, copy.label);
        assertEquals(item.uuid, copy.uuid);
    }

    @Test
    public void oneOffTimersCarryTheirNextDateAndRepeatingOnesNone() {
        Calendar now = Calendar.getInstance();
        TimerDetailItem item = TimerDetailItem.createDefault();
        // With no days chosen and the current hour and minute, the timer is one-off and its day is
        // tomorrow's day of the month.
        item.setSchedule(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), new boolean[7]);
        now.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), item.day);
        assertTrue(item.isUpcoming());
        // Setting the same time again keeps that date.
        item.setTime(item.hour, item.minute);
        assertEquals(now.get(Calendar.DAY_OF_MONTH), item.day);
        // Choosing only day 6 makes the timer repeating: year, month and day add up to zero,
        // weekMask holds 0x80, and the timer still counts as upcoming.
        item.setSchedule(7, 0, new boolean[]{false, false, false, false, false, false, true});
        assertEquals(0, item.year + item.month + item.day);
        assertEquals((byte) 0x80, item.weekMask);
        assertTrue(item.getWeekDays()[6] && item.isUpcoming());
    }
}
