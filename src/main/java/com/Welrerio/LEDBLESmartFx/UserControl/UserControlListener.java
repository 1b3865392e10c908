/*
 * Callback contract a screen implements to receive the title bar's three actions.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

/**
 * What a UserControl bar tells its screen: back pressed, power switched, refresh pressed.
 */
public interface UserControlListener {
    void finishActivity();

    void updateTabs(boolean isChecked);

    void refreshView();
}
