/*
 * Gets the EditText's text as typed, untrimmed, which can be empty.
 */
package smb.android.controls;

/**
 * Receives the text typed into a name prompt once OK is pressed.
 */
public interface InputListener {
    void onInput(String text);
}
