/*
 * Runs an action chosen by the case number n; only case 4 does anything, and any other n returns
 * without effect.
 */
package callbacks;

import com.eltaza.roamingborders.CellMonitorService;

/** Case 4: a network change refreshes the monitor's VPN state. */
public final class ServiceCallback implements Runnable {
    public final int n;
    public final CellMonitorService service;

    public ServiceCallback(int n, CellMonitorService service) {
        this.n = n;
        this.service = service;
    }

    @Override
    public void run() {
        switch (n) {
            case 4:
                // The service must not be null here.
                service.refreshVpnState();
                return;
        }
    }
}
