/*
 * Tests the timer list and editor for LedAir's CCT controller. Setup saves the controller and two
 * daily timers, walks the device list to the controller screen and opens its timers. It then waits
 * until the list shows the controller's clock; the list and manager fields are shared by every
 * helper. Tests act through dialogs and the editor the list starts, then compare the controller's
 * alarm rows, repeat mask and clock with what ModeRepository stored. Several tests disconnect the
 * controller to check that nothing is stored until the controller accepts it, and that the retry
 * sends it once the controller is back in reach.
 */
package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Common.App;
import com.Welrerio.LEDBLESmartFx.Data.CDTimer;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.Welrerio.LEDBLESmartFx.standin.LedController;
import com.ixreno.core.ProtocolConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimerListActivityRFStarTest {
    private static final String ADDRESS = LedAir.CCT_ADDRESS;
    private LedController controller;
    private ConnectionManager manager;
    private TimerListActivityRFStar list;

    /**
     * A timer at hour:minute that repeats every day and turns the light on or off.
     */
    private static CDTimer everyDay(int hour, int minute, boolean turnsOn) {
        CDTimer timer = new CDTimer();
        timer.setTime(hour, minute);
        timer.setTurnOn(turnsOn);
        timer.setEveryDay(true);
        return timer;
    }

    // The device list as the app starts it, with the controller and its timers saved earlier; the
    // user opens the controller, then its timers.
    @Before
    public void openTimersOfClockController() {
        LedAir.putDefaults();
        controller = LedAir.get(ADDRESS);
        DeviceInfo saved = new DeviceInfo();
        saved.setAddress(ADDRESS);
        saved.setName(controller.name);
        saved.setType(controller.type);
        saved.setIndex(controller.version);
        DeviceStore.saveDevice(saved, App.getInstance());
        // The timers are stored before any activity starts, so the list loads these two in order:
        // 07:30 on, then 22:00 off.
        ModeRepository.saveTimers(new ArrayList<CDTimer>(Arrays.asList(everyDay(7, 30, true), everyDay(22, 0, false))), ADDRESS, App.getInstance());
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Waits until the list's entry carries a non-zero RSSI, meaning the scan has reported the
        // controller, before opening it.
        LedAir.passUntil(() -> DeviceListActivity.findDevice(devices.devices, ADDRESS).getRssi() != 0, 6000);
        DeviceListActivity.openDevice(devices, ADDRESS);
        LedAir.passUntil(() -> shadowOf(devices).peekNextStartedActivity() != null, 6000);
        LEDControlTabFragmentActivityBase screen = Robolectric.buildActivity(LEDControlTabFragmentActivityBase.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        LedAir.passUntil(() -> !screen.getLoadingIndicator().isShowing(), 6000);
        // The last child of userControl is the entry that starts the timer list; the list activity
        // is built from that started intent.
        screen.userControl.getChildAt(screen.userControl.getChildCount() - 1).performClick();
        list = Robolectric.buildActivity(TimerListActivityRFStar.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        manager = ConnectionManager.getInstance();
        waitForClock();
    }

    @After
    public void offAir() {
        LedAir.clear();
    }

    private void waitForClock() {
        String loading = list.getString(R.string.txt_Loading);
        // contentEquals compares the loading string with whatever CharSequence the view holds.
        // Until they differ, the clock has not been read back.
        LedAir.passUntil(() -> !loading.contentEquals(list.deviceTimeView.getText()), 30000);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void answer(int button) {
        latestDialog().getButton(button).performClick();
        // Idles after the click, so work the button posted has run before the test reads dialogs
        // or storage.
        ShadowLooper.idleMainLooper();
    }

    private TimerEditActivityRFStar startedEditor() {
        // Consumes the list's next start-for-result intent, so each editor the list opens must be
        // picked up by exactly one call.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TimerEditActivityRFStar.class, intent).setup().get();
    }

    // Picks the menu entry (0 edit, 1 delete) of the list's row at position.
    private void choose(int position, int entry) {
        // A row click opens the menu dialog and clickOnItem picks the entry; idling lets that
        // choice start the editor or show the delete prompt.
        list.timerList.performItemClick(null, position, position);
        shadowOf(latestDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    private void save(TimerEditActivityRFStar editor) {
        editor.findViewById(R.id.btnSave).performClick();
        // Waits for the loading indicator to hide, then settles so the controller's alarm table is
        // final before any assert.
        LedAir.passUntil(() -> !editor.getLoadingIndicator().isShowing(), 30000);
        controller.settle();
    }

    /**
     * A raw list; each entry is cast to CDTimer where it is used.
     */
    private ArrayList stored() {
        return ModeRepository.getTimers(ADDRESS, list);
    }

    // Sets the controller's clock offset from the phone's through the app's own FE01 write.
    private void setControllerClock(int offsetSeconds) {
        // The seven bytes go in this order: second, minute, hour, day, month, year low byte, year
        // high byte. Calendar months run 0 to 11, hence the +1. The year is split into year and
        // year >> 8, each truncated to a byte. The write goes through the device's own connection;
        // the list then reloads and waits for the new clock text.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, offsetSeconds);
        int year = c.get(Calendar.YEAR);
        ((ProtocolConnection) manager.getDevice(ADDRESS)).writeFe01(new byte[]{(byte) c.get(Calendar.SECOND), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.DAY_OF_MONTH), (byte) (c.get(Calendar.MONTH) + 1), (byte) year, (byte) (year >> 8)});
        controller.settle();
        list.loadTimers(ADDRESS);
        waitForClock();
    }

    @Test
    public void listShowsStoredTimersAndTheControllersClock() {
        assertEquals(2, list.adapter.getCount());
        View row = list.adapter.getView(0, null, list.timerList);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(list.getString(R.string.TIMER_Every_Day), ((TextView) row.findViewById(R.id.tvDayInfo)).getText().toString());
        // a controller fresh from power-up counts from 2000
        assertTrue(list.deviceTimeView.getText().toString().startsWith("2000-01-01"));
        assertEquals(View.VISIBLE, list.addTimerButton.getVisibility());
    }

    @Test
    public void syncIsOfferedOnlyWhenTheClockIsOverAMinuteOff() {
        // The fresh controller is far from the phone's time, so sync is offered. 50 s behind hides
        // the button and 70 s ahead shows it, which puts the threshold between them at one minute.
        assertEquals(View.VISIBLE, list.syncTimersButton.getVisibility());
        setControllerClock(-50);
        assertEquals(View.GONE, list.syncTimersButton.getVisibility());
        setControllerClock(70);
        assertEquals(View.VISIBLE, list.syncTimersButton.getVisibility());
        list.syncTimersButton.performClick();
        LedAir.passUntil(() -> !list.getLoadingIndicator().isShowing(), 30000);
        waitForClock();
        assertEquals(View.GONE, list.syncTimersButton.getVisibility());
        // After syncing, the clock must be within 60000 ms of the phone, and the first timer's row
        // must equal these exact bytes.
        assertTrue(Math.abs(controller.clock().getTimeInMillis() - System.currentTimeMillis()) < 60000);
        assertArrayEquals(new byte[]{0, 0, 30, 7, -1, -1, -1, -1, 2, 0, 0, 0}, controller.alarms[0]);
    }

    @Test
    public void addsATimer() {
        list.addTimerButton.performClick();
        TimerEditActivityRFStar editor = startedEditor();
        editor.findViewById(R.id.tvTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) latestDialog();
        // updateTime sets 21:15 in the picker, and the positive button confirms it.
        picker.updateTime(21, 15);
        answer(DialogInterface.BUTTON_POSITIVE);
        ((CompoundButton) editor.findViewById(R.id.swPowerOn)).setChecked(true);
        editor.findViewById(R.id.chkEveryDay).performClick();
        save(editor);
        assertTrue(editor.isFinishing());
        // The new timer goes after the two stored ones, into alarms[2]; repeatDays is compared as
        // a whole mask with its three low bits set.
        assertArrayEquals(new byte[]{2, 0, 15, 21, -1, -1, -1, -1, 2, 0, 0, 0}, controller.alarms[2]);
        assertEquals(0b111, controller.repeatDays);
        // The result is handed back by hand, because the list was built directly and gets no
        // result otherwise; the list then reloads and shows three rows.
        shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        assertEquals(3, list.adapter.getCount());
    }

    @Test
    public void editsATimer() {
        // Edits the 22:00 timer, which was stored as off; after saving, both alarms[1] and the
        // stored entry turn the light on.
        choose(1, 0);
        TimerEditActivityRFStar editor = startedEditor();
        ((CompoundButton) editor.findViewById(R.id.swPowerOn)).setChecked(true);
        save(editor);
        assertArrayEquals(new byte[]{1, 0, 0, 22, -1, -1, -1, -1, 2, 0, 0, 0}, controller.alarms[1]);
        assertTrue(((CDTimer) stored().get(1)).isTurnOn());
    }

    @Test
    public void deletesATimerOnceTheControllerTakesIt() {
        // Disconnecting first makes the delete fail, so both timers are still stored after
        // confirming. Reconnecting and confirming the retry prompt removes the first timer from
        // the controller, leaving the 22:00 one in alarms[0]. Only then is it removed from storage
        // and from the list.
        manager.getDevice(ADDRESS).disconnect();
        choose(0, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        LedAir.passUntil(() -> !list.getLoadingIndicator().isShowing(), 30000);
        assertEquals(2, stored().size());
        assertTrue(manager.connectDevice(ADDRESS));
        answer(DialogInterface.BUTTON_POSITIVE);
        LedAir.passUntil(() -> !list.getLoadingIndicator().isShowing(), 30000);
        controller.settle();
        assertEquals(0b1, controller.repeatDays);
        assertArrayEquals(new byte[]{0, 0, 0, 22, -1, -1, -1, -1, 1, 0, 0, 0}, controller.alarms[0]);
        assertEquals(1, stored().size());
        assertEquals(1, list.adapter.getCount());
    }

    @Test
    public void savesOnlyWhatTheControllerTookAndOffersTheRetry() {
        // Edits the 07:30 timer and clicks every day, which turns its repeat off.
        choose(0, 0);
        TimerEditActivityRFStar editor = startedEditor();
        editor.findViewById(R.id.chkEveryDay).performClick();
        // the controller drops out of reach
        manager.getDevice(ADDRESS).disconnect();
        save(editor);
        // The failed save keeps the editor open and the stored timer unchanged, still repeating,
        // and shows the retry message.
        assertFalse(editor.isFinishing());
        assertTrue(((CDTimer) stored().get(0)).getRepeat());
        assertEquals(editor.getString(R.string.TIME_Save_failed_Try), shadowOf(latestDialog()).getMessage().toString());
        // back in reach, the retry sends the same timers
        assertTrue(manager.connectDevice(ADDRESS));
        // Confirming the retry after reconnecting sends the same edit; only once the editor
        // finishes is the stored timer no longer repeating.
        answer(DialogInterface.BUTTON_POSITIVE);
        LedAir.passUntil(editor::isFinishing, 30000);
        assertFalse(((CDTimer) stored().get(0)).getRepeat());
    }
}
