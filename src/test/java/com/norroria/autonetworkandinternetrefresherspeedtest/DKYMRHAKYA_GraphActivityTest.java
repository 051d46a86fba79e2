/*
 * Robolectric tests of the graph screen, which shows each SIM's signal on its own gauge and the
 * connected Wi-Fi on a third. The @Before setup gives two ready SIMs with subscriptions in slots 0
 * and 1, and a cell list of one LTE cell and one GSM cell. Tests change parts of this before
 * building the activity. Results are read from text views and, through reflection, from the
 * gauges' private fields, and the main looper's clock is advanced to reach the ten-second reads.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoWcdmaBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.WifiScanResultBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DKYMRHAKYA_GraphActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);

    @Before
    public void twoReadySimsOnLteAndGsm() {
        shadowOf(telephony).setPhoneCount(2);
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_READY);
        // The carrier names One and Two are what the gauges' upper text is expected to show.
        shadowOf(application.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setCarrierName("One").setMcc("310").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setCarrierName("Two").setMcc("311").buildSubscriptionInfo());
        // The LTE cell at -90 is expected on SIM1's gauge and the GSM cell at -75 on SIM2's.
        shadowOf(telephony).setAllCellInfo(Arrays.<CellInfo>asList(
                lte(-90),
                CellInfoGsmBuilder.newBuilder()
                        .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-75).build()).build()));
    }

    private static CellInfo lte(int rsrp) {
        return CellInfoLteBuilder.newBuilder().setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").build())
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build()).build();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a private field of the view with this id; numeric fields come back boxed, so -90f is
     * compared as a Float.
     */
    private static Object gauge(Activity activity, int id, String field) {
        return ReflectionHelpers.getField(activity.findViewById(id), field);
    }

    @Test
    public void showsEachSimAndTheConnectedWifiOnTheGauges() {
        // Granted before setup, since the last test shows that without it the SIM views stay
        // unset.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(DKYMRHAKYA_GraphActivity.class).setup().get();

        // LTE is expected to show as 4G and GSM as 2G after the carrier name; the lower text holds
        // the dBm figure without units.
        assertEquals("One (4G)", text(activity, R.id.txt_sim1_type));
        assertEquals(-90f, gauge(activity, R.id.gauge_sim1, "value"));
        assertEquals("One", gauge(activity, R.id.gauge_sim1, "upperText"));
        assertEquals("Two (2G)", text(activity, R.id.txt_sim2_type));
        assertEquals(-75f, gauge(activity, R.id.gauge_sim2, "value"));
        assertEquals("-75", gauge(activity, R.id.gauge_sim2, "lowerText"));

        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setRssi(-55);
        shadowOf(wifi).setConnectionInfo(info);
        // The scan result shares the connection's BSSID, so it counts as the connected network.
        shadowOf(wifi).setScanResults(Collections.singletonList(new WifiScanResultBuilder()
                .setBssid("00:11:22:33:44:55").setRssi(-55).setCapabilities("[WPA2-PSK-CCMP]").build()));
        application.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling delivers the broadcast to the screen's receiver before the text and the gauge are
        // read; comparing with info.getSSID() matches whatever quoting WifiInfo applies to the
        // name.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(info.getSSID(), text(activity, R.id.txt_wifi_type));
        assertEquals(-55f, gauge(activity, R.id.gauge, "value"));
    }

    @Test
    public void eachLteCellGoesToItsOwnSimOnEveryReadAndOtherCellTypesAreSkipped() {
        // The WCDMA cell comes first and must be skipped, which leaves the LTE cells at -90 and
        // -100 for SIM1 and SIM2 in list order.
        shadowOf(telephony).setAllCellInfo(Arrays.asList(CellInfoWcdmaBuilder.newBuilder().build(), lte(-90), lte(-100)));
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(DKYMRHAKYA_GraphActivity.class).setup().get();
        assertEquals(-90f, gauge(activity, R.id.gauge_sim1, "value"));
        assertEquals(-100f, gauge(activity, R.id.gauge_sim2, "value"));

        // A single LTE cell is SIM1's alone.
        shadowOf(telephony).setAllCellInfo(Collections.singletonList(lte(-80)));
        // Ten seconds on the clock triggers the next read; with only one LTE cell, just SIM1
        // changes and SIM2 keeps -100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(-80f, gauge(activity, R.id.gauge_sim1, "value"));
        assertEquals(-100f, gauge(activity, R.id.gauge_sim2, "value"));
    }

    @Test
    public void closingTheScreenStopsTheScanReceiverAndTheTenSecondReads() {
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<DKYMRHAKYA_GraphActivity> controller = Robolectric.buildActivity(DKYMRHAKYA_GraphActivity.class).setup();
        Intent scan = new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // A pause and a resume must still leave exactly one scan receiver registered.
        controller.pause().resume();
        assertEquals(1, shadowOf(application).getReceiversForIntent(scan).size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(application).getReceiversForIntent(scan).size());

        shadowOf(telephony).setAllCellInfo(Collections.singletonList(lte(-80)));
        // After destroy, ten seconds pass with no read, so SIM1 keeps the -90 from setup rather
        // than -80.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(-90f, gauge(controller.get(), R.id.gauge_sim1, "value"));
    }

    @Test
    public void aSimThatIsNotReadyIsShownAsNotAvailable() {
        // Overrides the setup's ready state for slot 1 only.
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(DKYMRHAKYA_GraphActivity.class).setup().get();
        assertEquals("Sim2 not available", text(activity, R.id.txt_sim2));
        assertEquals(View.GONE, activity.findViewById(R.id.rel_two).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rel_one).getVisibility());
    }

    @Test
    public void withoutThePhoneStatePermissionTheScreenOpensUnsetAndCanBeLeft() {
        // No permission is granted here. Building and pausing must not throw, the SIM text stays
        // empty, and the speedometer is still shown.
        Activity activity = Robolectric.buildActivity(DKYMRHAKYA_GraphActivity.class).setup().pause().get();
        assertEquals("", text(activity, R.id.txt_sim1_type));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speedometer).getVisibility());
    }
}
