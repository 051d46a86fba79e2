/*
 * Runs a settings screen that shows the installed version name, keeps a notification on/off
 * preference, opens a widget guide and asks for a home screen shortcut. onCreate calls SetView,
 * which inflates a full-screen portrait layout, reads the shortcut and notification flags from
 * DKYMRHAKYA_PreferenceValues once, and wires the row and checkbox listeners. The shortcut flag
 * lives both in a field and in the stored preference: addShortcut writes both, and the home icon
 * row reads the field. A static field points to the live instance from SetView until onDestroy.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DKYMRHAKYA_SettingActivity extends Activity
{
    TextView lbl_header;
    TextView lbl_version_name, lbl_ad_free, lbl_user_consent, lbl_license;
    TextView txt_version_name;
    TextView txt_notification, txt_home_icon, txt_widget_guide;
    TextView lbl_share_app, lbl_rate_us, lbl_privacy;
    ImageView btnBack;
    CheckBox chk_notification;
    RelativeLayout rel_ad_free, rel_user_consent, rel_license, rel_native_ad;
    RelativeLayout rel_notification, rel_auto_home_icon, rel_widget_guide;
    View view_below_ad_free, view_below_user_consent;
    public static Activity info_activity;
    String LOG_TAG = "iabv3";
    /**
     * is_install_shortcut mirrors the stored preference, so a second tap in the same session shows
     * a toast instead of asking again.
     */
    boolean is_eea_user = false, is_install_shortcut = false, is_notification_on_off = false;
    boolean readyToPurchase = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SetView();

        // Looked up only after SetView, because the layout is inflated there.
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void SetView()
    {
        // One try covers the whole setup, so a failure at any step, such as the checked
        // NameNotFoundException from getPackageInfo, is printed and the views after it stay
        // unwired.
        try
        {
            // requestWindowFeature must come before setContentView, or the platform throws at
            // runtime.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.dkymrhakya_activity_info);
            // Exposed statically so other screens can reach this instance; onDestroy clears it.
            info_activity = this;

            lbl_header = findViewById(R.id.info_lbl_header);

            lbl_version_name = findViewById(R.id.setting_lbl_version);
            lbl_ad_free = findViewById(R.id.setting_lbl_ad_free);
            lbl_user_consent = findViewById(R.id.setting_lbl_user_consent);
            lbl_license = findViewById(R.id.setting_lbl_license);
            txt_version_name = findViewById(R.id.setting_txt_version);

            rel_ad_free = findViewById(R.id.setting_rel_ad_free);
            rel_user_consent = findViewById(R.id.setting_rel_user_consent);
            rel_license = findViewById(R.id.setting_rel_license);
            view_below_ad_free = findViewById(R.id.setting_view_1);
            view_below_user_consent = findViewById(R.id.setting_view_3);

            // Flags 0 ask for no extra package data; only versionName is used.
            txt_version_name.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);

            rel_notification = findViewById(R.id.setting_rel_notification);
            rel_auto_home_icon = findViewById(R.id.setting_rel_home_icon);
            rel_widget_guide = findViewById(R.id.setting_rel_widget_guide);
            txt_notification = findViewById(R.id.setting_lbl_notification);
            txt_home_icon = findViewById(R.id.setting_lbl_home_icon);
            txt_widget_guide = findViewById(R.id.setting_lbl_widget_guide);

            // Both flags are read once per creation, and nothing reloads them on resume.
            is_install_shortcut = DKYMRHAKYA_PreferenceValues.getIsInstallShortcut(DKYMRHAKYA_PreferenceValues.INSTALL_SHORTCUT_KEY, this);
            is_notification_on_off = DKYMRHAKYA_PreferenceValues.getNotificationServiceOnOff(DKYMRHAKYA_PreferenceValues.NOTIFICATION_KEY, this);

            rel_auto_home_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The flag is read in SetView and set again by addShortcut.
                    if(is_install_shortcut)
                        Toast.makeText(getApplicationContext(), "App Icon already on Home Screen...", Toast.LENGTH_LONG).show();
                    else
                        addShortcut();
                }
            });

            rel_widget_guide.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    WidgetGuideScreen();
                }
            });

            chk_notification = findViewById(R.id.setting_chk_notification);
            // The stored state is applied before the listener is attached, so this initial
            // setChecked does not write the preference back.
            if(is_notification_on_off)
                chk_notification.setChecked(true);
            else
                chk_notification.setChecked(false);

            chk_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // CompoundButton.setChecked returns early when the value is unchanged, so this
                    // call does not fire the listener again.
                    chk_notification.setChecked(isChecked);
                    // Each toggle is saved at once, with no separate save step.
                    DKYMRHAKYA_PreferenceValues.setNotificationServiceOnOff(DKYMRHAKYA_PreferenceValues.NOTIFICATION_KEY, isChecked, DKYMRHAKYA_SettingActivity.this);
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void WidgetGuideScreen()
    {
        // Started with startActivity, so this screen stays on the back stack under the guide.
        Intent widget_guide = new Intent(this, DKYMRHAKYA_WidgetGuideActivity.class);
        startActivity(widget_guide);
    }

    // Asks the launcher to place a home screen shortcut to the start screen
    private void addShortcut()
    {
        String appName = getResources().getString(R.string.app_name);
        Intent shortcutIntent = new Intent(getApplicationContext(), DKYMRHAKYA_StartActivity.class);
        // An action is set because ShortcutInfo.Builder requires its intent to have one; it also
        // makes the shortcut open the start screen like a launcher entry.
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // The legacy broadcast carries the launch intent, label and icon resource; "duplicate"
        // false asks the launcher not to add a second copy.
        addIntent.putExtra("duplicate", false);
        // From API 26 on the platform drops that broadcast: the shortcut is asked of ShortcutManager,
        // and the flag and the toast follow only a request that the launcher took.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The fixed id "home_icon" makes repeated requests refer to the same pinned shortcut.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "home_icon").setShortLabel(appName)
                    .setIcon(Icon.createWithResource(this, R.mipmap.ic_launcher)).setIntent(shortcutIntent).build();
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // When pinning is unsupported, the request call is skipped. When the request is
            // refused, the method also returns early and leaves the flag false, so a later tap can
            // try again.
            if (!shortcutManager.isRequestPinShortcutSupported() || !shortcutManager.requestPinShortcut(shortcut, null))
                return;
        }
        else
            getApplicationContext().sendBroadcast(addIntent);

        // Persisted so the next SetView starts with the flag true, and the row then only shows the
        // toast.
        DKYMRHAKYA_PreferenceValues.setIsInstallShortcut(DKYMRHAKYA_PreferenceValues.INSTALL_SHORTCUT_KEY, true, this);
        is_install_shortcut = true;
        Toast.makeText(getApplicationContext(), "App Icon generated successfully on Home Screen...", Toast.LENGTH_LONG).show();
    }

    /**
     * Defers to the base class only; the flags read in SetView stay as loaded.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the static reference so it does not outlive this instance.
        info_activity = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // The default back handling and BackScreen both end this screen, returning to whatever
        // started it.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen()
    {
        finish();
    }

    /**
     * Results are ignored; this screen starts its one other activity with startActivity, not for a
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
