package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;
import com.Welrerio.LEDBLESmartFx.standin.LedController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ControlScreenTest {
    @After
    public void offAir() {
        LedAir.clear();
    }

    @Test
    public void smoke() {
        LedAir.putDefaults();
        ConnectionManager manager = ConnectionManager.init(BluetoothAdapter.getDefaultAdapter());
        manager.startScan();
        LedAir.passUntil(() -> manager.getDevice(LedAir.CCT_ADDRESS) != null, 6000);
        ArrayList<String> list = new ArrayList<String>();
        list.add(LedAir.CCT_ADDRESS);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LEDControlTabFragmentActivityBase.open(from, "Lamp", list, 34);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        LEDControlTabFragmentActivityBase screen = Robolectric.buildActivity(LEDControlTabFragmentActivityBase.class, intent).setup().get();
        LedController controller = LedAir.get(LedAir.CCT_ADDRESS);
        LedAir.passUntil(() -> false, 3000);
        System.out.println("tabs " + screen.tabTags + " power " + controller.power);
        screen.findViewById(R.id.btnCctMax).performClick();
        controller.settle();
        System.out.println("rgb " + controller.red + " " + controller.green + " " + controller.blue);
        screen.findViewById(R.id.swControlPower).performClick();
        LedAir.passUntil(() -> false, 3000);
        controller.settle();
        System.out.println("power " + controller.power);
    }
}
