/*
 * Casts an untyped object to TelephonyCallback; an object of another type throws
 * ClassCastException.
 */
package telephony;

import android.telephony.TelephonyCallback;

public final class CallbackCasts {
    public static TelephonyCallback asTelephonyCallback(Object callback) {
        return (TelephonyCallback) callback;
    }
}
