/*
 * Wraps PlatformLocales; EMPTY is a shared value holding an empty LocaleList.
 */
package locale;

import android.os.LocaleList;

public final class LocaleSet {
    public static final LocaleSet EMPTY = new LocaleSet(new PlatformLocales(LocaleList.getEmptyLocaleList()));
    public final PlatformLocales entries;

    public LocaleSet(PlatformLocales entries) {
        this.entries = entries;
    }
}
