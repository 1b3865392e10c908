/*
 * Answers UserControl events for the tab activity: finishing closes the parent activity, a toggle
 * sends the checked state to the activity's device addresses, and a refresh goes to the owner
 * activity.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.UserControl.UserControlListener;

import java.util.ArrayList;

final class ControlCallback implements UserControlListener {
    final LEDControlTabFragmentActivityBase activity;

    ControlCallback(LEDControlTabFragmentActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void finishActivity() {
        activity.getParentActivity().finish();

    }

    @Override
    public final void updateTabs(boolean isChecked) {
        // The addresses are copied into a new list before being handed to applyToDevices.
        ArrayList list = new ArrayList();
        for (String address : activity.deviceAddresses) {
            list.add(address);
        }
        LEDControlTabFragmentActivityBase.applyToDevices(activity, list, isChecked);
    }

    @Override
    public final void refreshView() {
        activity.ownerActivity.refresh();
    }
}
