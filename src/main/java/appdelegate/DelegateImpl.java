package appdelegate;

import android.content.Context;

import app.asset.LocaleMigrationTask;

/**
 * An activity's delegate. It registers itself and, the first time in a process, syncs the app
 * locales (mode 2) and starts the asset version write (mode 0).
 */
public final class DelegateImpl extends Delegate {
    public final Context context;

    public DelegateImpl(Context context) {
        this.context = context;
        synchronized (instances) {
            instances.add(new java.lang.ref.WeakReference<>(this));
        }
        if (!localesSynced) {
            new LocaleMigrationTask(context, 2).run();
            new LocaleMigrationTask(context, 0).run();
        }
    }
}
