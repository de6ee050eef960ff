/*
 * Callback that receives the connection status code forwarded unchanged by LogicWiFi.
 */
package com.zenvevan.lginterface;

public interface ConnectStatusCallback {
    public void connectStatus( int num);
}
