/*
 * Writes the per-package display state in AppRegistry.metaByPackage to a gzip-compressed
 * MessagePack file named "meta" in the app's files directory, replacing what was there. The layout
 * is a version byte, then a map from each package key to its position, hidden flag, pinned flag
 * and order. run() does the whole write in one call. The packer, the gzip stream and the file
 * stream are nested and closed innermost first. Any Exception during opening, writing or closing
 * is logged and not rethrown, so a failed run can leave a partial file.
 */
package app.launcher;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.buffer.OutputStreamBufferOutput;

import studio.daldefen.stblauncher.App;

public final class MetaWriter implements Runnable {

    public static final MetaWriter INSTANCE = new MetaWriter();

    @Override
    public final void run() {
        File filesDir = App.app().getFilesDir();
        g.i.b.b.b(filesDir, "App.app.filesDir");
        g.i.b.b.c(filesDir, "dir");
        g.i.b.b.c("meta", "name");
        try {
            // FileOutputStream truncates an existing "meta" file, so each run replaces the
            // previous data rather than appending.
            FileOutputStream stream = new FileOutputStream(new File(filesDir, "meta"));
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(stream);
                try {
                    MessagePack.PackerConfig config = MessagePack.DEFAULT_PACKER_CONFIG;
                    OutputStreamBufferOutput output = new OutputStreamBufferOutput(gzipStream, config.getBufferSize());
                    MessagePacker packer = config.newPacker(output);
                    try {
                        g.i.b.b.c(packer, "it");
                        // format version
                        packer.writePayload(new byte[]{(byte) 4});
                        // The copy below picks a form by size. An empty source gives an empty map,
                        // one entry gives a singleton map, and more entries give a LinkedHashMap
                        // that keeps the source's iteration order.
                        Map<String, AppDisplayState> entries = AppRegistry.metaByPackage;
                        g.i.b.b.c(entries, "$this$toMap");
                        int size = entries.size();
                        Map<String, AppDisplayState> map;
                        // Copies the entries before iterating so the written count matches the
                        // entries written even if metaByPackage changes meanwhile.
                        if (size != 0) {
                            if (size != 1) {
                                g.i.b.b.c(entries, "$this$toMutableMap");
                                map = new LinkedHashMap<>(entries);
                            } else {
                                g.i.b.b.c(entries, "$this$toSingletonMap");
                                Map.Entry<String, AppDisplayState> entry = entries.entrySet().iterator().next();
                                map = Collections.singletonMap(entry.getKey(), entry.getValue());
                                g.i.b.b.b(map, "with(entries.iterator().\u2026ingletonMap(key, value) }");
                            }
                        } else {
                            map = (Map) kotlin.collections.MapsKt.emptyMap();
                        }
                        // Map header holds the entry count; each entry is a string key then four
                        // values: position, hidden, pinned, order.
                        packer.packMapHeader(map.size());
                        for (Map.Entry<String, AppDisplayState> entry : map.entrySet()) {
                            String key = entry.getKey();
                            AppDisplayState value = entry.getValue();
                            packer.packString(key);
                            g.i.b.b.c(packer, "p");
                            g.i.b.b.c(value, "o");
                            // packInt picks the shortest integer form for the value itself.
                            packer.packInt(value.position);
                            // MessagePack true (0xc3) / false (0xc2)
                            packer.writePayload(new byte[]{value.hidden ? (byte) -61 : (byte) -62});
                            packer.writePayload(new byte[]{value.pinned ? (byte) -61 : (byte) -62});
                            // smallest MessagePack encoding of the value as a short
                            short s = (short) value.order;
                            if (s < -32) {
                                if (s < -128) {
                                    packer.writePayload(new byte[]{(byte) -47, (byte) (s >> 8), (byte) s});
                                    continue;
                                }
                                packer.writePayload(new byte[]{(byte) -48, (byte) s});
                                continue;
                            }
                            if (s < 128) {
                                packer.writePayload(new byte[]{(byte) s});
                                continue;
                            }
                            if (s < 256) {
                                packer.writePayload(new byte[]{(byte) -52, (byte) s});
                                continue;
                            }
                            packer.writePayload(new byte[]{(byte) -51, (byte) (s >> 8), (byte) s});
                        }
                    } catch (Throwable t) {
                        // The packer must be closed before the gzip stream, since it buffers
                        // output that has to reach the gzip stream before its trailer is written.
                        // On failure the original throwable is rethrown after the close.
                        kotlin.io.CloseableKt.closeFinally(packer, t);
                        throw t;
                    }
                    kotlin.io.CloseableKt.closeFinally(packer, null);
                } catch (Throwable t) {
                    kotlin.io.CloseableKt.closeFinally(gzipStream, t);
                    throw t;
                }
                kotlin.io.CloseableKt.closeFinally(gzipStream, null);
            } catch (Throwable t) {
                kotlin.io.CloseableKt.closeFinally(stream, t);
                throw t;
            }
            kotlin.io.CloseableKt.closeFinally(stream, null);
        } catch (Exception e) {
            // Errors are logged under the "Storage" tag, and the write is not retried.
            Log.e("Storage", e.getMessage(), e);
        }
    }
}
