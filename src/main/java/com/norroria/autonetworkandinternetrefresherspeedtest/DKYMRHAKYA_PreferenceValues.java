/*
 * Static helpers that store and read boolean flags under a key chosen by the caller. Every method
 * uses the default shared preferences of the given context. Each setter writes with commit, which
 * saves to disk before returning. Each getter returns false when the key was never written.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DKYMRHAKYA_PreferenceValues {

    public static final String PREF_NAME = "NerworkRefreshPrefs";
    public static final int MODE = Context.MODE_PRIVATE;

    public static final String NOTIFICATION_KEY = "NOTIFICATION";
    public static final String INSTALL_SHORTCUT_KEY = "INSTALL_SHORTCUT";

    /**
     * A null value throws when unboxed for putBoolean, before anything is written.
     */
    public static void setIsInstallShortcut(String key, Boolean value,
                                                      Context c) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getIsInstallShortcut(String key, Context c) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getBoolean(key, false);
    }
    /**
     * Same write as setIsInstallShortcut; only the key the caller passes keeps the two flags
     * apart.
     */
    public static void setNotificationServiceOnOff(String key, Boolean value,
                                                   Context c) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * A key written by either setter can be read here, since both use the same store.
     */
    public static boolean getNotificationServiceOnOff(String key, Context c) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);
        return prefs.getBoolean(key, false);
    }
}
