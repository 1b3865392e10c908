package smb.android.controls;

/**
 * The answer of an alert; the same answer a confirm dialog gives, so either dialog takes it.
 */
public interface DialogCallback extends ConfirmListener {
}
