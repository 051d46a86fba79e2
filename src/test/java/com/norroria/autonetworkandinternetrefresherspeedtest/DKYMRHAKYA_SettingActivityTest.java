/*
 * Exercises the settings screen under Robolectric: the version label, the notification check box
 * and the preference it writes, pinning a home-screen shortcut to the start screen, and the widget
 * guide screen. Shortcut and toast results are read from Robolectric's shortcut manager and toast
 * shadows. Each open() builds a fresh screen, so any state carried over must come from stored
 * preferences.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DKYMRHAKYA_SettingActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Builds a new settings screen through its full setup, so a second call shows what a reopened
     * screen reads back.
     */
    private Activity open() {
        return Robolectric.buildActivity(DKYMRHAKYA_SettingActivity.class).setup().get();
    }

    @Test
    public void showsTheVersionAndKeepsTheNotificationChoice() {
        Activity activity = open();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.setting_txt_version)).getText().toString());
        CheckBox box = activity.findViewById(R.id.setting_chk_notification);
        // Robolectric gives each test a fresh application, so the stored choice starts unchecked.
        // Clicking must store true, and a newly opened screen must show the box checked.
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(DKYMRHAKYA_PreferenceValues.getNotificationServiceOnOff("NOTIFICATION", application));
        assertTrue(((CheckBox) open().findViewById(R.id.setting_chk_notification)).isChecked());
    }

    @Test
    public void homeIconRowPinsTheShortcutOnce() {
        ShortcutManager shortcuts = application.getSystemService(ShortcutManager.class);
        open().findViewById(R.id.setting_rel_home_icon).performClick();
        List<ShortcutInfo> pinned = shortcuts.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(application.getString(R.string.app_name), pinned.get(0).getShortLabel().toString());
        assertEquals(DKYMRHAKYA_StartActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        assertEquals("App Icon generated successfully on Home Screen...", ShadowToast.getTextOfLatestToast());
        // After the first pin the install flag is stored as true. A second click on a new screen
        // must toast the already-present message and pin nothing more, leaving one shortcut.
        assertTrue(DKYMRHAKYA_PreferenceValues.getIsInstallShortcut("INSTALL_SHORTCUT", application));

        open().findViewById(R.id.setting_rel_home_icon).performClick();
        assertEquals("App Icon already on Home Screen...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shortcuts.getPinnedShortcuts().size());
    }

    @Test
    public void homeIconRowClaimsNothingWhenTheLauncherCannotPin() {
        // With pinning reported unsupported, the click must neither show a toast nor store the
        // install flag.
        shadowOf(application.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(false);
        open().findViewById(R.id.setting_rel_home_icon).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(DKYMRHAKYA_PreferenceValues.getIsInstallShortcut("INSTALL_SHORTCUT", application));
    }

    @Test
    public void widgetGuideShowsTheFourStepsInOrder() {
        Activity activity = open();
        activity.findViewById(R.id.setting_rel_widget_guide).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(DKYMRHAKYA_WidgetGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(DKYMRHAKYA_WidgetGuideActivity.class, guide).setup().get();
        String steps = ((TextView) screen.findViewById(R.id.guide_txt_steps)).getText().toString();
        // Each step's position in the shown text. indexOf gives -1 for a missing step, which the
        // first bound rejects, and the chain requires the four steps to appear in order.
        int step1 = steps.indexOf(DKYMRHAKYA_Helper.widget_guide_1);
        int step2 = steps.indexOf(DKYMRHAKYA_Helper.widget_guide_2);
        int step3 = steps.indexOf(DKYMRHAKYA_Helper.widget_guide_3);
        int step4 = steps.indexOf(DKYMRHAKYA_Helper.widget_guide_4);
        assertTrue(0 <= step1 && step1 < step2 && step2 < step3 && step3 < step4);
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
