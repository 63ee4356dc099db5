/*
 * Wraps the private preferences file __INFO__, holding refresh deadlines in seconds since the
 * epoch and a rate counter compared against rateLimit.
 */
package com.Pelrarel.vpn.net;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private String rateCountKey="__rate_us";
    private int rateLimit=10;

    public AppPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("__INFO__", Context.MODE_PRIVATE);
    }

    public boolean isHomeRefreshDue(){
        long now=System.currentTimeMillis()/1000;
        // With no stored deadline the default is now, so a refresh counts as due until
        // scheduleHomeRefresh writes a future time.
        return now>= prefs.getLong("fbi_home_time_next",now);
    }

    public boolean isIpDetailsRefreshDue(){
        long now=System.currentTimeMillis()/1000;
        // Nothing in this class writes fbi_ip_details_time_next, so this reports due unless
        // another writer sets it.
        return now>= prefs.getLong("fbi_ip_details_time_next",now);
    }

    public void resetRateCount(){
         editor = prefs.edit();
         // Setting the count to rateLimit makes shouldShowRateDialog false, since 10 < 10 fails,
         // and incrementRateCount only raises it further.
         editor.putInt(rateCountKey, rateLimit);
         editor.apply();
    }

    public int getRateCount(){
        return prefs.getInt(rateCountKey, 0);
    }

    public void incrementRateCount(){
        editor = prefs.edit();
        editor.putInt(rateCountKey,getRateCount()+1);
        editor.apply();
    }

    public void scheduleHomeRefresh(){
        editor=prefs.edit();
        int time=60;
        // Called at 1000 s, this stores 1060, so isHomeRefreshDue returns false until 1060 s.
        editor.putLong("fbi_home_time_next",(System.currentTimeMillis()/1000)+time);
        editor.apply();
    }

    public boolean shouldShowRateDialog(){
        return getRateCount()<rateLimit;
    }


}
