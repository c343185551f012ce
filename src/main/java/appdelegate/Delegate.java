package appdelegate;

import android.util.ArraySet;

import locale.LocaleSet;

import java.lang.ref.WeakReference;

/** What every activity's delegate shares within the process. */
public abstract class Delegate {
    public static final ArraySet<WeakReference<Delegate>> instances = new ArraySet<>();
    public static LocaleSet requestedLocales;
    /** Set once the stored app locales have been handed to the system. */
    public static boolean localesSynced;
}
