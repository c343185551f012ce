/*
 * Runnable whose work depends on mode. Mode 0 starts a one-thread pool and submits a mode 1 copy
 * of itself, and mode 1 runs AssetVersions.write with an inline executor. Any other mode copies
 * the app's stored locales into the platform locale manager on API 33 and later. That last path
 * sets Delegate.localesSynced at every API level, so the flag shows the pass has run.
 */
package app.asset;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import appdelegate.Delegate;
import appdelegate.DelegateImpl;
import appdelegate.LocaleLists;
import appdelegate.LocaleManagerCalls;
import collect.CompactSetIterator;
import compat.ContextHelper;
import locale.LocaleSet;
import locale.PlatformLocales;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LocaleMigrationTask implements Runnable {

  public final int mode;
  public final Context context;

  public LocaleMigrationTask(Context context, int mode) {
    this.mode = mode;
    this.context = context;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        // Core size 0, maximum 1, zero keep-alive and an unbounded queue. The pool runs the mode 1
        // work off the caller's thread on at most one worker, and lets that worker end once idle.
        ThreadPoolExecutor threadPoolExecutor =
            new ThreadPoolExecutor(
                0,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue());
        threadPoolExecutor.execute(new LocaleMigrationTask(context, 1));
        return;
      case 1:
        AssetVersions.write(context, new InlineExecutor(), AssetVersions.defaultCallback, false);
        return;
      default:
        // Hands stored app locales to the system locale manager when none are set there yet
        if (Build.VERSION.SDK_INT >= 33) {
          ComponentName componentName =
              new ComponentName(
                  context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
          // Only a disabled state of this component lets the migration run. The block enables the
          // component at its end, so later runs skip it.
          if (context.getPackageManager().getComponentEnabledSetting(componentName)
              != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            LocaleSet locales;
            if (Build.VERSION.SDK_INT >= 33) {
              Object localeManager = null;
              // Gets the locale system service from the first Delegate whose weak reference still
              // holds an object with a non-null context; cleared or context-less entries are
              // skipped.
              CompactSetIterator iterator = new CompactSetIterator(Delegate.instances);
              while (iterator.hasNext()) {
                Delegate delegate = (Delegate) ((WeakReference) iterator.next()).get();
                if (delegate == null) {
                  continue;
                }
                Context delegateContext = ((DelegateImpl) delegate).context;
                if (delegateContext == null) {
                  continue;
                }
                localeManager = delegateContext.getSystemService("locale");
                break;
              }
              if (localeManager != null) {
                LocaleList localeList = LocaleManagerCalls.getApplicationLocales(localeManager);
                locales = new LocaleSet(new PlatformLocales(localeList));
              } else {
                locales = LocaleSet.EMPTY;
              }
            } else {
              locales = Delegate.requestedLocales;
              if (locales == null) {
                locales = LocaleSet.EMPTY;
              }
            }
            // Stored tags are written only when the system reports no app locales, so locales
            // already set at system level are left alone.
            if (locales.entries.isEmpty()) {
              String tags = ContextHelper.readStoredLocales(context);
              Object localeManager = context.getSystemService("locale");
              if (localeManager != null) {
                LocaleManagerCalls.setApplicationLocales(localeManager, LocaleLists.forLanguageTags(tags));
              }
            }
            // DONT_KILL_APP keeps the process running when the component state changes.
            context.getPackageManager()
                .setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
          }
        }
        Delegate.localesSynced = true;
        return;
    }
  }
}
