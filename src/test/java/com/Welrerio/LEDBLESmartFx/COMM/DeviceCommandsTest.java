/*
 * Robolectric tests of DeviceCommands over two connected controllers: status, clock and timer
 * schedule read from the RGB one and the clock from the CCT one, power switched through both
 * connection classes, and the error returned for a garbled reply. Each test starts a scan, waits
 * up to 20000 ms until both addresses have a connection, then connects both; offAir clears LedAir
 * afterwards.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.Welrerio.LEDBLESmartFx.COMM.Model.ScheduleInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.Welrerio.LEDBLESmartFx.standin.LedController;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ProtocolConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DeviceCommandsTest {
    private ConnectionManager manager;

    @Before
    public void scanAndConnect() {
        LedAir.putDefaults();
        manager = ConnectionManager.init(BluetoothAdapter.getDefaultAdapter());
        manager.startScan();
        // Waits on the condition that both connections exist rather than a fixed time, with 20000
        // ms as the limit.
        LedAir.passUntil(() -> manager.getDevice(LedAir.RGB_ADDRESS) != null && manager.getDevice(LedAir.CCT_ADDRESS) != null, 20000);
        assertTrue(manager.connectDevice(LedAir.RGB_ADDRESS) && manager.connectDevice(LedAir.CCT_ADDRESS));
    }

    @After
    public void offAir() {
        LedAir.clear();
    }

    @Test
    public void readsStatusDateAndTimers() {
        BleConnection rgb = manager.getDevice(LedAir.RGB_ADDRESS);
        // The result's data is a DeviceState; the default RGB controller reports default mode 21
        // and counter 7.
        DeviceState state = (DeviceState) DeviceCommands.readTimerInfo(rgb).getData();
        assertEquals(21, state.getDefaultMode());
        assertEquals(7, state.getCounter());
        // a fresh controller's clock starts in 2000; syncClock sets it to the phone's
        assertEquals(2000, ((Calendar) DeviceCommands.readTime((ProtocolConnection) manager.getDevice(LedAir.CCT_ADDRESS)).getData()).get(Calendar.YEAR));
        DeviceCommands.syncClock(new String[]{LedAir.RGB_ADDRESS});
        Calendar date = (Calendar) DeviceCommands.readDate(rgb).getData();
        // After syncClock, the date read back must lie within 3000 ms of the phone's clock.
        assertTrue(Math.abs(date.getTimeInMillis() - System.currentTimeMillis()) < 3000);

        TimerDetailItem weekly = TimerDetailItem.createDefault();
        // Hour 7, minute 30, with only the first of the seven day flags set.
        weekly.setSchedule(7, 30, new boolean[]{true, false, false, false, false, false, false});
        TimerDetailItem past = TimerDetailItem.createDefault();
        // Sent in the same timers command as the weekly one, with year set to 10.
        past.year = 10;
        ArrayList timers = new ArrayList();
        timers.add(weekly);
        timers.add(past);
        manager.sendToAll(new String[]{LedAir.RGB_ADDRESS}, CommandBuilder.buildTimersCommand(timers));
        ScheduleInfo schedule = (ScheduleInfo) DeviceCommands.readTimerSchedule(rgb).getData();
        // Only one timer comes back and its minute is 30, so the weekly timer is kept and the one
        // with year 10 is not in the schedule.
        assertEquals(1, schedule.items.size());
        assertEquals(30, ((TimerDetailItem) schedule.items.get(0)).minute);
    }

    @Test
    public void switchesPowerOnBothPaths() {
        LedController rgb = LedAir.get(LedAir.RGB_ADDRESS), cct = LedAir.get(LedAir.CCT_ADDRESS);
        // Code 200 marks success; the toggle must leave the RGB controller powered on.
        assertEquals(200, DeviceCommands.toggleState(manager.getDevice(LedAir.RGB_ADDRESS)).getCode());
        rgb.settle();
        assertTrue(rgb.power);
        ProtocolConnection protocol = (ProtocolConnection) manager.getDevice(LedAir.CCT_ADDRESS);
        DeviceCommands.setPower(protocol, true);
        cct.settle();
        assertTrue(cct.power);
        // After setPower(true), togglePower must turn the CCT controller off.
        DeviceCommands.togglePower(protocol);
        cct.settle();
        assertFalse(cct.power);
    }

    @Test
    public void reportsErrorOnBadFrame() {
        // With interference set on the RGB controller, readStatus must return the message
        // "Response empty" and a code other than 200.
        LedAir.get(LedAir.RGB_ADDRESS).interference = true;
        CommResult result = DeviceCommands.readStatus(manager.getDevice(LedAir.RGB_ADDRESS));
        assertEquals("Response empty", result.getMessage());
        assertFalse(result.getCode() == 200);
    }
}
