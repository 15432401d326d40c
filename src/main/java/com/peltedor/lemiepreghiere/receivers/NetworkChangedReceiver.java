/*
 * On each broadcast it receives, checks connectivity with NetworkUtil.isNetworkConnected and
 * passes the result to the static RadioFragment.networkChanged, so no fragment instance is needed.
 */
package com.peltedor.lemiepreghiere.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltedor.lemiepreghiere.fragments.RadioFragment;
import com.peltedor.lemiepreghiere.utils.NetworkUtil;

public class NetworkChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetworkUtil.isNetworkConnected(context);
        RadioFragment.networkChanged(isConnected);
    }
}
