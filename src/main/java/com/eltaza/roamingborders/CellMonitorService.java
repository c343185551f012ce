package com.eltaza.roamingborders;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import callbacks.ServiceCallback;
import compat.ContextHelper;
import helper.ServiceHelper;
import lists.CountryList;
import support.ForegroundStarter;
import support.NetworkWatcher;
import telephony.CallbackCasts;

import java.util.Locale;
import java.util.Set;

/**
 * Foreground service that keeps the VPN on only while the current network country matches the
 * active list.
 */
public class CellMonitorService extends Service {
  /**
   * Set in onCreate and cleared in onDestroy, so null means the service is not running.
   */
  public static CellMonitorService instance;
  public TelephonyManager telephonyManager;
  public PresetStore listStore;
  public NetworkWatcher networkWatcher;
  public boolean monitoringEnabled = false;
  public Object phoneStateListener;

  /**
   * Returns "" when the service or its telephony manager is absent. Locale.US keeps the
   * uppercasing independent of the device locale, for example a Turkish "i".
   */
  public static String currentCountryIso() {
    if (instance == null) {
      return "";
    }
    TelephonyManager telephonyManager = instance.telephonyManager;
    if (telephonyManager == null) {
      return "";
    }
    String countryIso = telephonyManager.getNetworkCountryIso();
    return countryIso.toUpperCase(Locale.US);
  }

  public final void refreshVpnState() {
    CountryList list = null;
    String isoCode = currentCountryIso();
    // With no known country the VPN is left in whatever state it is in.
    if (!isoCode.isEmpty()) {
      PresetStore store = this.listStore;
      SharedPreferences sharedPreferences = store.prefs;
      String string = sharedPreferences.getString("#?!active_list#?!", null);
      if (string != null) {
        list = store.loadList(string);
      }
      // A missing or unloadable active list stops the VPN.
      if (list == null) {
        NullVpnService.stop(this.getApplicationContext());
        return;
      }
      String iso = isoCode.toUpperCase(Locale.US);
      boolean contained = ((Set) list.countries).contains(iso);
      // An inverted list works as an exclusion list. For example, country "DE" with an inverted
      // list containing "DE" means no VPN.
      boolean shouldStart = list.inverted ? !contained : contained;
      if (!shouldStart || !this.monitoringEnabled) {
        NullVpnService.stop(this.getApplicationContext());
        return;
      }
      Context context = this.getApplicationContext();
      NullVpnService rv = NullVpnService.instance;
      // A VPN service that is already running is left alone; only a missing one is started.
      if (rv == null) {
        Intent serviceIntent = new Intent(context, NullVpnService.class);
        ContextHelper.startForegroundService(context, serviceIntent);
      }
    }
  }

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final void onCreate() {
    super.onCreate();
    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    listStore = new PresetStore(getApplicationContext());
    // Assigned last, so code reading instance finds the telephony manager and list store already
    // set.
    instance = this;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Unregisters through the same API chosen at registration, since the field holds either a
    // TelephonyCallback or a PhoneStateListener.
    if (phoneStateListener != null) {
      if (Build.VERSION.SDK_INT >= 31) {
        telephonyManager.unregisterTelephonyCallback(CallbackCasts.asTelephonyCallback(phoneStateListener));
      } else {
        telephonyManager.listen((PhoneStateListener) phoneStateListener, PhoneStateListener.LISTEN_NONE);
      }
      phoneStateListener = null;
    }
    if (networkWatcher != null) {
      NetworkCallbackImpl callback = (NetworkCallbackImpl) networkWatcher.callback;
      if (callback != null) {
        ConnectivityManager connectivityManager = (ConnectivityManager) networkWatcher.connectivityManager;
        connectivityManager.unregisterNetworkCallback(callback);
        networkWatcher.callback = null;
        networkWatcher.state = null;
      }
      networkWatcher = null;
    }
    instance = null;
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    // A stop request tears down the VPN first, then this service, and asks not to be restarted.
    if (intent != null && "STOP_MONITORING".equals(intent.getAction())) {
      NullVpnService.stop(getApplicationContext());
      stopForeground(true);
      stopSelf();
      return Service.START_NOT_STICKY;
    }
    // If the foreground start is refused with a SecurityException, the service stops before any
    // listener is registered.
    try {
      int i = Build.VERSION.SDK_INT;
      Notification foregroundNotif = ServiceHelper.foregroundNotification(getApplicationContext());
      if (i >= 34) {
        ForegroundStarter.startForeground(this, foregroundNotif);
      } else {
        startForeground(2001, foregroundNotif);
      }
    } catch (SecurityException e) {
      stopSelf();
      return Service.START_NOT_STICKY;
    }
    monitoringEnabled = true;
    // A repeated start keeps the listener and network callback that are already registered.
    if (networkWatcher != null) {
      return 1;
    }
    if (Build.VERSION.SDK_INT >= 31) {
      TelephonyServiceStateCallback telephonyCallback = new TelephonyServiceStateCallback(this);
      telephonyManager.registerTelephonyCallback(getMainExecutor(), telephonyCallback);
      phoneStateListener = telephonyCallback;
    } else {
      LegacyServiceStateListener phoneStateListener = new LegacyServiceStateListener(this);
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
      this.phoneStateListener = phoneStateListener;
    }

    NetworkWatcher watcher = new NetworkWatcher(getApplicationContext(), new ServiceCallback(4, this));
    networkWatcher = watcher;


    if ((watcher).callback != null) {
      return 1;
    } else {
      watcher.callback = new NetworkCallbackImpl(watcher);

      ConnectivityManager connectivityManager2 = (ConnectivityManager) watcher.connectivityManager;
      // Below API 24 there is no default-network callback, so a network request is registered
      // instead.
      if (Build.VERSION.SDK_INT >= 24) {
        connectivityManager2.registerDefaultNetworkCallback((NetworkCallbackImpl) watcher.callback);
      } else {
        connectivityManager2.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), (NetworkCallbackImpl) watcher.callback);
      }

      ConnectivityManager connectivityManager = (ConnectivityManager) watcher.connectivityManager;
      connectivityManager.getActiveNetwork();
      Network network = connectivityManager.getActiveNetwork();
      NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);

      // Seeds the watcher with the active network's capabilities, so it has a state before the
      // first callback arrives.
      watcher.onCapabilitiesChanged(caps);

      // 1 is START_STICKY, so the system recreates the service after killing it.
      return 1;
    }
  }
}
