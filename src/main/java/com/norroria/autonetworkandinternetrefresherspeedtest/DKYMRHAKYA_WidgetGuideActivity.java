/*
 * Shows a full-screen portrait page with the widget setup steps as one block of text, and a back
 * button that closes the page.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the four steps for putting the widget on the home screen, in order.
 */
public class DKYMRHAKYA_WidgetGuideActivity extends Activity {

    ImageView btnBack;
    TextView txt_steps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.dkymrhakya_activity_widget_guide);

        txt_steps = findViewById(R.id.guide_txt_steps);
        // The four guide strings are joined in order, one to four, with a blank line between each.
        txt_steps.setText(DKYMRHAKYA_Helper.widget_guide_1 + "\n\n" + DKYMRHAKYA_Helper.widget_guide_2
                + "\n\n" + DKYMRHAKYA_Helper.widget_guide_3 + "\n\n" + DKYMRHAKYA_Helper.widget_guide_4);

        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });
    }
}
