/*
 * Plain holder for two ids, an int address and a WiFi network name.
 */
package com.zenvevan.lgwifilib;

public class lgBroadcastInFo {

    public int BId;
    public int CId;
    public int IpAddr;
    public String WiFiName;
}
