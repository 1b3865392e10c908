/*
 * Gives every activity the same dialog helpers: one lazily created ProgressDialog shared by
 * showLoading and hideProgress, plain message alerts, and alerts, confirms and text prompts whose
 * answers go through ConfirmClickListener or InputClickListener to the caller's listener.
 */
package smb.android.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.Welrerio.LEDBLESmartFx.R;

/**
 * Base of the app's activities: alerts, messages, confirm and name prompts, and one loading
 * indicator that showLoading shows and hideProgress (or dismiss) closes.
 */
public class SMBActivityBase extends Activity
{
    /**
     * Created on first use by getLoadingIndicator and then kept, so every showLoading call on this
     * activity reuses the same dialog.
     */
    ProgressDialog loadingIndicator;

    public SMBActivityBase getBaseActivity()
    {
        return this;
    }

    /**
     * The activity that holds this one when it is embedded, otherwise this one.
     */
    public Activity getHostActivity()
    {
        return getParent() != null ? getParent() : this;
    }

    public ProgressDialog getLoadingIndicator()
    {
        if (loadingIndicator == null)
        {
            loadingIndicator = new ProgressDialog(this);
        }
        return loadingIndicator;
    }

    public void showLoading(String message)
    {
        getLoadingIndicator().setMessage(message);
        // The field is read directly only after getLoadingIndicator on the line above has made
        // sure it exists.
        loadingIndicator.show();
    }

    public void hideProgress()
    {
        // Going through getLoadingIndicator means calling hideProgress before any showLoading
        // creates a dialog that was never shown and dismisses it, rather than failing on null.
        getLoadingIndicator().dismiss();
    }

    public void dismiss()
    {
        hideProgress();
    }

    public void showMessage(String title, String message)
    {
        // The OK button has no listener, so closing the message reports nothing to anyone.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.UI_OK, null).show();
    }

    /**
     * The callback hears true from OK and false when the alert is cancelled.
     */
    public void showAlert(String title, String message, DialogCallback callback)
    {
        // The same listener handles OK and the cancel event, so the back key also reaches the
        // callback, with false.
        ConfirmClickListener listener = new ConfirmClickListener(callback);
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.UI_OK, listener).setOnCancelListener(listener).show();
    }

    public void showConfirm(String title, String message, ConfirmListener confirmListener)
    {
        ConfirmClickListener listener = new ConfirmClickListener(confirmListener);
        // The Cancel button and the cancel event both report false; only OK reports true.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.UI_OK, listener).setNegativeButton(R.string.UI_Cancel, listener)
                .setOnCancelListener(listener).show();
    }

    /**
     * Asks for a name, starting from text; OK hands what was typed, even empty, to the listener.
     */
    public void showInput(String title, String text, InputListener inputListener)
    {
        EditText input = new EditText(this);
        input.setText(text);
        // Cancel has no listener and the dialog has no cancel listener, so the InputListener hears
        // nothing unless OK is pressed.
        new AlertDialog.Builder(this).setTitle(title).setView(input)
                .setPositiveButton(R.string.UI_OK, new InputClickListener(input, inputListener))
                .setNegativeButton(R.string.UI_Cancel, null).show();
    }
}
