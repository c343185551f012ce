/*
 * Casts an untyped locale service object to LocaleManager to read or set the app's locales.
 */
package appdelegate;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Calls on the "locale" system service, API 33 and up. */
public final class LocaleManagerCalls {
    /**
     * The argument must be a LocaleManager, or the cast throws ClassCastException.
     */
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
