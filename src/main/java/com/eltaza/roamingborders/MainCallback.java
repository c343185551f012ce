package com.eltaza.roamingborders;

import java.util.ArrayList;

import helper.ServiceHelper;

/**
 * Case 4 takes the VPN consent result and goes on as onCreate does once consent is given. Case 6
 * is the country adapter's link back to the activity.
 */
public final class MainCallback implements b.ActivityResultCallback {
    public final MainActivity activity;
    public final int n;

    public MainCallback(MainActivity activity, int n) {
        this.activity = activity;
        this.n = n;
    }

    @Override
    public void onActivityResult(Object result) {
        switch (n) {
            case 4:
                ArrayList<String> permissions = ServiceHelper.missingPermissions(activity, false);
                if (!permissions.isEmpty()) {
                    C.e_2.h(activity, permissions.toArray(new String[0]), MainActivity.requestCode);
                } else {
                    activity.refreshSwitch();
                }
                return;
        }
    }
}
