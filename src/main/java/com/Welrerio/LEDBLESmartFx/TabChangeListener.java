/*
 * Records the newly selected tab tag on the activity, then selects the tab at that tag's position
 * in tabTags.
 */
package com.Welrerio.LEDBLESmartFx;

import android.widget.TabHost;

final class TabChangeListener implements TabHost.OnTabChangeListener {
    final LEDControlTabFragmentActivityBase activity;

    TabChangeListener(LEDControlTabFragmentActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabName) {
        activity.currentTabTag = tabName;
        // indexOf gives -1 for a tag not in tabTags, and that value is passed on unchanged.
        int index = activity.tabTags.indexOf(tabName);
        LEDControlTabFragmentActivityBase.selectTab(activity, index);
    }
}
