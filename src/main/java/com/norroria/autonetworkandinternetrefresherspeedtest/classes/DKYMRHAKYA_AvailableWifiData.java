/*
 * Holds one scanned Wi-Fi network's name, type, capability text and signal strength, plus its
 * connected and secure flags.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest.classes;

public class DKYMRHAKYA_AvailableWifiData {
    public String network_name="";
    public String network_type="";
    public String network_capability="";
    public String signal_strength="";
    public boolean is_connected=false;
    public boolean is_secure=false;
}
