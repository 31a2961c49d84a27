/*
 * Maps the device's Wi-Fi state to a small set of status codes and names: connected, enabled but
 * not connected, disabled, or 0 for any other state.
 */
package com.syvaria;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {
	 
    /**
     * Holds WifiManager.WIFI_STATE_DISABLED, which is 1, so it does not clash with 2 or 4.
     * TYPE_WIFI_ENABLED, which is 3, is only compared against and never returned.
     */
    public static int TYPE_WIFI_DISABLED = WifiManager.WIFI_STATE_DISABLED;
    public static int TYPE_WIFI = 2;
    public static int TYPE_WIFI_ENABLED = WifiManager.WIFI_STATE_ENABLED;
    public static int TYPE_SCAN_RESULTS = 4;

    /**
     * Returns TYPE_WIFI when Wi-Fi is enabled and connected, TYPE_SCAN_RESULTS when enabled but
     * not connected, TYPE_WIFI_DISABLED when it is off, and 0 while enabling, disabling or
     * unknown.
     */
    public static int getConnectivityStatus(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      
        int wifiState = wm.getWifiState();
        int conn = 0;
        
        if (wifiState == TYPE_WIFI_ENABLED) {
        	
        	ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            
        	if (mWifi.isConnected()) {
                
        		conn=TYPE_WIFI;
        	}
        	else {
        		
        		conn=TYPE_SCAN_RESULTS;
        	}
        	
        } else if (wifiState == TYPE_WIFI_DISABLED) {
        		
            conn=TYPE_WIFI_DISABLED;
        }
        
        return conn;
    }

    /**
     * The 0 code falls through every branch and gives null, so callers must handle a null result.
     */
    public static String getConnectivityStatusString(Context context) {
        
    	int conn = NetworkUtil.getConnectivityStatus(context);
        String status = null;
        
        if (conn == NetworkUtil.TYPE_SCAN_RESULTS) {
            
        	status = "scanned";
        	
        } else if (conn == NetworkUtil.TYPE_WIFI_DISABLED) {
        	
            status = "disabled";
            
        } else if (conn == NetworkUtil.TYPE_WIFI) {
        	
            status = "connected";
        }
        
        return status;
    }
}
