/*
 * After the launch, prints the title and walks the decor view depth first, printing each non-empty
 * TextView; a view that is not VISIBLE hides its whole subtree from the output.
 */
package com.Welrerio.LEDBLESmartFx.standin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): stands in for the phone that starts the app and does the host's part only.
 * Robolectric builds the application from the manifest and runs its onCreate; the stand-in
 * controllers go on the air; the manifest's launcher
 * activity is started as the home screen would start it, six seconds pass for its scan, and the
 * screen's text is printed: the device list with the controllers found, the strongest first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @After
    public void offAir() {
        LedAir.clear();
    }

    @Test
    public void start() throws Exception {
        LedAir.putDefaults();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        LedAir.pass(6000);
        System.out.println("screen " + launcher.getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "  ");
    }

    // Every shown view with text, indented by depth.
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
