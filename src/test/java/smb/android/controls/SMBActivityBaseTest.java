package smb.android.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.Welrerio.LEDBLESmartFx.UserControl.ItemMenu;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SMBActivityBaseTest {
    private SMBActivityBase activity;
    private final ArrayList<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SMBActivityBase.class).setup().get();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void click(int which) {
        latest().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmAndAlertAnswerTrueOnlyForOk() {
        activity.showConfirm("title", "message", answers::add);
        click(DialogInterface.BUTTON_POSITIVE);
        activity.showConfirm("title", "message", answers::add);
        click(DialogInterface.BUTTON_NEGATIVE);
        activity.showAlert("title", "message", answers::add);
        latest().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(true, false, false), answers);
    }

    @Test
    public void inputHandsOnTypedTextOnlyOnOk() {
        activity.showInput("title", "old name", answers::add);
        EditText input = (EditText) shadowOf(latest()).getView();
        assertEquals("old name", input.getText().toString());
        input.setText("");
        click(DialogInterface.BUTTON_POSITIVE);
        activity.showInput("title", "old name", answers::add);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(""), answers);
    }

    @Test
    public void itemMenuHandsOnThePickedItem() {
        ItemMenu menu = new ItemMenu(activity) {
            @Override
            public void onItemSelected(int position, Item item) {
                answers.add(position);
                answers.add(item.code);
            }
        };
        menu.setItems(new ArrayList<>(Arrays.asList(new Item(1, "Edit"), new Item(2, "Delete"))));
        menu.showAt(activity.getWindow().getDecorView());
        assertEquals("Delete", shadowOf(latest()).getItems()[1].toString());
        shadowOf(latest()).clickOnItem(1);
        assertEquals(Arrays.asList(1, 2), answers);
    }
}
