/*
 * Receives compressed-asset notices and numbered events with payloads from AssetFileLoader.
 */
package app.asset;

import java.io.Serializable;

public interface LoadListener {
  void onCompressedAsset();

  void onEvent(int code, Serializable payload);
}
