/*
 * Foreground service that follows the country of the serving cell network and starts or stops
 * NullVpnService by checking that country against the active country list. onCreate sets the
 * static instance plus the telephony manager and preset store that the other methods use.
 * onStartCommand goes foreground and then registers a service-state listener and a NetworkWatcher
 * once; onDestroy unregisters both and clears the instance. refreshVpnState reads the country
 * code, loads the active list from PresetStore and decides whether the VPN should run.
 */
package com.eltaza.roamingborders;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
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

public class CellMonitorService extends Service {
  /**
   * Set in onCreate and cleared in onDestroy; a null value means the service is not running, which
   * is how BootReceiver decides whether to start it.
   */
  public static CellMonitorService instance;
  public TelephonyManager telephonyManager;
  public PresetStore presetStore;
  public NetworkWatcher networkWatcher;
  public boolean monitoringEnabled = false;
  /**
   * Holds a TelephonyCallback on API 31 and later or a PhoneStateListener below that. Typing it as
   * Object lets one field hold either.
   */
  public Object phoneStateListener;

  /**
   * Returns an empty string when the service or its telephony manager is missing. Otherwise it
   * upper-cases the code with Locale.US so the result does not depend on the device locale, e.g.
   * "de" becomes "DE".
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
    // An empty code, such as when no network country is known, leaves the VPN state as it is.
    if (!isoCode.isEmpty()) {
      String activeList = presetStore.prefs.getString("#?!active_list#?!", null);
      if (activeList != null) {
        list = presetStore.loadList(activeList);
      }
      // A missing or unloadable active list always stops the VPN.
      if (list == null) {
        NullVpnService.stop(getApplicationContext());
        return;
      }
      boolean contained = list.countries.contains(isoCode);
      // inverted flips the rule. For example, with countries {DE, FR} and code FR, a normal list
      // starts the VPN and an inverted list stops it.
      boolean shouldStart = list.inverted ? !contained : contained;
      // The VPN also stops until onStartCommand has set monitoringEnabled.
      if (!shouldStart || !this.monitoringEnabled) {
        NullVpnService.stop(getApplicationContext());
        return;
      }
      Context context = getApplicationContext();
      // Starting only when no VPN instance exists keeps repeated refreshes from restarting it.
      if (NullVpnService.instance == null) {
        ContextHelper.startForegroundService(context, new Intent(context, NullVpnService.class));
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
    presetStore = new PresetStore(getApplicationContext());
    instance = this;
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (phoneStateListener != null) {
      // Unregisters the same way it was registered, chosen by the same API 31 check.
      if (Build.VERSION.SDK_INT >= 31) {
        telephonyManager.unregisterTelephonyCallback(CallbackCasts.asTelephonyCallback(phoneStateListener));
      } else {
        telephonyManager.listen((PhoneStateListener) phoneStateListener, PhoneStateListener.LISTEN_NONE);
      }
      phoneStateListener = null;
    }
    if (networkWatcher != null) {
      NetworkCallbackImpl callback = networkWatcher.callback;
      if (callback != null) {
        networkWatcher.connectivityManager.unregisterNetworkCallback(callback);
        networkWatcher.callback = null;
        networkWatcher.state = null;
      }
      networkWatcher = null;
    }
    instance = null;
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    // STOP_MONITORING stops the VPN and this service, and START_NOT_STICKY keeps the system from
    // recreating it.
    if (intent != null && "STOP_MONITORING".equals(intent.getAction())) {
      NullVpnService.stop(getApplicationContext());
      stopForeground(true);
      stopSelf();
      return Service.START_NOT_STICKY;
    }
    // A SecurityException from going foreground stops the service without a restart instead of
    // letting it run in the background.
    try {
      Notification foregroundNotif = ServiceHelper.foregroundNotification(getApplicationContext());
      if (Build.VERSION.SDK_INT >= 34) {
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
      return START_STICKY;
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


    if (watcher.callback != null) {
      return START_STICKY;
    } else {
      watcher.callback = new NetworkCallbackImpl(watcher);

      ConnectivityManager connectivityManager = watcher.connectivityManager;
      if (Build.VERSION.SDK_INT >= 24) {
        connectivityManager.registerDefaultNetworkCallback(watcher.callback);
      } else {
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), watcher.callback);
      }

      // The current network's capabilities are fed in once after registering, so the watcher has a
      // state before any change is reported.
      Network network = connectivityManager.getActiveNetwork();
      NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);

      watcher.onCapabilitiesChanged(caps);

      // The system recreates the service after killing it.
      return START_STICKY;
    }
  }
}
