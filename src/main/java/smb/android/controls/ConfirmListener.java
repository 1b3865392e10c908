/*
 * One boolean answer per dialog, taken by showConfirm and, through DialogCallback, by showAlert.
 */
package smb.android.controls;

/**
 * Receives the answer of a dialog: true for OK, false for cancel.
 */
public interface ConfirmListener {
    void onResult(boolean result);
}
