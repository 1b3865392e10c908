/*
 * Click handler that closes the help screen by finishing its activity.
 */
package com.Welrerio.LEDBLESmartFx;

import android.view.View;

final class HelpCloseClickListener implements View.OnClickListener
{
	final HelpActivity activity;
	
	HelpCloseClickListener(HelpActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		this.activity.self.finish();
	}
}
