/*
 * Compound view that inflates its title-bar layout into itself and listens to its back, refresh
 * and power controls, turning them into UserControlListener calls. A flag raised by setPowerState
 * tells switch changes made in code apart from those made by the user.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.R;

/**
 * Title bar of the control screen: back, title, power switch and refresh. Only a switch turned by
 * the user reaches the listener; setPowerState just shows a state.
 */
public class UserControl extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final View backButton;
    private final View refreshButton;
    private final TextView titleView;
    private final CompoundButton powerSwitch;
    private UserControlListener listener;
    /**
     * True only while setPowerState's setChecked runs, the window in which onCheckedChanged must
     * stay silent.
     */
    private boolean showingState = false;

    public UserControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view (true), so the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.user_control, this, true);
        backButton = findViewById(R.id.btnControlBack);
        refreshButton = findViewById(R.id.btnControlRefresh);
        titleView = findViewById(R.id.tvControlTitle);
        powerSwitch = findViewById(R.id.swControlPower);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        powerSwitch.setOnCheckedChangeListener(this);
    }

    public void setUserControlListener(UserControlListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setPowerState(boolean isOn) {
        showingState = true;
        // setChecked calls onCheckedChanged synchronously, while the flag is still up, when the
        // state changes; if the switch already shows isOn, no callback comes at all.
        powerSwitch.setChecked(isOn);
        showingState = false;
    }

    @Override
    public void onClick(View view) {
        // Clicks made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        // Views are compared by identity, because this one handler serves both buttons.
        if (view == backButton) {
            listener.finishActivity();
        } else if (view == refreshButton) {
            listener.refreshView();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A user toggle with no listener set still flips the switch; only the notification is
        // lost.
        if (listener != null && !showingState) {
            listener.updateTabs(isChecked);
        }
    }
}
