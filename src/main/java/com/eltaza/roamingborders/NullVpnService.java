package com.eltaza.roamingborders;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import helper.ServiceHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Blocks mobile data: establishes an interface that takes every IPv4 and IPv6 route and never
 * reads it, so all traffic goes nowhere.
 */
public class NullVpnService extends VpnService {
    /** Set in onCreate and cleared in onDestroy, so null means the VPN is not running. */
    public static NullVpnService instance;
    public ParcelFileDescriptor vpnInterface;

    public static void stop(Context context) {
        NullVpnService s = instance;
        if (s != null) {
            s.closeInterface();
        }
        context.stopService(new Intent(context, NullVpnService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(2002, ServiceHelper.foregroundNotification(getApplicationContext()));
        if (vpnInterface == null) {
            try {
                vpnInterface = new Builder()
                        .setSession("blackhole")
                        .addAddress(InetAddress.getByName("10.111.222.1"), 32)
                        .addAddress(InetAddress.getByName("fd00:6f:de::1"), 128)
                        .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                        .addRoute(InetAddress.getByName("::"), 0)
                        .establish();
            } catch (UnknownHostException e) {
                throw new IllegalStateException(e); // numeric addresses are never looked up
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        closeInterface();
        instance = null;
        super.onDestroy();
    }

    public void closeInterface() {
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException ignored) {
            }
            vpnInterface = null;
        }
    }
}
