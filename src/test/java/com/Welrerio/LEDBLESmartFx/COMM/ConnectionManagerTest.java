/*
 * Robolectric test that runs ConnectionManager against the controllers LedAir.putDefaults puts on
 * air: a scan finds both, each address gets the matching connection class, commands change a
 * controller's state, and connecting an already open link succeeds. offAir clears LedAir after
 * each test so no controller carries over into the next.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ProtocolConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    @After
    public void offAir() {
        LedAir.clear();
    }

    @Test
    public void scansConnectsAndSends() {
        LedAir.putDefaults();
        ConnectionManager manager = ConnectionManager.init(BluetoothAdapter.getDefaultAdapter());
        AtomicInteger notified = new AtomicInteger();
        // The observer only counts calls; the 6000 ms scan must produce exactly one notification.
        manager.addObserver((observable, data) -> notified.incrementAndGet());
        manager.startScan();
        LedAir.pass(6000);

        assertEquals(1, notified.get());
        // One device info per default controller; the RGB address must map to a BleConnection and
        // the CCT address to a ProtocolConnection.
        assertEquals(2, manager.getDeviceInfos().size());
        assertEquals("LEDBLE-RGB01", manager.findInfoByAddress(LedAir.RGB_ADDRESS).getName());
        assertEquals(BleConnection.class, manager.getDevice(LedAir.RGB_ADDRESS).getClass());
        assertEquals(ProtocolConnection.class, manager.getDevice(LedAir.CCT_ADDRESS).getClass());

        assertTrue(manager.connectDevice(LedAir.RGB_ADDRESS));
        assertTrue(manager.sendTo(LedAir.RGB_ADDRESS, CommandBuilder.buildPowerCommand(true)));
        LedAir.get(LedAir.RGB_ADDRESS).settle();
        assertTrue(LedAir.get(LedAir.RGB_ADDRESS).power);
        // the colour-temperature controller is not connected, so sendToAll reports it
        assertFalse(manager.sendToAll(new String[]{LedAir.RGB_ADDRESS, LedAir.CCT_ADDRESS}, CommandBuilder.buildColor(1, 2, 3)));
        LedAir.get(LedAir.RGB_ADDRESS).settle();
        // Blue 3 shows that sendToAll still delivered to the connected RGB controller even though
        // it returned false.
        assertEquals(3, LedAir.get(LedAir.RGB_ADDRESS).blue);

        // a link that is up answers another connect at once
        assertTrue(manager.connectDevice(LedAir.CCT_ADDRESS));
        for (String address : new String[]{LedAir.RGB_ADDRESS, LedAir.CCT_ADDRESS}) {
            // A second connect with an 8000 ms timeout must return true for both connection
            // classes.
            assertTrue(manager.getDevice(address).connect(RuntimeEnvironment.getApplication(), 8000));
        }
    }
}
