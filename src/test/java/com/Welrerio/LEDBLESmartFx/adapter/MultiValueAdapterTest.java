/*
 * Builds an adapter over two devices with one address preselected and checks that each row's check
 * box starts from that selection. It then taps rows and checks both the shared selection list and
 * the callback.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiValueAdapterTest {
    private static DeviceInfo device(String address) {
        DeviceInfo info = new DeviceInfo();
        info.setAddress(address);
        info.setDeviceName("LED " + address);
        return info;
    }

    @Test
    public void rowsStartCheckedFromTheSelectionAndTapsChangeIt() {
        ArrayList<Object> reported = new ArrayList<>();
        // The adapter edits this list in place, which is why the assertions read it directly after
        // each tap.
        ArrayList<String> selected = new ArrayList<>(Arrays.asList("B"));
        MultiValueAdapter adapter = new MultiValueAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(device("A"), device("B"))), selected, reported::add);
        CheckBox first = (CheckBox) adapter.getView(0, null, null).findViewById(R.id.chkSelect);
        CheckBox second = (CheckBox) adapter.getView(1, null, null).findViewById(R.id.chkSelect);
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());

        // Checking A appends it after B and unchecking B removes it, and each of the two taps adds
        // exactly one report.
        first.performClick();
        assertEquals(Arrays.asList("B", "A"), selected);
        second.performClick();
        assertEquals(Arrays.asList("A"), selected);
        assertEquals(2, reported.size());
    }
}
