package app.launcher;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.msgpack.core.buffer.OutputStreamBufferOutput;

import studio.daldefen.stblauncher.App;

public final class MetaWriter implements Runnable {

    public static final MetaWriter INSTANCE = new MetaWriter();

    @Override
    public final void run() {
        File filesDir = App.getApp().getFilesDir();
        g.i.b.b.b(filesDir, "App.app.filesDir");
        g.i.b.b.c(filesDir, "dir");
        g.i.b.b.c("meta", "name");
        try {
            // Opening the stream truncates the existing "meta" file, so a failure mid-write leaves
            // a partial or empty file.
            FileOutputStream stream = new FileOutputStream(new File(filesDir, "meta"));
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(stream);
                try {
                    i.a.a.f_2.a_2 config = i.a.a.f_2.b;
                    OutputStreamBufferOutput output = new OutputStreamBufferOutput(gzipStream, config.d);
                    i.a.a.h_2 packer = new i.a.a.h_2(output, config);
                    try {
                        g.i.b.b.c(packer, "it");
                        // format version
                        packer.i((byte) 4);
                        Map<String, AppMeta> entries = MetaStore.entries;
                        g.i.b.b.c(entries, "$this$toMap");
                        int size = entries.size();
                        Map<String, AppMeta> map;
                        // Copies the entries before iterating so the written count matches the
                        // entries written even if MetaStore changes meanwhile.
                        if (size != 0) {
                            if (size != 1) {
                                g.i.b.b.c(entries, "$this$toMutableMap");
                                map = new LinkedHashMap<>(entries);
                            } else {
                                g.i.b.b.c(entries, "$this$toSingletonMap");
                                Map.Entry<String, AppMeta> entry = entries.entrySet().iterator().next();
                                map = Collections.singletonMap(entry.getKey(), entry.getValue());
                                g.i.b.b.b(map, "with(entries.iterator().\u2026ingletonMap(key, value) }");
                            }
                        } else {
                            map = (Map) g.g.d_2.b_3;
                        }
                        // Map header holds the entry count; each entry is a string key then four
                        // values: position, hidden, pinned, usageCount.
                        packer.d(map.size());
                        for (Map.Entry<String, AppMeta> entry : map.entrySet()) {
                            String key = entry.getKey();
                            AppMeta value = entry.getValue();
                            packer.g(key);
                            g.i.b.b.c(packer, "p");
                            g.i.b.b.c(value, "o");
                            packer.e(value.position);
                            // MessagePack true (0xc3) / false (0xc2)
                            packer.i(value.hidden ? (byte) -61 : (byte) -62);
                            packer.i(value.pinned ? (byte) -61 : (byte) -62);
                            // smallest MessagePack encoding of the value as a short
                            short s = (short) value.usageCount;
                            // Values from -32 to 127 fit a single fixint byte; -128 to -33 use
                            // int8 (0xd0), below that int16 (0xd1).
                            if (s < -32) {
                                if (s < -128) {
                                    packer.l((byte) -47, s);
                                    continue;
                                }
                                packer.j((byte) -48, (byte) s);
                                continue;
                            }
                            if (s < 128) {
                                packer.i((byte) s);
                                continue;
                            }
                            // 128 to 255 use uint8 (0xcc); 256 to 32767 use uint16 (0xcd).
                            if (s < 256) {
                                packer.j((byte) -52, (byte) s);
                                continue;
                            }
                            packer.l((byte) -51, s);
                        }
                    } catch (Throwable t) {
                        // Each layer is closed innermost first, packer then gzip then file, so the
                        // gzip trailer is flushed before the file closes.
                        f.b.b.a.a.w.a_2.p(packer, t);
                        throw t;
                    }
                    f.b.b.a.a.w.a_2.p(packer, null);
                } catch (Throwable t) {
                    f.b.b.a.a.w.a_2.p(gzipStream, t);
                    throw t;
                }
                f.b.b.a.a.w.a_2.p(gzipStream, null);
            } catch (Throwable t) {
                f.b.b.a.a.w.a_2.p(stream, t);
                throw t;
            }
            f.b.b.a.a.w.a_2.p(stream, null);
        } catch (Exception e) {
            // Write errors are only logged; run() never throws, so callers cannot tell a save
            // failed.
            Log.e("Storage", e.getMessage(), e);
        }
    }
}
