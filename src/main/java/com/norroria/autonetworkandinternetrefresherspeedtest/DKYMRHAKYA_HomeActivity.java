/*
 * Home screen that sends the user to one of four activities, one per image button: refresh
 * functions, statistics, the signal graph and settings. onCreate fixes the window to full-screen
 * portrait and wires each button to start its activity with a plain explicit intent. It then calls
 * setLayout to size the buttons relative to the screen. Each started activity goes on top of this
 * one, so pressing back returns here.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DKYMRHAKYA_HomeActivity extends Activity{

    ImageView btnRefreshNetwork, btnNetworkInfo, btnSetting, btnSignalStrength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dkymrhakya_activity_home);

        // All four buttons must be found before setLayout runs, since it sets layout params on
        // each of them.
        btnRefreshNetwork = findViewById(R.id.btnRefreshNetwork);
        btnNetworkInfo = findViewById(R.id.btnNetworkInfo);
        btnSignalStrength = findViewById(R.id.btnSignalStrength);
        btnSetting = findViewById(R.id.btnSetting);

        btnRefreshNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent refresh_functions = new Intent(DKYMRHAKYA_HomeActivity.this,
                        DKYMRHAKYA_RefreshFunctionsActivity.class);
                startActivity(refresh_functions);
            }
        });
        btnNetworkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent statistics = new Intent(DKYMRHAKYA_HomeActivity.this,
                        DKYMRHAKYA_StatisticsActivity.class);
                startActivity(statistics);
            }
        });
        btnSignalStrength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent graph = new Intent(DKYMRHAKYA_HomeActivity.this,
                        DKYMRHAKYA_GraphActivity.class);
                startActivity(graph);
            }
        });
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setting = new Intent(DKYMRHAKYA_HomeActivity.this,
                        DKYMRHAKYA_SettingActivity.class);
                startActivity(setting);
            }
        });

        setLayout();


    }
    /**
     * Scales each button from a 943 by 273 pixel design drawn for a 1080 by 1920 screen. On a 720
     * by 1280 screen, 943*720/1080 gives 628 and 273*1280/1920 gives 182. The multiply is done
     * before the integer division so the fraction is not lost before scaling.
     */
    void setLayout(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                943 * getResources().getDisplayMetrics().widthPixels / 1080,
                273 * getResources().getDisplayMetrics().heightPixels / 1920);
        // All four buttons get this one params object, so they share its size and horizontal
        // centring.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        btnRefreshNetwork.setLayoutParams(lp);
        btnNetworkInfo.setLayoutParams(lp);
        btnSignalStrength.setLayoutParams(lp);
        btnSetting.setLayoutParams(lp);
    }
}
