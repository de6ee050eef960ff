/*
 * Callback that receives the battery value taken from the key-8 parameter data.
 */
package com.zenvevan.lginterface;

public interface BattryCallback {
    public void battryNum( int num);
}
