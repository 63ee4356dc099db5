/*
 * Returns the device's Wi-Fi IPv4 address as dotted text, or "-" when any step throws, such as a
 * missing Wi-Fi service.
 */
package com.Pelrarel.vpn.net;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.util.Objects;

public class IpAddressUtil {
    public static String getWifiIpAddress(Context context){
        try{
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ipValue = Objects.requireNonNull(wifiManager).getConnectionInfo().getIpAddress();
            return Formatter.formatIpAddress(ipValue);
        }catch (Exception e){

        }


        return "-";
    }
}
