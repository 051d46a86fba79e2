/*
 * Holds eight string fields for one SIM: IMEI, serial number, operator name and code, network
 * type, country ISO, roaming state and signal strength. The constructor sets all eight to empty
 * strings again, the same values the initializers give.
 */
package com.norroria.autonetworkandinternetrefresherspeedtest.classes;

public class DKYMRHAKYA_Sim2Data {
    public String sim_imei="";
    public String sim_serial_no="";
    public String sim_operator_name="";
    public String sim_network_operator_code="";
    public String sim_network_type="";
    public String sim_country_iso="";
    public String data_roaming="";
    public String sim_signal_strength="";
    public  DKYMRHAKYA_Sim2Data()
    {
        sim_imei="";
        sim_serial_no="";
        sim_operator_name="";
        sim_network_operator_code="";
        sim_network_type="";
        sim_country_iso="";
        data_roaming="";
        sim_signal_strength="";
    }
}
