package com.Welrerio.LEDBLESmartFx;

import static org.junit.Assert.assertNotNull;

import com.Welrerio.LEDBLESmartFx.Common.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStarts() {
        assertNotNull(App.getInstance());
        assertNotNull(App.getInstance().getString(R.string.app_name));
    }
}
