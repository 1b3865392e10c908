/*
 * Tests the microphone colour service and its helpers. The first test connects ConnectionManager
 * to LedAir's RGB controller and feeds the shadowed AudioRecord a quiet read, then loud ones. It
 * then binds RecordService, configures it through RecordBinder and checks that the controller ends
 * on a palette colour after unbinding. The other two tests drive ColorPicker through ColorPickTask
 * and call sendColor directly with a listener. offAir clears the audio source and LedAir after
 * each test, so nothing carries over.
 */
package com.Welrerio.LEDBLESmartFx.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.Welrerio.LEDBLESmartFx.standin.LedController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {
    @After
    public void offAir() {
        ShadowAudioRecord.clearSource();
        LedAir.clear();
    }

    @Test
    public void boundServiceSendsMicrophoneColoursToTheConfiguredAddresses() {
        LedAir.putDefaults();
        LedController controller = LedAir.get(LedAir.RGB_ADDRESS);
        ConnectionManager manager = ConnectionManager.init(BluetoothAdapter.getDefaultAdapter());
        manager.startScan();
        // The scan must report the address before connectDevice is tried and asserted.
        LedAir.passUntil(() -> manager.getDevice(LedAir.RGB_ADDRESS) != null, 6000);
        assertTrue(manager.connectDevice(LedAir.RGB_ADDRESS));
        // The microphone hears a quiet read, then loud ones, 20 ms apart.
        int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // reads is a one-element array so the anonymous class can count calls. The first
                // call fills the buffer with 100 and every later one with 10000. Each read takes
                // 20 ms, so the service sees a steady stream.
                Arrays.fill(buffer, offset, offset + size, (short) (reads[0]++ == 0 ? 100 : 10000));
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see that it was
                    // asked to stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordService.class);
        // resolveService returns null when the manifest does not declare the service, so this
        // checks that RecordService is registered.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, intent).create();
        // Only create runs; onBind is called by hand and its result is cast to RecordBinder.
        // configure passes the controller's type, its version and the one address to send to.
        RecordBinder binder = (RecordBinder) service.get().onBind(intent);
        binder.configure(controller.type, controller.version, new String[]{LedAir.RGB_ADDRESS});
        LedAir.passUntil(() -> controller.red + controller.green + controller.blue > 0, 3000);
        // The palette is read before unbinding. After onUnbind and 100 ms more, settle fixes the
        // controller's last colour, which must be one of these.
        int[] colors = service.get().colorPicker.colors;
        service.get().onUnbind(intent);
        LedAir.pass(100);
        controller.settle();
        assertTrue(Arrays.stream(colors).anyMatch(c -> c == Color.rgb(controller.red, controller.green, controller.blue)));
    }

    @Test
    public void everyColourOfThePaletteIsPicked() {
        ColorPicker picker = new ColorPicker();
        HashSet<Integer> picked = new HashSet<Integer>();
        // 500 runs leave room for every colour to come up. The HashSet drops repeats, so its size
        // equals the palette length only if each colour was current at least once.
        for (int i = 0; i < 500; i++) {
            new ColorPickTask(picker).run();
            picked.add(picker.current);
        }
        assertEquals(picker.colors.length, picked.size());
    }

    @Test
    public void colorsWithAFilteredChannelAreNotSent() {
        RecordService service = new RecordService();
        ArrayList<Integer> heard = new ArrayList<Integer>();
        service.colorListener = (color, level) -> heard.add(color);
        // Each value on its own in the green or the blue channel is expected to be dropped. 0xde
        // and 0x57 sit one above 0xdd and 0x56, and that colour is the only one heard.
        for (int channel : new int[]{0xdd, 0xcc, 0xbb, 0x99, 0x88, 0x56}) {
            RecordService.sendColor(service, Color.rgb(0, channel, 0), 1F);
            RecordService.sendColor(service, Color.rgb(0, 0, channel), 1F);
        }
        RecordService.sendColor(service, Color.rgb(0xde, 0x57, 0), 1F);
        assertEquals(Arrays.asList(Color.rgb(0xde, 0x57, 0)), heard);
    }
}
