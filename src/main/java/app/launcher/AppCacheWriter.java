/*
 * Writes a list of IntentKey records to a gzip-compressed MessagePack file named apps in the app
 * cache directory, as a Runnable. The packer writes through the gzip stream into the file stream.
 * The three are closed innermost first, so the packer's buffer is flushed before gzip writes its
 * trailer and before the file closes. Any Exception along the way is logged under the Storage tag,
 * and the write is abandoned.
 */
package app.launcher;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.buffer.OutputStreamBufferOutput;

import studio.daldefen.stblauncher.App;

public final class AppCacheWriter implements Runnable {

    @Override
    public void run() {
        ArrayList items = this.items;
        File cacheDir = App.app().getCacheDir();
        g.i.b.b.b(cacheDir, "App.app.cacheDir");
        try {
            FileOutputStream stream = new FileOutputStream(new File(cacheDir, "apps"));
            Throwable streamError = null;
            try {
                GZIPOutputStream gzip = new GZIPOutputStream(stream);
                Throwable gzipError = null;
                try {
                    MessagePack.PackerConfig config = MessagePack.DEFAULT_PACKER_CONFIG;
                    OutputStreamBufferOutput output = new OutputStreamBufferOutput(gzip, config.getBufferSize());
                    MessagePacker packer = config.newPacker(output);
                    Throwable packerError = null;
                    try {
                        // format version, then the entry count and one record per app
                        packer.writePayload(new byte[]{(byte) 4});
                        // The header counts apps, not values. Each app then adds five flat values,
                        // so two apps give a header of 2 followed by ten values, and a reader must
                        // take five per entry. An empty list still writes the leading byte and a
                        // zero header.
                        packer.packArrayHeader(items.size());
                        for (IntentKey app : (ArrayList<IntentKey>) items) {
                            packer.packString(app.packageName);
                            packer.packString(app.name);
                            packer.packInt(app.installTime);
                            packer.packInt(app.updateTime);
                            packer.packString(app.intentId);
                        }
                    } catch (Throwable t) {
                        packerError = t;
                        throw t;
                    } finally {
                        // Kotlin's closeFinally closes the packer. When an error is already in
                        // flight, any failure while closing is attached to that error as
                        // suppressed rather than replacing it.
                        kotlin.io.CloseableKt.closeFinally(packer, packerError);
                    }
                } catch (Throwable t) {
                    gzipError = t;
                    throw t;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(gzip, gzipError);
                }
            } catch (Throwable t) {
                streamError = t;
                throw t;
            } finally {
                kotlin.io.CloseableKt.closeFinally(stream, streamError);
            }
        } catch (Exception e) {
            Log.e("Storage", e.getMessage(), e);
        }
    }

    public AppCacheWriter(ArrayList items) {
        this.items = items;
    }

    public final ArrayList items;
}
