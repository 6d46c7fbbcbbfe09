/*
 * Tracks whether a network connection is available and relays connectivity changes as an app-level
 * broadcast. The singleton samples the state once when it is built. After init registers the
 * receiver, each system connectivity broadcast refreshes the cached flag through doIsAvailable and
 * then sends the NET_CHANGE broadcast. unInit unregisters that same receiver, so it belongs after
 * init.
 */
package com.quadania.dudu.core.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.ILife;

import org.talmerio.mycommons.android.log.McLog;

public class DuduNetMangager implements ILife {

    static DuduNetMangager instance;
    private boolean isAvailable = true;

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            McLog.m(this, "onReceive");

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                // Refreshed before the broadcast goes out so that listeners of the app action read
                // the new value from isAvailable.
                doIsAvailable();
                Intent intentLogic = new Intent("com.quadania.dudu.action.NET_CHANGE");
                context.sendBroadcast(intentLogic);
            }

        }
    };

    public static DuduNetMangager getInstance() {
        if (instance == null) {
            instance = new DuduNetMangager();
        }
        return instance;
    }

    private Context context = AppContext.getInstance();
    private IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * Field initializers, including context, run before this body, so doIsAvailable can already
     * query the connectivity service here.
     */
    private DuduNetMangager() {
        doIsAvailable();
    }

    @Override
    public void init() {

        context.registerReceiver(receiver, filter);

    }

    void doIsAvailable() {
        McLog.m(this, "doIsAvailable");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            isAvailable = info.isAvailable();
        } else {
            isAvailable = false;
        }
        McLog.i("isAvailable = " + isAvailable);
    }

    @Override
    public void unInit() {

        context.unregisterReceiver(receiver);

    }

    public boolean isAvailable() {
        return isAvailable;
    }

}
