package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher screen, also named by the home-icon shortcut: it only opens the home screen.
 */
public class DKYMRHAKYA_StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, DKYMRHAKYA_HomeActivity.class));
        finish();
    }
}
