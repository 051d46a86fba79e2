/*
 * Checks the statistics screen's SIM summary and Wi-Fi list against telephony and Wi-Fi states set
 * through Robolectric shadows before the screen is built. One test fills in a ready SIM and two
 * scan results. The other leaves scan results at their default and expects an empty list.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.WifiScanResultBuilder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DKYMRHAKYA_StatisticsActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);

    @Test
    public void showsTheReadySimAndTheScannedNetworks() {
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        // Only slot 0 is made ready, and it must appear as SIM 1 with no SIM 2 block; the other
        // values set here must show as the operator, LTE type and roaming ON.
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setNetworkOperatorName("TestTel");
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadowOf(telephony).setIsNetworkRoaming(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection's BSSID equals the first scan result's, and only that entry is expected
        // to read as connected.
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(
                new WifiScanResultBuilder().setWifiSsid(WifiSsid.fromBytes("HomeNet".getBytes())).setBssid("00:11:22:33:44:55")
                        .setCapabilities("[WPA2-PSK-CCMP][ESS]").setFrequency(5180).build(),
                new WifiScanResultBuilder().setWifiSsid(WifiSsid.fromBytes("Cafe".getBytes())).setBssid("66:77:88:99:aa:bb")
                        .setCapabilities("[ESS]").setFrequency(2412).build()));

        Activity activity = Robolectric.buildActivity(DKYMRHAKYA_StatisticsActivity.class).setup().get();

        String sim = ((TextView) activity.findViewById(R.id.statistics_txt_sim)).getText().toString();
        assertTrue(sim, sim.startsWith("SIM 1\nOperator: TestTel\n"));
        assertTrue(sim, sim.contains("\nNetwork type: LTE\n") && sim.contains("\nData roaming: ON\n"));
        assertTrue(sim, !sim.contains("SIM 2"));
        ListView list = activity.findViewById(R.id.statistics_list_wifi);
        // Entries keep scan order. 5180 MHz must read as 5 GHz and 2412 MHz as 2.4 GHz, a WPA2
        // capability string as secure and a bare [ESS] as open.
        assertEquals(2, list.getAdapter().getCount());
        String home = list.getAdapter().getItem(0).toString();
        String cafe = list.getAdapter().getItem(1).toString();
        assertTrue(home, home.startsWith("HomeNet (connected)\n5 GHz") && home.contains("secure"));
        assertTrue(cafe, cafe.startsWith("Cafe\n2.4 GHz") && cafe.contains("open"));
    }

    @Test
    public void withNoScanResultsTheListIsEmpty() {
        // No scan results are set here, so the adapter must exist but hold zero rows.
        Activity activity = Robolectric.buildActivity(DKYMRHAKYA_StatisticsActivity.class).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.statistics_list_wifi)).getAdapter().getCount());
    }
}
