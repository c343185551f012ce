/*
 * Builds the profile bytes as the version key followed by the asset's bytes, and writes them to
 * primary.prof in the package's folder below profilesDir unless an identical file is already
 * there. write reports each outcome through the loader's notifyCallback with one of the five
 * result codes and a payload: the API level, the asset name, the target file or the exception.
 * copy drains and closes every stream that write opens for reading.
 */
package app.asset;

import android.content.Context;
import android.os.Build;

import events.EventSink;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Executor;

/**
 * Writes the bundled asset dexopt/baseline.prof into the app's current ART profile, behind the key
 * bytes of the profile version that the device's API level reads.
 */
public final class AssetVersions {
    public static final byte[] forApi24 = {'0', '0', '1', 0};
    public static final byte[] forApi26 = {'0', '0', '5', 0};
    public static final byte[] forApi27 = {'0', '0', '9', 0};
    public static final byte[] forApi28 = {'0', '1', '0', 0};
    public static final byte[] forApi31 = {'0', '1', '5', 0};

    /**
     * Outcome codes passed to notifyCallback; every return path of write reports one of them.
     */
    public static final int WRITTEN = 1;
    public static final int ALREADY_WRITTEN = 2;
    public static final int NO_KEY_TABLE = 3;
    public static final int ASSET_MISSING = 4;
    public static final int WRITE_FAILED = 5;

    public static final EventSink defaultCallback = new EventSink();
    /** The folder of the current profiles; each package has its own folder below it. */
    public static String profilesDir = "/data/misc/profiles/cur/0/";

    /**
     * force skips the comparison with the existing file, so the profile is rewritten even when it
     * has not changed.
     */
    public static void write(Context context, Executor executor, LoadListener sink, boolean force) {
        AssetFileLoader loader = new AssetFileLoader(context.getAssets(), executor, sink,
                "dexopt/baseline.prof", new File(profilesDir + context.getPackageName(), "primary.prof"));
        // Without key bytes there is no header to write, so the asset is not opened; the payload
        // is the device's API level.
        if (loader.keyBytes == null) {
            loader.notifyCallback(NO_KEY_TABLE, Build.VERSION.SDK_INT);
            return;
        }
        try {
            InputStream asset = loader.openAssetStream(context.getAssets(), loader.name);
            if (asset == null) {
                loader.notifyCallback(ASSET_MISSING, loader.name);
                return;
            }
            // The key comes first, then the asset; for example, a 4-byte key and a 1000-byte asset
            // give 1004 bytes.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(loader.keyBytes);
            copy(asset, out);
            loader.bytes = out.toByteArray();
            loader.ready = true;
            // The whole existing file, key included, must equal the new bytes byte for byte; a
            // file written with another key or asset is overwritten.
            if (!force && loader.file.exists()) {
                ByteArrayOutputStream current = new ByteArrayOutputStream();
                copy(new FileInputStream(loader.file), current);
                if (Arrays.equals(current.toByteArray(), loader.bytes)) {
                    loader.notifyCallback(ALREADY_WRITTEN, loader.file);
                    return;
                }
            }
            // FileOutputStream truncates the file, so a shorter new profile leaves none of the old
            // trailing bytes.
            try (FileOutputStream target = new FileOutputStream(loader.file)) {
                target.write(loader.bytes);
            }
            loader.notifyCallback(WRITTEN, loader.file);
        } catch (IOException e) {
            loader.notifyCallback(WRITE_FAILED, e);
        }
    }

    /** Copies the stream to its end and closes it. */
    private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; with a non-empty
            // buffer it never returns 0.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
