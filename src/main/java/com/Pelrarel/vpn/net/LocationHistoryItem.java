/*
 * Holds one saved address row, with its id, address and time text, set once in the constructor;
 * only the id can be read back.
 */
package com.Pelrarel.vpn.net;

public class LocationHistoryItem {
    private int id;
    private String ipAddress;
    private String time;

    public LocationHistoryItem(int id, String ipAddress, String time) {
        this.id = id;
        this.ipAddress = ipAddress;
        this.time = time;
    }

    public int getId() {
        return id;
    }
}
