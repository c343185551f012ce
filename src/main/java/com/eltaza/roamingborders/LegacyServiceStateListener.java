/*
 * Forwards each service state change that the older PhoneStateListener mechanism reports to the
 * monitoring service, which then recomputes its VPN state.
 */
package com.eltaza.roamingborders;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * ServiceState listener based on PhoneStateListener.
 */
@SuppressWarnings("deprecation")
public final class LegacyServiceStateListener extends PhoneStateListener {
    public final CellMonitorService service;

    public LegacyServiceStateListener(CellMonitorService service) {
        this.service = service;
    }

    @Override
    public void onServiceStateChanged(ServiceState ss) {
        service.refreshVpnState();
    }
}
