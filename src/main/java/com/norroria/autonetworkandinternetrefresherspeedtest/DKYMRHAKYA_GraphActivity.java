/*
 * Shows cell and Wi-Fi signal strength in dBm on a portrait screen, with one dial and one gauge
 * for each SIM and one pair for Wi-Fi. onCreate reads carrier names from the active subscriptions
 * and builds the three dials. It then draws cell readings once, and again every ten seconds
 * through a handler task that re-posts itself. It also asks for a Wi-Fi scan, whose broadcast
 * reaches a receiver that onResume registers and onPause unregisters; that receiver calls update
 * to draw the Wi-Fi reading. Dials get each reading shifted by +100 onto a 0–130 scale, while
 * gauges take the raw dBm on a -120 to -10 range.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.anastr.speedviewlib.SpeedView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.List;

public class DKYMRHAKYA_GraphActivity extends Activity {
    /**
     * Created by getsim1, getsim2 and getwifi. getdbm, update and the SIM checks in onCreate all
     * dereference these fields, so those three builders must run first.
     */
    private DKYMRHAKYA_SpeedometerGauge speedometer, speedometer_sim2, speedometer_wifi;
    private WifiManager mWifiManager;
    private WifiScanReceiver mWifiReceiver;
    TextView txt_sim1, txt_sim2, txt_wifi, txt_sim1type, txt_sim2type, txt_wifitype;
    Activity graph_activity = null;
    RelativeLayout rel_one, rel_two, rel_three;
    boolean isSIM1Ready, isSIM2Ready, isDualSIM;

    private RelativeLayout fb_ad_layout;

    LayoutInflater fb_inflater;

    private RelativeLayout mAdChoicesContainer;

    @Nullable
    private LinearLayout mAdView;

    private boolean isAdViewAdded;

    /**
     * sim2 here and sim1 below hold the carrier names that getdbm writes into labels and gauge
     * headings. From API 22 on, they stay null unless one or two active subscriptions are listed.
     */
    String sim_mcc1, sim2;

    String sim_mcc2, sim1;

    ShimmerTextView sview;

    SpeedView speed;

    /**
     * Created while the activity is constructed on the main thread, so its posted tasks run on the
     * UI thread and can touch views.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dkymrhakya_activity_graph);
        graph_activity = this;

        sview = findViewById(R.id.shimmer_tv);
        Shimmer shimmer = new Shimmer();
        shimmer.setDuration(1500);
        shimmer.start(sview);


        txt_sim1 = findViewById(R.id.txt_sim1);
        txt_sim2 = findViewById(R.id.txt_sim2);
        txt_wifi = findViewById(R.id.txt_wifi);

        txt_sim1type = findViewById(R.id.txt_sim1_type);
        txt_sim2type = findViewById(R.id.txt_sim2_type);
        txt_wifitype = findViewById(R.id.txt_wifi_type);

        // The readiness flags are read before the permission check, so they are set even when
        // onCreate returns early.
        DKYMRHAKYA_TelephonyInfo telephonyInfo = DKYMRHAKYA_TelephonyInfo.getInstance(this);

        isDualSIM = telephonyInfo.isDualSIM();
        isSIM1Ready = telephonyInfo.isSIM1Ready();
        isSIM2Ready = telephonyInfo.isSIM2Ready();

        // SubscriptionManager exists only from API 22. On older versions both carrier names become
        // empty strings and the subscription step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without the phone state permission the rest of the screen is not set up
                return;
            }
            SubscriptionManager mSubscriptionManager = SubscriptionManager.from(getApplicationContext());
            // May be null when no subscription is active, hence the null check below.
            List<SubscriptionInfo> mSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();

            if (mSubscriptionInfoList != null) {
                for (int i = 0; i < mSubscriptionInfoList.size(); i++) {
                    // The try sits inside the loop, so a failure on one entry (for example a null
                    // carrier name) is swallowed and the next entry is still read.
                    try {
                        // With two subscriptions, index 0 fills the SIM1 fields and index 1 the
                        // SIM2 fields. With one subscription, only SIM1 is filled. With three or
                        // more, nothing is stored.
                        if (mSubscriptionInfoList.size() == 2) {
                            SubscriptionInfo sim = mSubscriptionInfoList.get(i);
                            if (i == 0) {
                                sim_mcc1 = String.valueOf(sim.getMcc());
                                sim1 = sim.getCarrierName().toString();
                            } else if (i == 1) {
                                sim_mcc2 = String.valueOf(sim.getMcc());
                                sim2 = sim.getCarrierName().toString();
                            }
                            Log.e("cellsignal323", sim.getMcc() + "");
                        } else if (mSubscriptionInfoList.size() == 1) {

                            SubscriptionInfo sim = mSubscriptionInfoList.get(i);
                            sim_mcc1 = String.valueOf(sim.getMcc());
                            sim1 = sim.getCarrierName().toString();
                        }
                    } catch (Exception error) {

                    }
                }
            }
        } else {
            sim1 = "";
            sim2 = "";
        }


        speed = findViewById(R.id.speedView);
        speed.setStartEndDegree(30, 180);

        // These must run before getdbm and before the SIM checks below, since both use the dial
        // fields these calls assign.
        getsim1();
        getsim2();
        getwifi();
        getdbm();

        // Re-reads cell signal every 10 seconds until onDestroy removes the callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdbm();
                // Re-posting from inside run keeps exactly one task queued at a time.
                handler.postDelayed(this, 10000);
            }
        }, 10000);

        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiReceiver = new WifiScanReceiver();
        // The scan result arrives later as a broadcast, and it is handled only once onResume has
        // registered the receiver.
        mWifiManager.startScan();
        rel_one = findViewById(R.id.rel_one);
        rel_two = findViewById(R.id.rel_two);
        rel_three = findViewById(R.id.rel_three);
        // In both branches the needle dial is hidden, so SIM1 shows only on its gauge. When SIM1
        // is not ready, its whole block is hidden as well.
        if (isSIM1Ready) {
            speedometer.setVisibility(View.GONE);

        } else {
            speedometer.setVisibility(View.GONE);
            txt_sim1.setText("Sim1 not available");
            rel_one.setVisibility(View.GONE);
        }

        if (isSIM2Ready) {
            speedometer_sim2.setVisibility(View.GONE);
        } else {

            speedometer_sim2.setVisibility(View.GONE);
            txt_sim2.setText("Sim2 not available");
            rel_two.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the SIM1 dial on a 0–130 scale whose labels are shifted by -100, so the marks read
     * -100 to 30 as dBm. For example, -85 dBm is set as 15 and lands in the red 0–30 band, -60 as
     * 40 in yellow, and -20 as 80 in green. Values above 110 fall outside every coloured band.
     */
    public void getsim1() {

        speedometer = findViewById(R.id.speedometer);

        speedometer.setLabelConverter(new DKYMRHAKYA_SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                // Rounds, then subtracts 100: a progress of 70 is labelled -30.
                return String.valueOf((int) Math.round(progress) - 100);
            }
        });
        // configure value range and ticks
        speedometer.setMaxSpeed(130);
        speedometer.setMajorTickStep(10);
        speedometer.setMinorTicks(5);

        speedometer.setLayerType(View.LAYER_TYPE_NONE, null);
        // Configure value range colors
        speedometer.addColoredRange(0, 30, Color.RED);
        speedometer.addColoredRange(30, 70, Color.YELLOW);
        speedometer.addColoredRange(70, 110, Color.GREEN);

        speedometer.setLabelTextSize(20);

        // Starts at 0, labelled -100, until getdbm sets a reading.
        speedometer.setSpeed(0);
    }

    /**
     * Same scale and colour bands as getsim1, applied to the second SIM's gauge.
     */
    public void getsim2() {

        speedometer_sim2 = findViewById(R.id.speedometer1);

        speedometer_sim2.setLabelConverter(new DKYMRHAKYA_SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf((int) Math.round(progress) - 100);
            }
        });
        // configure value range and ticks
        speedometer_sim2.setMaxSpeed(130);
        speedometer_sim2.setMajorTickStep(10);
        speedometer_sim2.setMinorTicks(5);
        speedometer_sim2.setLayerType(View.LAYER_TYPE_NONE, null);
        // Configure value range colors
        speedometer_sim2.addColoredRange(0, 30, Color.RED);
        speedometer_sim2.addColoredRange(30, 70, Color.YELLOW);
        speedometer_sim2.addColoredRange(70, 110, Color.GREEN);

        speedometer_sim2.setLabelTextSize(20);

        speedometer_sim2.setSpeed(0);
    }

    /**
     * Same scale and colour bands as getsim1, applied to the Wi-Fi gauge.
     */
    public void getwifi() {

        speedometer_wifi = findViewById(R.id.speedometer2);

        speedometer_wifi.setLabelConverter(new DKYMRHAKYA_SpeedometerGauge.LabelConverter() {
            @Override
            public String getLabelFor(double progress, double maxProgress) {
                return String.valueOf((int) Math.round(progress) - 100);
            }
        });
        // configure value range and ticks
        speedometer_wifi.setMaxSpeed(130);
        speedometer_wifi.setMajorTickStep(10);
        speedometer_wifi.setMinorTicks(5);

        speedometer_wifi.setLayerType(View.LAYER_TYPE_NONE, null);

        // Configure value range colors
        speedometer_wifi.addColoredRange(0, 30, Color.RED);
        speedometer_wifi.addColoredRange(30, 70, Color.YELLOW);
        speedometer_wifi.addColoredRange(70, 110, Color.GREEN);

        speedometer_wifi.setLabelTextSize(20);

        speedometer_wifi.setSpeed(0);
    }

    /**
     * Draws one pass of cell readings. GSM and CDMA cells go to the SIM2 dial and gauge, labelled
     * 2G and 3G. LTE cells are routed by the counter j: the first LTE cell not reporting exactly
     * -84 dBm fills SIM1 and sets j to 1, and each later such cell fills SIM2, so the last one
     * listed wins. The order of the cell list therefore decides which SIM a reading appears under.
     */
    @SuppressLint({"NewApi", "MissingPermission"})
    public void getdbm() {
        try {

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);


            int j = 0;
            // A null list makes the for-each throw, and the catch below logs it. Any exception
            // ends the whole pass, leaving cells already drawn on screen.
            for (final CellInfo cellinfo : tm.getAllCellInfo()) {
                if (cellinfo instanceof CellInfoGsm) {
                    final CellSignalStrengthGsm gsm = ((CellInfoGsm) cellinfo).getCellSignalStrength();
                    Log.e("cellsignal1", "" + gsm.getDbm());

                    Log.e("graphsim2data", "" + gsm.getDbm());
                    // Shifted by +100 onto the dial scale, so -95 dBm is drawn at 5 and labelled
                    // -95.
                    speedometer_sim2.setSpeed(gsm.getDbm() + 100, 5000, 0);
                    speedometer_sim2.invalidate();
                    speedometer_sim2.setUnitsText("" + Html.fromHtml(gsm.getDbm() + "dbm"));
                    txt_sim2type.setText(sim2 + " (2G)");

                    DKYMRHAKYA_Gauge gauge = findViewById(R.id.gauge_sim2);
                    // Gauges take the raw dBm between -120 and -10, with 120 nicks at 1 per nick.
                    // A value of -85 sits 35 above the minimum.
                    gauge.setMinValue(-120f);
                    gauge.setMaxValue(-10f);
                    gauge.setTotalNicks(120);
                    gauge.setValuePerNick(1f);
                    gauge.setValue(gsm.getDbm());
                    gauge.setUpperText(sim2);

                    gauge.setLowerText("" + gsm.getDbm());


                } else if (cellinfo instanceof CellInfoCdma) {
                    final CellSignalStrengthCdma cdma = ((CellInfoCdma) cellinfo).getCellSignalStrength();
                    Log.e("cellsignal2", "" + cdma.getDbm());

                    speedometer_sim2.setSpeed(cdma.getDbm() + 100, 5000, 0);
                    speedometer_sim2.invalidate();
                    speedometer_sim2.setUnitsText("" + Html.fromHtml(cdma.getDbm() + "dbm"));
                    txt_sim2type.setText(sim2 + " (3G)");

                    DKYMRHAKYA_Gauge gauge = findViewById(R.id.gauge_sim2);
                    gauge.setMinValue(-120f);
                    gauge.setMaxValue(-10f);
                    gauge.setTotalNicks(120);
                    gauge.setValuePerNick(1f);
                    gauge.setValue(cdma.getDbm());
                    gauge.setUpperText(sim2);

                    gauge.setLowerText("" + cdma.getDbm());


                } else if (cellinfo instanceof CellInfoLte) {
                    final CellSignalStrengthLte lte = ((CellInfoLte) cellinfo).getCellSignalStrength();
                    Log.e("cellsignal34567", ((CellInfoLte) cellinfo).getCellIdentity().getMcc() + "");

                    // LTE cells reporting exactly -84 are skipped and do not advance j, so the
                    // next LTE cell takes their slot.
                    if (lte.getDbm() != -84) {
                        if (j == 0) {
                            Log.e("simdbm1", lte.getDbm() + "");

                            speedometer.setSpeed(lte.getDbm() + 100, 5000, 0);
                            speedometer.invalidate();
                            speedometer.setUnitsText("" + Html.fromHtml(lte.getDbm() + "dbm"));
                            txt_sim1type.setText(sim1 + " (4G)");

                            // From here on, every qualifying LTE cell takes the SIM2 branch.
                            j = 1;

                            DKYMRHAKYA_Gauge gauge = findViewById(R.id.gauge_sim1);
                            gauge.setMinValue(-120f);
                            gauge.setMaxValue(-10f);
                            gauge.setTotalNicks(120);
                            gauge.setValuePerNick(1f);
                            gauge.setValue(lte.getDbm());

                            gauge.setUpperText(sim1);
                            gauge.setLowerText("" + lte.getDbm());


                        } else if (j == 1) {
                            // j is never raised above 1, so a third qualifying LTE cell overwrites
                            // what the second drew.
                            Log.e("simdbm2", lte.getDbm() + "");
                            speedometer_sim2.setSpeed(lte.getDbm() + 100, 5000, 0);
                            speedometer_sim2.invalidate();
                            speedometer_sim2.setUnitsText("" + Html.fromHtml(lte.getDbm() + "dbm"));
                            txt_sim2type.setText(sim2 + " (4G)");

                            DKYMRHAKYA_Gauge gauge = findViewById(R.id.gauge_sim2);
                            gauge.setMinValue(-120f);
                            gauge.setMaxValue(-10f);
                            gauge.setTotalNicks(120);
                            gauge.setValuePerNick(1f);
                            gauge.setValue(lte.getDbm());
                            gauge.setUpperText(sim2);

                            gauge.setLowerText("" + lte.getDbm());


                        }


                    }


                } else {
                    // Any other cell type is skipped, so the cells listed after it are still shown.
                    Log.e("error", "Unknown type of cell signal!");
                }
            }

        } catch (Exception e) {
            Log.e("error", "Unable to obtain cell signal information", e);
        }


    }

    /**
     * Handles scan-results broadcasts. It ignores the intent's contents and redraws from the
     * current connection through update.
     */
    private class WifiScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context c, Intent intent) {
            update();
        }

    }

    /**
     * Draws the connected network's RSSI. The value is clamped at -100, so the dial value (RSSI +
     * 100) is never below 0. For example, -67 becomes 33 in the yellow band, and -105 is drawn as
     * 0 and labelled -100. Nothing is drawn when there is no BSSID.
     */
    private void update() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        String ssid = info.getSSID();

        if (info.getBSSID() == null) {

            ssid = "EXAMPLE";

        }

        // Widened to double, so the gauge's lower text reads like -67.0.
        double signalLevel = info.getRssi();

        if (signalLevel < -100) {
            signalLevel = -100;
        }

        if (info.getBSSID() != null) {

            Log.d("rssi", signalLevel + "100");

            speedometer_wifi.setSpeed(signalLevel + 100, 1000, 0);
            txt_wifitype.setText("" + ssid);

            // The dial is updated but kept hidden; the gauge below is what shows the reading.
            speedometer_wifi.setVisibility(View.GONE);

            DKYMRHAKYA_Gauge gauge = findViewById(R.id.gauge);
            gauge.setMinValue(-120f);
            gauge.setMaxValue(-10f);
            gauge.setTotalNicks(120);
            gauge.setValuePerNick(1f);
            // The gauge gets the clamped value, not the raw RSSI.
            gauge.setValue((float) signalLevel);
            gauge.setUpperText(ssid);

            gauge.setLowerText("" + signalLevel);

            speedometer_wifi.setUnitsText("" + Html.fromHtml(signalLevel + "dbm"));

            // Reached only when a BSSID exists. If Wi-Fi reports disabled, the Wi-Fi block is
            // hidden and marked unavailable.
            if (mWifiManager.isWifiEnabled()) {
                speedometer_wifi.setVisibility(View.GONE);

            } else {
                speedometer_wifi.setVisibility(View.GONE);
                rel_three.setVisibility(View.GONE);
                txt_wifi.setText(" Wifi not available");
            }

            List<ScanResult> results = mWifiManager.getScanResults();

            if (results != null) {
                for (int v = 0; v < results.size(); v++) {

                    if (results.get(v).BSSID.equals(info.getBSSID())) {
                        String sign = results.get(v).capabilities;
                        int info_wave = results.get(v).frequency;
                    }
                }
                DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();

                Log.d("ssiddata", info.getSSID() + "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause.
        registerReceiver(mWifiReceiver, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without the phone state permission onCreate returns before the receiver is made.
        if (mWifiReceiver != null) {
            unregisterReceiver(mWifiReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches everything, so this drops the repeating getdbm task and anything
        // else still queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already starts finishing the activity, and BackScreen then calls finish as well.
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

}
