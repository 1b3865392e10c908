/*
 * Adapts Android dialog button and cancel events to one boolean ConfirmListener call; a single
 * instance is attached both as button listener and as cancel listener.
 */
package smb.android.controls;

import android.content.DialogInterface;

/**
 * Hands a dialog's answer on: the OK button gives true, the cancel button or the back key false.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final ConfirmListener listener;

    ConfirmClickListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_POSITIVE gives true, so a negative or neutral button reports false.
        this.listener.onResult(which == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.listener.onResult(false);
    }
}
