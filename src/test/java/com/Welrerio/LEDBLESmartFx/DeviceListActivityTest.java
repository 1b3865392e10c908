/*
 * Tests the device list: what it shows from saved groups, saved devices and scanned controllers,
 * and the dialogs for adding, checking, renaming, grouping and opening them. Most tests call
 * start, which puts LedAir's defaults on the air, builds the activity and waits until two devices
 * are listed. Rows are made fresh from the adapter each time, so they show the list as it is at
 * that moment. The helpers pick, answer and ok always act on the latest dialog and then run the
 * main looper, so the result is applied before the next assertion.
 */
package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.COMM.ConnectionManager;
import com.Welrerio.LEDBLESmartFx.COMM.DeviceCommands;
import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.Data.DeviceGroup;
import com.Welrerio.LEDBLESmartFx.Data.DeviceStore;
import com.Welrerio.LEDBLESmartFx.standin.LedAir;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
    /**
     * Address of a third controller that one test puts on the air.
     */
    private static final String NEAR_ADDRESS = "C4:BE:84:00:00:03";
    private DeviceListActivity activity;

    @After
    public void offAir() {
        LedAir.clear();
    }

    // The app's start with the default stand-ins on the air, once the scan has found both.
    private void start() {
        LedAir.putDefaults();
        activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // 20000 is the limit given to passUntil for both defaults to be listed.
        LedAir.passUntil(() -> activity.devices.size() == 2, 20000);
    }

    // A device saved earlier under name; advertised is the name it advertises.
    private static void save(String address, String advertised, String name, int type, String group) {
        DeviceInfo device = new DeviceInfo();
        device.setAddress(address);
        device.setName(advertised);
        device.setDeviceName(name);
        device.setType(type);
        DeviceStore.saveDevice(device, RuntimeEnvironment.getApplication());
        // A null group saves the device alone; a name that matches no saved group also leaves it
        // ungrouped, because no membership is added.
        if (group != null) {
            ArrayList groups = DeviceStore.getGroups(RuntimeEnvironment.getApplication());
            for (Object each : groups) {
                if (((DeviceGroup) each).getName().equals(group)) {
                    // Membership needs the group's key, so the group is found among the saved ones
                    // by name.
                    DeviceStore.addDeviceToGroup(device, ((DeviceGroup) each).getKey(), group, RuntimeEnvironment.getApplication());
                }
            }
        }
    }

    private View row(int position) {
        // Passing no recycled view makes a new row each call, filled from current data.
        return activity.adapter.getView(position, null, activity.deviceList);
    }

    private String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.tvName)).getText().toString();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(String label) {
        CharSequence[] items = shadowOf(latest()).getItems();
        // indexOf gives -1 for a label that is not among the items.
        shadowOf(latest()).clickOnItem(Arrays.asList(items).indexOf(label));
        ShadowLooper.idleMainLooper();
    }

    private static void answer(String text) {
        ((EditText) shadowOf(latest()).getView()).setText(text);
        // The text goes into the latest dialog's own view, which must be an EditText, before OK is
        // pressed.
        ok();
    }

    private static void ok() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // A background task's answer: the dialog that follows the loading indicator.
    private static AlertDialog awaitAnswer() {
        // Waits, with 30000 as the limit, until the latest dialog is no longer the loading
        // indicator, so the check's answer is the dialog returned.
        LedAir.passUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog), 30000);
        return latest();
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void listsSavedGroupsThenControllersByRssiAndRefreshes() {
        DeviceStore.addGroup("Kitchen", RuntimeEnvironment.getApplication());
        start();
        LedAir.pass(6000);
        // Saved groups come first, even with no device in them.
        assertEquals("Kitchen", rowName(0));
        assertEquals(Arrays.asList("LEDBLE-RGB01", "CT-Lamp02"), Arrays.asList(rowName(1), rowName(2)));

        LedAir.put("LEDBLE-Near03", NEAR_ADDRESS, 21, 7, -40);
        activity.findViewById(R.id.btnRefresh).performClick();
        LedAir.passUntil(() -> activity.devices.size() == 3, 20000);
        // After refresh the new controller, put with -40, sorts ahead of both defaults.
        assertEquals(Arrays.asList("LEDBLE-Near03", "LEDBLE-RGB01", "CT-Lamp02"), Arrays.asList(rowName(1), rowName(2), rowName(3)));
    }

    @Test
    public void showsSavedGroupsAndDevicesAtStartWithNothingOnTheAir() {
        DeviceStore.addGroup("Kitchen", RuntimeEnvironment.getApplication());
        save(LedAir.RGB_ADDRESS, "LEDBLE-RGB01", "Desk", 21, null);
        activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // The main looper runs once without any air time passing, so only saved data can appear.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Kitchen", "Desk"), Arrays.asList(rowName(0), rowName(1)));
        // A saved device that was not heard shows its advertised name with the not-found note.
        assertEquals("LEDBLE-RGB01, not found", ((TextView) row(1).findViewById(R.id.tvInfo)).getText().toString());
    }

    @Test
    public void withoutBluetoothAdapterAlertsAndCloses() {
        // With Bluetooth reported as unsupported, the activity alerts at once and closes on OK.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Bluetooth4.0 not supported.", shadowOf(latest()).getTitle().toString());
        ok();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addsAPickedDeviceAfterTheCheckUnderTheGivenName() {
        start();
        activity.findViewById(R.id.btnAdd).performClick();
        // The add dialog lists controllers by their advertised names.
        pick("LEDBLE-RGB01");
        // The check runs behind a loading indicator, and its answer here is the name prompt.
        awaitAnswer();
        answer("Desk");
        DeviceInfo saved = DeviceListActivity.findDevice(DeviceStore.getDevices(activity), LedAir.RGB_ADDRESS);
        assertEquals("Desk", saved.getDeviceName());
        // The type comes from the controller on the air, because the prompt supplies only the
        // name.
        assertEquals(21, saved.getType());
        // With no groups saved, the new device is row 0.
        assertEquals("Desk", rowName(0));
    }

    @Test
    public void checkRefusesAnotherTypeAndAsksForRepowerUntilTheClockIsFresh() {
        start();
        // This controller is put with 0 where the others have 21, lands in row 2 after the
        // defaults, and the check refuses it with the not-match note.
        LedAir.put("LEDBLE-Odd04", "C4:BE:84:00:00:04", 0, 7, -80);
        LedAir.passUntil(() -> activity.devices.size() == 3, 20000);
        row(2).performClick();
        assertEquals(text(R.string.LIST_not_match_Note), shadowOf(awaitAnswer()).getMessage().toString());

        // a clock that has run past the power-up date means the controller was not repowered
        ConnectionManager manager = ConnectionManager.getInstance();
        // The test connects and syncs the clock itself, so the check then finds a clock running
        // past the power-up date.
        assertTrue(manager.connectDevice(LedAir.RGB_ADDRESS));
        DeviceCommands.syncClock(new String[]{LedAir.RGB_ADDRESS});
        row(0).performClick();
        // A synced clock makes the check ask for a repower instead of a name.
        assertEquals(text(R.string.LIST_repower_ON_1minutes_Title), shadowOf(awaitAnswer()).getTitle().toString());
        // repowered: the clock starts again from 2000-01-01; OK checks again
        manager.sendToAll(new String[]{LedAir.RGB_ADDRESS}, CommandBuilder.buildClockPacket(0, 1, 1, 0, 0, 0, 1));
        // OK runs the check again, and this time it reaches the name prompt.
        ok();
        assertEquals(text(R.string.LIST_Type_Device_name), shadowOf(awaitAnswer()).getTitle().toString());
        // Reaching the name prompt saves nothing yet.
        assertTrue(DeviceStore.getDevices(activity).isEmpty());
    }

    @Test
    public void renamesAndRemovesADeviceRefusingAnEmptyName() {
        save(LedAir.RGB_ADDRESS, "LEDBLE-RGB01", "Desk", 21, null);
        start();
        row(0).performLongClick();
        pick(text(R.string.LIST_Rename_device));
        // An empty name is refused with a toast and no rename is applied.
        answer("");
        assertEquals(text(R.string.LIST_Type_Device_rename_mustInput), ShadowToast.getTextOfLatestToast());
        answer("Shelf");
        assertEquals("Shelf", DeviceListActivity.findDevice(DeviceStore.getDevices(activity), LedAir.RGB_ADDRESS).getDeviceName());
        assertEquals("Shelf", rowName(0));

        // Delete removes the saved device, but the controller is still on the air, so row 0 falls
        // back to its advertised name.
        row(0).findViewById(R.id.btnDelete).performClick();
        assertTrue(DeviceStore.getDevices(activity).isEmpty());
        assertEquals("LEDBLE-RGB01", rowName(0));
    }

    @Test
    public void createsGroupsPutsADeviceInSwitchesRenamesAndDeletes() {
        save(LedAir.RGB_ADDRESS, "LEDBLE-RGB01", "Desk", 21, null);
        start();
        // Menu item 1 asks for a new group's name.
        shadowOf(activity).clickMenuItem(1);
        answer("Kitchen");
        // The group is row 0, so the saved device is row 1.
        row(1).performLongClick();
        pick(text(R.string.LIST_Add_to_group));
        pick("Kitchen");
        DeviceGroup group = (DeviceGroup) activity.groups.get(0);
        assertEquals(LedAir.RGB_ADDRESS, ((DeviceInfo) group.getDevices().get(0)).getAddress());

        ((CompoundButton) row(0).findViewById(R.id.swPower)).setChecked(true);
        // Switching the group row on powers only its members: the RGB controller turns on within
        // the 25000 limit, and the CCT one, which is not in the group, stays off.
        LedAir.passUntil(() -> LedAir.get(LedAir.RGB_ADDRESS).power, 25000);
        assertTrue(LedAir.get(LedAir.RGB_ADDRESS).power);
        assertFalse(LedAir.get(LedAir.CCT_ADDRESS).power);

        row(0).performLongClick();
        pick(text(R.string.LIST_Rename_group));
        // An empty group name is refused with a toast, as an empty device name is.
        answer("");
        assertEquals(text(R.string.LIST_groupName_mustInput), ShadowToast.getTextOfLatestToast());
        answer("Lounge");
        assertEquals("Lounge", rowName(0));
        row(0).performLongClick();
        pick(text(R.string.LIST_Delete_group));
        // Delete empties the activity's own group list straight away.
        assertTrue(activity.groups.isEmpty());
    }

    @Test
    public void aGroupTakesAtMostFourDevicesOfOneType() {
        DeviceStore.addGroup("Full", RuntimeEnvironment.getApplication());
        DeviceStore.addGroup("Warm", RuntimeEnvironment.getApplication());
        // Four devices with type 21, at addresses ending 05 to 08, fill Full.
        for (int i = 5; i < 9; i++) {
            save("C4:BE:84:00:00:0" + i, "LEDBLE-" + i, "Strip" + i, 21, "Full");
        }
        // Warm holds one device of type 34, not the type of Desk.
        save("C4:BE:84:00:00:09", "CT-Lamp09", "Lamp", 34, "Warm");
        save(LedAir.RGB_ADDRESS, "LEDBLE-RGB01", "Desk", 21, null);
        start();
        // Row 2 is Desk, after the two groups.
        row(2).performLongClick();
        pick(text(R.string.LIST_Add_to_group));
        pick("Full");
        // A fifth device of the same type fails.
        assertEquals(text(R.string.LIST_Operation_failed), shadowOf(latest()).getTitle().toString());
        row(2).performLongClick();
        pick(text(R.string.LIST_Add_to_group));
        pick("Warm");
        // A group of another type refuses the device with its own title.
        assertEquals(text(R.string.LIST_Cannot_add_to_group), shadowOf(latest()).getTitle().toString());
        // Both refusals leave Desk without an alias, so it is in no group.
        assertEquals(null, DeviceListActivity.findDevice(DeviceStore.getDevices(activity), LedAir.RGB_ADDRESS).getAlias());
    }

    @Test
    public void opensTheControlScreenForADeviceAndForAGroup() {
        DeviceStore.addGroup("Kitchen", RuntimeEnvironment.getApplication());
        save(LedAir.RGB_ADDRESS, "LEDBLE-RGB01", "Desk", 21, "Kitchen");
        start();
        row(1).performClick();
        // A single device opens only after the list's check, hence the wait with 30000 as the
        // limit.
        LedAir.passUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 30000);
        Intent device = shadowOf(activity).getNextStartedActivity();
        assertEquals(LEDControlTabFragmentActivityBase.class.getName(), device.getComponent().getClassName());
        assertEquals("Desk", device.getStringExtra("DeviceName"));
        // A single device is sent as a one-address list under DeviceUniIDs.
        assertEquals(Arrays.asList(LedAir.RGB_ADDRESS), device.getStringArrayListExtra("DeviceUniIDs"));
        assertEquals(21, device.getIntExtra("DeviceType", 0));

        row(0).performClick();
        // A group starts the screen at once, with no check to wait for.
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals("Kitchen", group.getStringExtra("DeviceName"));
        // The group's addresses are its members' addresses, here only Desk's.
        assertEquals(Arrays.asList(LedAir.RGB_ADDRESS), group.getStringArrayListExtra("DeviceUniIDs"));
    }

    @Test
    public void helpShowsTheVersionAndCloses() {
        start();
        // Menu item 2 starts the help screen, which is then built from that intent.
        shadowOf(activity).clickMenuItem(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Tapping the version line fills in the app version after the label.
        help.findViewById(R.id.tvVersion).performClick();
        assertEquals(text(R.string.HELP_App_version) + " 1.0.3", help.versionView.getText().toString());
        help.findViewById(R.id.btnClose).performClick();
        assertTrue(help.isFinishing());
    }
}
