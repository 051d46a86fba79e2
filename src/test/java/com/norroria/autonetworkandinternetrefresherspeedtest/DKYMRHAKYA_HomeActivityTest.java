/*
 * Checks the app's entry path under Robolectric. A launcher intent starts the start screen, which
 * must forward to the home screen and finish itself. Each of the home screen's four buttons must
 * then start its own screen, and that screen is built from the same intent to show that it opens.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DKYMRHAKYA_HomeActivityTest {

    @Test
    public void launcherOpensHomeWhoseButtonsOpenTheirScreens() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity start = Robolectric.buildActivity(DKYMRHAKYA_StartActivity.class, launch).setup().get();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(DKYMRHAKYA_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(start.isFinishing());

        Activity activity = Robolectric.buildActivity(DKYMRHAKYA_HomeActivity.class, home).setup().get();
        // Buttons and screens are paired by index, so both arrays must keep the same length and
        // order; adding a button means adding its screen at the same position.
        int[] buttons = {R.id.btnRefreshNetwork, R.id.btnNetworkInfo, R.id.btnSignalStrength, R.id.btnSetting};
        Class<?>[] screens = {DKYMRHAKYA_RefreshFunctionsActivity.class, DKYMRHAKYA_StatisticsActivity.class,
                DKYMRHAKYA_GraphActivity.class, DKYMRHAKYA_SettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen must open from the intent the home screen sends.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }
}
