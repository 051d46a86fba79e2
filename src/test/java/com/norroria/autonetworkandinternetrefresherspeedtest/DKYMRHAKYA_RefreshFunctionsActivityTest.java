/*
 * Drives the refresh screen's staged network refreshes by moving the main looper's clock under
 * Robolectric. Shared setup gives the telephony service an operator name and Wi-Fi a connection
 * with an SSID, builds the screen and keeps its status text. Each test then clicks a tile and
 * advances time with idle. At set moments it checks the status messages, tile enabling, dialogs
 * and toasts, and the reset notification. Times add up across idle calls within one test, so every
 * check depends on the ones before it.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.norroria.autonetworkandinternetrefresherspeedtest.services.DKYMRHAKYA_NetworkServiceReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DKYMRHAKYA_RefreshFunctionsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    private ActivityController<DKYMRHAKYA_RefreshFunctionsActivity> controller;
    private Activity activity;
    private TextView status;

    @Before
    public void openScreen() {
        // Set before the screen is built so that the operator name and SSID quoted by later
        // messages are already in place.
        shadowOf(telephony).setNetworkOperatorName("TestTel");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        controller = Robolectric.buildActivity(DKYMRHAKYA_RefreshFunctionsActivity.class).setup();
        activity = controller.get();
        status = activity.findViewById(R.id.progtext);
    }

    /**
     * Advances the main looper's clock by the given span and runs every task due by then; each
     * call starts where the last one left off.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Resolves a string resource so that expected messages follow the app's own text rather than
     * copies of it.
     */
    private String text(int id) {
        return context.getString(id);
    }

    @Test
    public void wifiTileCyclesWifiAndWalksToTheSsid() {
        View tile = activity.findViewById(R.id.refresh_rel_wifirefresh);
        tile.performClick();
        // The click returns at once: Wi-Fi off, tiles disabled and the spinner turning until the last stage.
        assertFalse(wifi.isWifiEnabled());
        assertFalse(tile.isEnabled());
        assertNotNull(activity.findViewById(R.id.refresh_img_refresh).getAnimation());
        // Elapsed times from the click: 200 ms first stage, 4 s Wi-Fi list, 5 s Wi-Fi back on, 7 s
        // best-network search, and 17 s final message with the SSID and tiles enabled again.
        idle(200);
        assertEquals("Stopping current connection...", status.getText().toString());
        idle(3800);
        assertEquals("Getting list of WiFi info...", status.getText().toString());
        idle(1000);
        assertTrue(wifi.isWifiEnabled());
        idle(2000);
        assertEquals("Finding best WiFi Network...", status.getText().toString());
        assertFalse(tile.isEnabled());
        idle(10000);
        assertEquals(text(R.string.status_setting_part1) + " " + wifi.getConnectionInfo().getSSID() + " "
                + text(R.string.status_setting_part2), status.getText().toString());
        assertTrue(tile.isEnabled());
    }

    @Test
    public void wifiTileWithWifiOffOnlyToasts() {
        wifi.setWifiEnabled(false);
        activity.findViewById(R.id.refresh_rel_wifirefresh).performClick();
        assertEquals("Please enable WiFi first...", ShadowToast.getTextOfLatestToast());
        // Twenty seconds is past the 17 s the full Wi-Fi run takes, so an empty status shows that
        // no stage was ever scheduled.
        idle(20000);
        assertEquals("", status.getText().toString());
    }

    @Test
    public void wifiTileWithNoNetworkOffersTheWifiSettings() {
        // No active network makes the run end at 17 s in a dialog instead of the success text; the
        // dialog's confirm button must open the system Wi-Fi settings.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.refresh_rel_wifirefresh).performClick();
        idle(17000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiRefreshLeftBeforeItsLastStageShowsNoDialogButRestoresWifi() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.refresh_rel_wifirefresh).performClick();
        // The screen is destroyed while Wi-Fi is still off from the click; the pending stages must
        // then neither show a dialog on the dead screen nor leave Wi-Fi disabled.
        controller.pause().stop().destroy();
        idle(17000);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void mobileTileEndsInSuccessAfterAGoodSignal() {
        View tile = activity.findViewById(R.id.refresh_rel_wifirefresh);
        // Before any click the Wi-Fi tile's foreground is fully transparent; during a run it turns
        // to a grey with alpha 0x99 while the tile is disabled.
        assertEquals(0, Color.alpha(((ColorDrawable) tile.getForeground().getCurrent()).getColor()));
        long start = System.nanoTime();
        activity.findViewById(R.id.refresh_rel_mobiledatarefresh).performClick();
        // Mobile data is cycled through the handler, not by a 2 s sleep on the main thread.
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
        assertTrue(!tile.isEnabled());
        assertEquals(0x99424242, ((ColorDrawable) tile.getForeground().getCurrent()).getColor());
        // At 4 s the run is waiting in the getting stage with no qualifying signal yet, so setting
        // the reading now tests that it is picked up mid-run.
        idle(4000);
        assertEquals(text(R.string.status_getting), status.getText().toString());
        // A GSM reading of asu 19 qualifies: the stages resume from "getting", success follows at 7 s.
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.<CellSignalStrength>singletonList(CellSignalStrengthGsmBuilder.newBuilder()
                        .setRssi(-75).setBer(0).build())).build());
        idle(7000);
        String success = text(R.string.status_success_part1) + " TestTel " + text(R.string.status_success_part2);
        assertEquals(success, status.getText().toString());
        assertTrue(activity.findViewById(R.id.refresh_rel_wifirefresh).isEnabled());
        // Running on to 81 s checks that the 70 s failure limit, seen in the all-network test,
        // does not fire once success has shown.
        idle(70000);
        assertEquals(success, status.getText().toString());
    }

    @Test
    public void allNetworkTileFailsAtSeventySecondsWithoutAGoodSignal() {
        activity.findViewById(R.id.refresh_rel_allrefresh).performClick();
        // At 17 s the all-network run shows the setting message with the operator name. With no
        // signal set, it waits until 70 s in total, then fails and re-enables the tiles.
        idle(17000);
        assertEquals(text(R.string.status_setting_part1) + " TestTel " + text(R.string.status_setting_part2),
                status.getText().toString());
        idle(53000);
        assertEquals(text(R.string.status_fail2), status.getText().toString());
        assertTrue(activity.findViewById(R.id.refresh_rel_mobiledatarefresh).isEnabled());
    }

    @Test
    public void refreshPostsTheResetNotificationOnlyWhenTheSettingIsOn() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        activity.findViewById(R.id.refresh_rel_mobiledatarefresh).performClick();
        // The notification setting starts off, so the first refresh posts nothing under the reset
        // id.
        assertNull(shadowOf(notifications).getNotification(DKYMRHAKYA_NetworkServiceReset.NOTIFICATION_ID_RESET));

        // With the setting turned on through the preference store, a second click must post the
        // notification. Its title must be the app name, its text the notification title, and its
        // big text must begin with the summary heading and a space.
        DKYMRHAKYA_PreferenceValues.setNotificationServiceOnOff("NOTIFICATION", true, context);
        activity.findViewById(R.id.refresh_rel_mobiledatarefresh).performClick();
        Notification notification = shadowOf(notifications).getNotification(DKYMRHAKYA_NetworkServiceReset.NOTIFICATION_ID_RESET);
        assertEquals(text(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals(text(R.string.notif_title), shadowOf(notification).getContentText().toString());
        assertTrue(shadowOf(notification).getBigText().toString().startsWith(text(R.string.notif_sum_head) + " "));
    }
}
