/*
 * Reports whether the connection should be treated as weak. A null context or service, background
 * data restriction, no active network, no capabilities, or no internet or validated capability all
 * count as weak.
 */
package com.zaltalor.taku.feed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class FeedAdNetwork {

    private FeedAdNetwork() {}

    public static boolean isWeak(Context context) {
        if (context == null) {
            return true;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        if (manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
            return true;
        }
        Network network = manager.getActiveNetwork();
        if (network == null) {
            return true;
        }
        NetworkCapabilities caps = manager.getNetworkCapabilities(network);
        if (caps == null) {
            return true;
        }
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return true;
        }
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return true;
        }
        // An estimate of 0 or less counts as not weak; 100 kbps is weak and 150 is not.
        int downKbps = caps.getLinkDownstreamBandwidthKbps();
        return downKbps > 0 && downKbps < 150;
    }
}
