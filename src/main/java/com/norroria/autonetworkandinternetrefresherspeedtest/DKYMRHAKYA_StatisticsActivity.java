/*
 * Fills a full-screen portrait page with two parts: a text block for each SIM slot reported ready,
 * and a list of the Wi-Fi networks from the latest scan. Each SIM's readings pass through
 * getTelephonyManager, getSignalStrength and getSimText into one string, set once in onCreate. The
 * Wi-Fi list is built at once from cached results. showWifiList then rebuilds it each time the
 * registered receiver gets a scan-results broadcast, and the receiver lives from onCreate to
 * onDestroy.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norroria.autonetworkandinternetrefresherspeedtest.classes.DKYMRHAKYA_AvailableWifiData;
import com.norroria.autonetworkandinternetrefresherspeedtest.classes.DKYMRHAKYA_Sim1Data;
import com.norroria.autonetworkandinternetrefresherspeedtest.classes.DKYMRHAKYA_Sim2Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Network info: the details of each ready SIM, and the scanned Wi-Fi networks, listed again on
 * every new scan result.
 */
public class DKYMRHAKYA_StatisticsActivity extends Activity {

    // TelephonyManager's network type constants, by value.
    private static final String[] NETWORK_TYPES = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0",
            "EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP", "GSM",
            "TD_SCDMA", "IWLAN", "LTE_CA", "NR"};

    ImageView btnBack;
    TextView txt_sim;
    ListView list_wifi;
    WifiManager mWifiManager;
    /**
     * Kept so that onDestroy can unregister the same receiver that onCreate registered.
     */
    BroadcastReceiver mWifiReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dkymrhakya_activity_statistics);

        txt_sim = findViewById(R.id.statistics_txt_sim);
        list_wifi = findViewById(R.id.statistics_list_wifi);
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DKYMRHAKYA_TelephonyInfo telephonyInfo = DKYMRHAKYA_TelephonyInfo.getInstance(this);
        // Stays empty when neither slot is ready, which leaves the text view blank.
        String sims = "";
        if (telephonyInfo.isSIM1Ready()) {
            TelephonyManager tm = getTelephonyManager(0);
            DKYMRHAKYA_Sim1Data sim = new DKYMRHAKYA_Sim1Data();
            sim.sim_operator_name = tm.getNetworkOperatorName();
            sim.sim_network_operator_code = tm.getNetworkOperator();
            sim.sim_country_iso = tm.getNetworkCountryIso();
            sim.data_roaming = tm.isNetworkRoaming() ? "ON" : "OFF";
            sim.sim_signal_strength = getSignalStrength(tm);
            // A SecurityException from any of these reads skips the rest of them, and the fields
            // not yet set go into the text as they stand.
            try {
                sim.sim_network_type = NETWORK_TYPES[tm.getNetworkType()];
                sim.sim_serial_no = tm.getSimSerialNumber();
                sim.sim_imei = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            // Appended first, so SIM 1's block comes before SIM 2's when both are present.
            sims += getSimText("SIM 1", sim.sim_operator_name, sim.sim_network_operator_code, sim.sim_network_type,
                    sim.sim_country_iso, sim.data_roaming, sim.sim_signal_strength, sim.sim_serial_no, sim.sim_imei);
        }
        if (telephonyInfo.isSIM2Ready()) {
            TelephonyManager tm = getTelephonyManager(1);
            DKYMRHAKYA_Sim2Data sim = new DKYMRHAKYA_Sim2Data();
            sim.sim_operator_name = tm.getNetworkOperatorName();
            sim.sim_network_operator_code = tm.getNetworkOperator();
            sim.sim_country_iso = tm.getNetworkCountryIso();
            sim.data_roaming = tm.isNetworkRoaming() ? "ON" : "OFF";
            sim.sim_signal_strength = getSignalStrength(tm);
            try {
                sim.sim_network_type = NETWORK_TYPES[tm.getNetworkType()];
                sim.sim_serial_no = tm.getSimSerialNumber();
                sim.sim_imei = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            sims += getSimText("SIM 2", sim.sim_operator_name, sim.sim_network_operator_code, sim.sim_network_type,
                    sim.sim_country_iso, sim.data_roaming, sim.sim_signal_strength, sim.sim_serial_no, sim.sim_imei);
        }
        txt_sim.setText(sims);

        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showWifiList();
            }
        };
        // Registering before startScan means the broadcast for this scan cannot arrive before the
        // receiver is in place; the call in between shows whatever results are already cached.
        registerReceiver(mWifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        showWifiList();
        mWifiManager.startScan();
    }

    // The telephony state of the SIM in this slot; the default one when the slot's subscription
    // cannot be read.
    private TelephonyManager getTelephonyManager(int slot) {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // A null info means the slot has no active subscription. A SecurityException, thrown
            // when the phone-state permission is missing, also ends up here. Either way the
            // default manager is returned, so both slots can show the same subscription's data.
            SubscriptionInfo info = SubscriptionManager.from(this).getActiveSubscriptionInfoForSimSlotIndex(slot);
            if (info != null) {
                return tm.createForSubscriptionId(info.getSubscriptionId());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return tm;
    }

    // Read from API 29 on; below that the field stays empty.
    private String getSignalStrength(TelephonyManager tm) {
        SignalStrength signalStrength = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? null : tm.getSignalStrength();
        if (signalStrength == null) {
            return "";
        }
        List<CellSignalStrength> strengths = signalStrength.getCellSignalStrengths();
        // Only the first cell strength is used: -95 gives "-95 dBm", and an empty list gives an
        // empty string.
        return strengths.isEmpty() ? "" : strengths.get(0).getDbm() + " dBm";
    }

    private String getSimText(String title, String operator, String code, String type, String country,
                              String roaming, String signal, String serial, String imei) {
        // Nine lines per SIM and a blank line after, which keeps the blocks for two SIMs apart;
        // string concatenation writes a null field as "null".
        return title + "\nOperator: " + operator + "\nOperator code: " + code + "\nNetwork type: " + type
                + "\nCountry: " + country + "\nData roaming: " + roaming + "\nSignal strength: " + signal
                + "\nSerial no: " + serial + "\nIMEI: " + imei + "\n\n";
    }

    private void showWifiList() {
        // Compared against each result's BSSID to mark the connected network; when there is no
        // connection this can be null, and equals then gives false.
        String connected = mWifiManager.getConnectionInfo().getBSSID();
        List<String> rows = new ArrayList<>();
        List<ScanResult> results = mWifiManager.getScanResults();
        // A null result list leaves rows empty, so the list shows nothing.
        for (int i = 0; results != null && i < results.size(); i++) {
            ScanResult result = results.get(i);
            DKYMRHAKYA_AvailableWifiData wifi = new DKYMRHAKYA_AvailableWifiData();
            wifi.network_name = result.SSID;
            // Frequency is in MHz: 2437 gives "2.4 GHz" and 5180 gives "5 GHz".
            wifi.network_type = result.frequency > 4900 ? "5 GHz" : "2.4 GHz";
            wifi.network_capability = result.capabilities;
            wifi.signal_strength = result.level + " dBm";
            wifi.is_connected = result.BSSID.equals(connected);
            // Any of these tokens anywhere in the capabilities marks the network secure:
            // "[WPA2-PSK-CCMP][ESS]" is secure, while "[ESS]" alone is open.
            wifi.is_secure = result.capabilities.matches(".*(WEP|WPA|TKIP|CCMP|SAE|EAP).*");
            rows.add(wifi.network_name + (wifi.is_connected ? " (connected)" : "") + "\n" + wifi.network_type
                    + ", " + wifi.signal_strength + ", " + (wifi.is_secure ? "secure" : "open") + "\n"
                    + wifi.network_capability);
        }
        // A new adapter replaces the old one on each call, so the list shows only the results of
        // this call.
        list_wifi.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(mWifiReceiver);
    }
}
