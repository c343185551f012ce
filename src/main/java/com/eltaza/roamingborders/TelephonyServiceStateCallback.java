package com.eltaza.roamingborders;

import android.telephony.ServiceState;
import android.telephony.TelephonyCallback;

/**
 * ServiceState listener based on TelephonyCallback.
 * Triggers a VPN state refresh on every service state update.
 */
public final class TelephonyServiceStateCallback extends TelephonyCallback
        implements TelephonyCallback.ServiceStateListener {

    public final CellMonitorService service;

    /**
     * The service passed here is the one refreshed on every service state update this callback
     * receives.
     */
    public TelephonyServiceStateCallback(CellMonitorService service) {
        this.service = service;
    }

    @Override
    public void onServiceStateChanged(ServiceState ss) {
        service.refreshVpnState();
    }
}
