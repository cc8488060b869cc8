package app.launcher;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.msgpack.core.buffer.OutputStreamBufferOutput;

import studio.daldefen.stblauncher.App;

/**
 * Writes the app list to the "apps" file in the cache dir as gzip-compressed msgpack; errors are
 * logged, never thrown to the caller.
 */
public final class AppCacheWriter implements Runnable {

    @Override
    public void run() {
        ArrayList items = this.items;
        File cacheDir = App.a().getCacheDir();
        g.i.b.b.b(cacheDir, "App.app.cacheDir");
        try {
            FileOutputStream stream = new FileOutputStream(new File(cacheDir, "apps"));
            Throwable streamError = null;
            try {
                GZIPOutputStream gzip = new GZIPOutputStream(stream);
                Throwable gzipError = null;
                try {
                    // The packer wraps the gzip stream, so closing order runs packer, then gzip,
                    // then file, each in its own finally.
                    i.a.a.f_2.a_2 config = i.a.a.f_2.b;
                    OutputStreamBufferOutput output = new OutputStreamBufferOutput(gzip, config.d);
                    i.a.a.h_2 packer = new i.a.a.h_2(output, config);
                    Throwable packerError = null;
                    try {
                        // format version, then the entry count and one record per app
                        packer.i((byte) 4);
                        // The count goes first, so the list must not change while being written or
                        // the record count will not match.
                        packer.d(items.size());
                        for (IntentKey app : (ArrayList<IntentKey>) items) {
                            packer.g(app.packageName);
                            packer.g(app.name);
                            packer.e(app.installTime);
                            packer.e(app.updateTime);
                            packer.g(app.intentId);
                        }
                    } catch (Throwable t) {
                        packerError = t;
                        throw t;
                    } finally {
                        // Closing the packer flushes buffered bytes into gzip; skipping it leaves
                        // the file truncated.
                        f.b.b.a.a.w.a_2.p(packer, packerError);
                    }
                } catch (Throwable t) {
                    gzipError = t;
                    throw t;
                } finally {
                    // Closing gzip writes its trailer; without it the file cannot be decompressed.
                    f.b.b.a.a.w.a_2.p(gzip, gzipError);
                }
            } catch (Throwable t) {
                streamError = t;
                throw t;
            } finally {
                f.b.b.a.a.w.a_2.p(stream, streamError);
            }
        } catch (Exception e) {
            // Any failure leaves a partial or missing cache file; nothing here removes it.
            Log.e("Storage", e.getMessage(), e);
        }
    }

    public AppCacheWriter(ArrayList items) {
        this.items = items;
    }

    public final ArrayList items;
}
