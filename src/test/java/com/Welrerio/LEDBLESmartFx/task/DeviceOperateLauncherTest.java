/*
 * Puts both controllers on the air and builds a device list from their addresses and advertised
 * names. It then asks the launcher to switch them and advances the main looper until both report
 * power on.
 */
package com.Welrerio.LEDBLESmartFx.task;

import static org.junit.Assert.assertTrue;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceOperateLauncherTest {
    @After
    public void offAir() {
        // Clearing stops each controller's radio thread and the advertiser, so the next test
        // starts with nothing on the air.
        LedAir.clear();
    }

    @Test
    public void switchesEveryListedDevice() {
        LedAir.putDefaults();
        ArrayList devices = new ArrayList();
        for (String address : new String[]{LedAir.RGB_ADDRESS, LedAir.CCT_ADDRESS}) {
            DeviceInfo info = new DeviceInfo();
            info.setAddress(address);
            info.setName(LedAir.get(address).name);
            devices.add(info);
        }
        DeviceOperateLauncher.startOperate(true, devices);
        LedAir.passUntil(() -> LedAir.get(LedAir.RGB_ADDRESS).power && LedAir.get(LedAir.CCT_ADDRESS).power, 25000);
        assertTrue(LedAir.get(LedAir.RGB_ADDRESS).power);
        assertTrue(LedAir.get(LedAir.CCT_ADDRESS).power);
    }
}
