/*
 * Downloads a fixed list of title-update ids into the game folder, and keeps a tab-separated
 * record that maps each id to its saved file name so that later runs skip ids whose file still
 * exists and is non-empty. installMissing reads the record, downloads each missing id in turn,
 * rewrites the record after every success, and reports progress after every id. download streams
 * the body to a temporary file and renames it to the name that fileName takes from the
 * Content-Disposition header. writeRecord saves the record through the same temp-and-rename step.
 */
package com.fenmetix.burnout;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Installs the title updates next to the game image. They are fetched from
 * XboxUnity by their title-update ids and saved in the folder under the name
 * the server gives them.
 */
final class TitleUpdates {

    interface Progress {
        void onProgress(int done);
    }

    /**
     * The id is appended directly to this base, which a system property can override.
     */
    private static final String URL = System.getProperty("fenmetix.xboxunity",
            "https://xboxunity.net/Resources/Lib/TitleUpdate.php?tuid=");
    // Installed in this order.
    private static final String[] IDS = {"23567", "20954"};

    /**
     * Captures the header text after filename= up to a semicolon or line break; quotes are
     * stripped later.
     */
    private static final Pattern FILENAME =
            Pattern.compile("filename=([^;\\r\\n]+)");

    private TitleUpdates() {}

    /** Downloads the title updates not recorded as installed yet. */
    static String installMissing(File gameDir, Progress progress) {
        File record = new File(gameDir, ".fenmetix-title-updates");
        Map<String, String> installed = readRecord(record);
        String error = null;
        for (int i = 0; i < IDS.length; i++) {
            String id = IDS[i];
            // For an unrecorded id the empty name makes present the folder itself, but containsKey
            // already selects a download in that case.
            String file = installed.getOrDefault(id, "");
            File present = new File(gameDir, file);
            // Downloads when the id is unrecorded, or its recorded file was removed or left empty.
            if (!installed.containsKey(id) || !present.isFile()
                    || present.length() == 0) {
                try {
                    file = download(gameDir, id);
                    installed.put(id, file);
                    // Rewriting after each success keeps earlier installs recorded even if a later
                    // id fails.
                    writeRecord(record, installed);
                    Log.i("Fenmetix", "title update " + id + " -> " + file);
                } catch (Exception e) {
                    Log.e("Fenmetix", "title update " + id + " failed", e);
                    // Only the first failure is returned; later ones are just logged, and the loop
                    // goes on.
                    if (error == null) {
                        error = id + ": " + e.getMessage();
                    }
                }
            } else {
                Log.i("Fenmetix", "title update " + id + " already installed: "
                        + present.getName());
            }
            if (progress != null) {
                // Counts handled ids, failed or skipped ones included, so with two ids the
                // callback sees 1 and then 2.
                progress.onProgress(i + 1);
            }
        }
        return error; // null when everything is in place
    }

    private static String download(File gameDir, String id) throws Exception {
        HttpURLConnection http =
                (HttpURLConnection) new URL(URL + id).openConnection();
        http.setConnectTimeout(20000);
        http.setReadTimeout(60000);
        http.setInstanceFollowRedirects(true);
        http.setRequestProperty("User-Agent", "Fenmetix-Android");
        // The per-id temp file keeps a partly downloaded body from ever appearing under the final
        // name.
        File tmp = new File(gameDir, ".fenmetix-tu-" + id + ".part");
        try {
            int code = http.getResponseCode();
            if (code != 200) {
                throw new Exception("HTTP " + code);
            }
            String name = fileName(
                    http.getHeaderField("Content-Disposition"), id);
            File target = new File(gameDir, name);
            try (InputStream in = http.getInputStream();
                 FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[65536];
                for (int n; (n = in.read(buf)) >= 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (tmp.length() == 0) {
                throw new Exception("empty download");
            }
            // The old file is removed first because File.renameTo onto an existing file is
            // platform-dependent.
            if (target.exists() && !target.delete()) {
                throw new Exception("could not replace " + name);
            }
            if (!tmp.renameTo(target)) {
                throw new Exception("could not save " + name);
            }
            return name;
        } finally {
            // After a successful rename the temp file no longer exists, so this only cleans up
            // after a failure.
            tmp.delete();
            http.disconnect();
        }
    }

    private static String fileName(String contentDisposition, String id) {
        if (contentDisposition != null) {
            Matcher m = FILENAME.matcher(contentDisposition);
            if (m.find()) {
                // Example: the header value attachment; filename="a/TU_X.bin" gives a/TU_X.bin
                // once the quotes are stripped, and getName then keeps TU_X.bin, so the file stays
                // inside gameDir.
                String name = m.group(1).trim().replace("\"", "");
                name = new File(name).getName().replace('\\', '_');
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        // Used when the header is absent or unmatched or the name ends up empty, e.g. id 20954
        // gives tu_20954.bin.
        return "tu_" + id + ".bin";
    }

    /** id\tfilename per line; unknown/invalid lines are ignored. */
    private static Map<String, String> readRecord(File record) {
        Map<String, String> map = new LinkedHashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                new FileInputStream(record),
                StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                int tab = line.indexOf('\t');
                // A tab at index 0 or no tab skips the line, and a repeated id keeps its last
                // value.
                if (tab > 0) {
                    map.put(line.substring(0, tab),
                            line.substring(tab + 1).trim());
                }
            }
        } catch (Exception ignored) {
            // missing or unreadable record means nothing is installed yet
        }
        return map;
    }

    private static void writeRecord(File record,
            Map<String, String> map) throws Exception {
        // Written beside the record and renamed over it, so the old record is only replaced once
        // the new one is fully written.
        File tmp = new File(record.getParentFile(), record.getName() + ".part");
        try (Writer w = new OutputStreamWriter(
                new FileOutputStream(tmp),
                StandardCharsets.UTF_8)) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                w.write(e.getKey() + "\t" + e.getValue() + "\n");
            }
        }
        if (record.exists() && !record.delete()) {
            throw new Exception("could not update the title-update record");
        }
        if (!tmp.renameTo(record)) {
            throw new Exception("could not save the title-update record");
        }
    }
}
