/*
 * Shows the help layout and hands clicks on the version line and the close button to listeners
 * that each receive this activity.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.Bundle;
import android.widget.TextView;

import smb.android.controls.SMBActivityBase;

/**
 * How to use the app; a tap on the version line shows the app's version.
 */
public class HelpActivity extends SMBActivityBase
{
    TextView versionView;
    HelpActivity self = this;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        versionView = findViewById(R.id.tvVersion);
        // The listener is given the activity itself rather than the view.
        versionView.setOnClickListener(new HelpVersionClickListener(this));
        findViewById(R.id.btnClose).setOnClickListener(new HelpCloseClickListener(this));
    }
}
