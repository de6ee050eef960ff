/*
 * Keeps an ImageView's level in step with the Wi-Fi signal and offers static helpers that inspect
 * the current Wi-Fi connection. The constructor stores the view, keeps a context in a static field
 * and sets the starting level. onReceive then handles signal, connection and radio-state
 * broadcasts, either recomputing the level through getStrength or dropping it to 0. The static
 * helpers read WifiManager's connection info on each call and check the address and network name
 * against fixed values.
 */
package com.elnodex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

public class WifiStateReceiver extends BroadcastReceiver{  
      
	ImageView wifiStateImage;  
    /**
     * Static, so each new receiver replaces the context that every instance uses when a signal
     * change arrives.
     */
    static Context context;  
       
    public WifiStateReceiver(Context context,ImageView wifiStateImage){   
    	
        this.wifiStateImage=wifiStateImage;  
        WifiStateReceiver.context=context;  
        int level=getStrength(context);  
        wifiStateImage.setImageLevel(level);//初始化信号  
    }  
          
    @Override  
    public void onReceive(Context context, Intent intent){   
        System.out.println(intent.getAction());  
        // 信号强度改变
        if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))  
        {  
            // The level is recomputed from the stored context's current connection info rather
            // than from data in the broadcast.
            int level=getStrength(WifiStateReceiver.context);  
            System.out.println("\ufffd\ufffd\u01f0\ufffd\u017a\ufffd "+level);  
            wifiStateImage.setImageLevel(level);  
        }  
          
        //监听wifi的连接状态即是否连上了一个有效无线路由   
        else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))  
        {  
            System.out.println("\ufffd\ufffd\ufffd\ufffd\u05f4\u032c\ufffd\u0131\ufffd");  
            // Only a DISCONNECTED state changes the image; connecting leaves the level to be
            // updated by the next signal change.
            NetworkInfo info=intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);  
            NetworkInfo.State state=info.getState();  
            if(state.equals(NetworkInfo.State.DISCONNECTED))  
                wifiStateImage.setImageLevel(0);  
        }

        //监听wifi的打开与关闭，与wifi的连接无关 
        else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) 
        {  
            // A missing extra defaults to disabled, so it also resets the level to 0.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);  
            if(wifiState==WifiManager.WIFI_STATE_DISABLED) 
                 wifiStateImage.setImageLevel(0);  
        }  
    }  
           //获取信号强度  
       public int getStrength(Context context){  
           WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
           WifiInfo info=wifiManager.getConnectionInfo();  
           // An address of 0 means no connection and gives level 0; otherwise the RSSI maps to one
           // of five levels, 0 to 4.
           int ipAddress=info.getIpAddress();  
           if(ipAddress!=0)  
               return WifiManager.calculateSignalLevel(info.getRssi(), 5);  
           else  
               return 0; 
       }
       	
       public static boolean getIpAddress(Context context) {
       	WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		// Compares the first three octets with a fixed prefix and returns true only on an exact
		// match.
		String ip = intToIp(wifiinfo.getIpAddress());
		System.out.println("ip\ufffd\ufffd\u05b7\ufffd\ufffd"+ip);
		if ("172.16.10".equals(ip)) {
			return true;
		
		}
		return false;

	}
       // first three octets only
       public static String intToIp(int i) {
           // The address int holds the first octet in its lowest byte, so 0x00030201 gives
           // "1.2.3"; the fourth byte is dropped.
           return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF);
       }	
       
       public static String getlogicWifiName(Context context){
      	WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
      	WifiInfo info=wifiManager.getConnectionInfo();
		// The SSID is returned as reported, which may include surrounding quotes.
		return info.getSSID();

       }	
       
	   public static boolean getWifiName(Context context) {
       	WifiManager wifiManager=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
       	WifiInfo info = wifiManager.getConnectionInfo();
           // 这个wifiname即wifi名称
           String wifiname = info.getSSID();
           // Quotes are removed before matching, since the SSID can come wrapped in them.
           String wifiname2 = wifiname.replaceAll("\"","");
   		System.out.println("wifiname = " + wifiname2);
           String[] aimNumber = {"ElnoDex","SKY_WIFI_","MOSCA"}; 
           for(int i=0;i<aimNumber.length;i++){
               // A name must be strictly longer than a prefix to match it, so a name equal to the
               // prefix alone returns false; a five-letter prefix matches a six-character name
               // that starts with it.
               if(wifiname2.length()>aimNumber[i].length()){
           	String wifipre  = wifiname2.substring( 0,aimNumber[i].length());         	
           	System.out.println("wifipre = " + wifipre); 
           	if(aimNumber[i].equals(wifipre)){
           		return true;
           	}
               } 
           }
   		return false;
       }
         
}
