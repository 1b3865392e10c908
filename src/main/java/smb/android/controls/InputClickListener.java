/*
 * Reads the EditText only when OK is pressed, so the listener gets the final text; showInput gives
 * Cancel no listener, so a cancelled prompt reports nothing.
 */
package smb.android.controls;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Hands the prompt's text to the listener when OK is pressed.
 */
final class InputClickListener implements DialogInterface.OnClickListener {
    private final EditText input;
    private final InputListener listener;

    InputClickListener(EditText input, InputListener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onInput(this.input.getText().toString());
    }
}
