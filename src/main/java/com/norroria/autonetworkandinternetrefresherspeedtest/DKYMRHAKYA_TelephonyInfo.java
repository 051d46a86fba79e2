package com.norroria.autonetworkandinternetrefresherspeedtest;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The state of the phone's two SIM slots, read from the platform when the instance is made. None
 * of these reads needs the phone-state permission.
 */
public class DKYMRHAKYA_TelephonyInfo {

    private boolean isDualSIM, isSIM1Ready, isSIM2Ready;

    public static DKYMRHAKYA_TelephonyInfo getInstance(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DKYMRHAKYA_TelephonyInfo telephonyInfo = new DKYMRHAKYA_TelephonyInfo();
        telephonyInfo.isDualSIM = tm.getPhoneCount() > 1;
        telephonyInfo.isSIM1Ready = getSimState(tm, 0) == TelephonyManager.SIM_STATE_READY;
        telephonyInfo.isSIM2Ready = getSimState(tm, 1) == TelephonyManager.SIM_STATE_READY;
        return telephonyInfo;
    }

    // Before API 26 only the first slot's state can be read.
    private static int getSimState(TelephonyManager tm, int slot) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tm.getSimState(slot);
        }
        return slot == 0 ? tm.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
    }

    public boolean isDualSIM() {
        return isDualSIM;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }
}
