/*
 * Two-way result listener for IpApiClient: onSuccess gets the JSON reply as text, onError the
 * error message.
 */
package com.Pelrarel.vpn.net;

public abstract class ResultCallback {
    public abstract void onSuccess(String result);
    public abstract void onError(String msg);
}
