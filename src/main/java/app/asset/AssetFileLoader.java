/*
 * Picks a byte table that matches the running Android API level when constructed, opens assets
 * through file descriptors, and passes numbered events to a LoadListener on an executor supplied
 * by the caller. A failed open caused by a compressed asset is reported to the listener through
 * onCompressedAsset. notifyCallback wraps the code and payload in a task and runs it on the
 * executor, so events arrive on whatever thread that executor uses.
 */
package app.asset;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileLoader {
  public final String name;
  public final LoadListener callback;
  public final byte[] keyBytes;
  public final File file;
  public final Executor executor;
  public byte[] bytes;
  public boolean ready = false;
  public AssetEntry[] entries;

  public AssetFileLoader(AssetManager assetManager, Executor executor, LoadListener loadListener,
      String name, File file) {
    this.executor = executor;
    this.callback = loadListener;
    this.name = name;
    this.file = file;
    byte[] table = null;
    int i = Build.VERSION.SDK_INT;
    // Below API 24 the table stays null. Levels 24–25 share one table and 28–30 share another, and
    // every level from 31 up uses the API 31 table.
    if (i >= 24) {
      if (i >= 31) {
        table = AssetVersions.forApi31;
      } else {
        switch (i) {
          case 24:
          case 25:
            table = AssetVersions.forApi24;
            break;
          case 26:
            table = AssetVersions.forApi26;
            break;
          case 27:
            table = AssetVersions.forApi27;
            break;
          case 28:
          case 29:
          case 30:
            table = AssetVersions.forApi28;
            break;
          default:
            break;
        }
      }
    }
    this.keyBytes = table;
  }

  public final FileInputStream openAssetStream(
      AssetManager assetManager, String str) throws IOException {
    // openFd only works for assets stored uncompressed. A FileNotFoundException whose message
    // mentions "compressed" is reported to the listener first. Any FileNotFoundException then
    // returns null instead of propagating, so callers must check for null.
    try {
      return assetManager.openFd(str).createInputStream();
    } catch (FileNotFoundException fileNotFoundException) {
      String message = fileNotFoundException.getMessage();
      if (message != null && message.contains("compressed")) {
        callback.onCompressedAsset();
      }
      return null;
    }
  }

  public final void notifyCallback(int code, Serializable payload) {
    // The code and payload are passed through unchanged, together with this loader.
    androidx.activity.j_2 task = new androidx.activity.j_2(this, code, payload, 2);
    executor.execute(task);
  }
}
