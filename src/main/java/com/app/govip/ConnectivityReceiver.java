/*
 * Registered by CategoriesActivity for CONNECTIVITY_ACTION. On each change it shows the Wi-Fi icon
 * on a Wi-Fi connection, the Ethernet icon on an Ethernet one, and hides the icon otherwise.
 */
package com.app.govip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

public class ConnectivityReceiver extends BroadcastReceiver {

    ImageView wifiType;

    public ConnectivityReceiver(ImageView wifiType) {
        this.wifiType = wifiType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            wifiType.setImageResource(R.drawable.wifi_icon);
            wifiType.setVisibility(View.VISIBLE);
        } else if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            wifiType.setImageResource(R.drawable.ethernet);
            wifiType.setVisibility(View.VISIBLE);
        } else {
            wifiType.setVisibility(View.GONE);
        }
    }
}
