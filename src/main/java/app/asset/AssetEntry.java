package app.asset;

/** An entry of a loaded asset; the loader only names the type. */
public final class AssetEntry {
}
