/*
 * When run with case 2, hands the stored input to the launcher; any other case does nothing.
 */
package com.eltaza.roamingborders;

/** Case 2 launches the VPN consent screen. */
public final class LaunchAction implements Runnable {
    public final b.f_2 launcher;
    public final Object input;
    public final int n;

    public LaunchAction(b.f_2 launcher, Object input, int n) {
        this.launcher = launcher;
        this.input = input;
        this.n = n;
    }

    @Override
    public void run() {
        switch (n) {
            case 2:
                // The same input is launched again each time run is called.
                launcher.launch(input);
                return;
        }
    }
}
