/*
 * Click handler that writes the version line on the help screen: the HELP_App_version label, a
 * space, App's appVersion and a fixed ".3" suffix, so appVersion 2.1 shows as "2.1.3".
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

import com.Welrerio.LEDBLESmartFx.Common.App;

final class HelpVersionClickListener implements View.OnClickListener
{
	final HelpActivity activity;
	
	HelpVersionClickListener(HelpActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.activity.versionView.setText(new StringBuilder(String.valueOf(this.activity.getString(R.string.HELP_App_version))).append(" ").append(App.getInstance().appVersion).append(".3").toString());
	}
}
