/*
 * Lets the user pick a document tree with the system picker, then lists its MP3 and WMA documents
 * into a tab-separated index on a background thread. The index location, prefixed "saf:", or an
 * empty string is then passed to native code through nativeResult. The activity must forward its
 * results to onActivityResult after pick has launched the picker. Songs are later read either
 * through a raw descriptor from openFile or through cacheFile, which copies a document into a
 * private playback folder. The static map and queue track those copies, and resetPlaybackCache
 * clears both along with the folder.
 */
package com.fenmetix.burnout;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class MusicFolderPicker {
    /**
     * Request code checked by onActivityResult; a result with any other code returns false so
     * other handlers can take it.
     */
    static final int REQUEST = 7311;
    /**
     * Maps a document URI string to the file name of its copy under saf-playback; PLAYBACK_ORDER
     * holds the same URIs, oldest first, to choose what to evict.
     */
    private static final Map<String, String> PLAYBACK_CACHE =
        new HashMap<>();
    private static final ArrayDeque<String> PLAYBACK_ORDER =
        new ArrayDeque<>();
    /**
     * Source of copy names; resetPlaybackCache does not reset it, so names keep rising for the
     * life of the process.
     */
    private static int playbackSequence;

    private MusicFolderPicker() {}

    static void pick(BurnoutActivity activity) {
        // Posted to the UI thread so pick can be called from any thread.
        activity.runOnUiThread(() -> {
            try {
                activity.startActivityForResult(
                    new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    REQUEST
                );
            } catch (Exception e) {
                Log.e("Fenmetix", "music folder picker failed", e);
                // An empty string reports failure, the same value sent when the user cancels.
                nativeResult("");
            }
        });
    }

    static boolean onActivityResult(
        BurnoutActivity activity,
        int request,
        int result,
        Intent data
    ) {
        if (request != REQUEST) return false;
        // A cancel or a missing tree reports an empty result, but still returns true because the
        // request code was ours.
        if (result != Activity.RESULT_OK || data == null || data.getData() == null) {
            nativeResult("");
            return true;
        }
        Uri tree = data.getData();
        try {
            // Asks to keep read access to the tree after this result; if that fails the error is
            // ignored and indexing goes ahead.
            activity.getContentResolver().takePersistableUriPermission(
                tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            );
        } catch (Exception ignored) {
        }
        Toast.makeText(activity, "Listing music…", Toast.LENGTH_LONG).show();
        // Indexing queries every folder recursively, so it runs off the UI thread; nativeResult is
        // called from this thread, with "" if indexing threw.
        new Thread(() -> {
            String source = "";
            try {
                source = indexTree(activity, tree);
                Log.i("Fenmetix", "music folder indexed as " + source);
            } catch (Exception e) {
                Log.e("Fenmetix", "music folder indexing failed", e);
                String message = e.getMessage();
                activity.runOnUiThread(() -> Toast.makeText(
                    activity,
                    message == null || message.isEmpty()
                        ? "Could not read the selected folder"
                        : message,
                    Toast.LENGTH_LONG
                ).show());
            }
            nativeResult(source);
        }, "Fenmetix music index").start();
        return true;
    }

    public static int openFile(Context context, String uri) {
        try {
            ParcelFileDescriptor descriptor = context.getContentResolver()
                .openFileDescriptor(Uri.parse(uri), "r");
            // detachFd hands the raw descriptor to the caller, who then owns it and must close it;
            // -1 means the document could not be opened.
            return descriptor == null ? -1 : descriptor.detachFd();
        } catch (Exception e) {
            Log.e("Fenmetix", "could not open music document " + uri, e);
            return -1;
        }
    }

    /**
     * Clears both the URI map and the order queue and deletes every copied song on disk.
     */
    static void resetPlaybackCache(Context context) {
        PLAYBACK_CACHE.clear();
        PLAYBACK_ORDER.clear();
        deleteTree(new File(context.getFilesDir(), "saf-playback"));
    }

    /**
     * Synchronized because the map, queue and counter are shared statics; returns a file name
     * relative to saf-playback, or null on failure.
     */
    public static synchronized String cacheFile(Context context, String uri) {
        String old = PLAYBACK_CACHE.get(uri);
        // Reuses a copy only while its file still exists; otherwise the song is copied again under
        // a new name.
        if (old != null && new File(context.getFilesDir(),
                "saf-playback/" + old).isFile()) return old;
        // Extension is guessed from the URI text: ".wma" anywhere, in any case, gives ".wma", e.g.
        // ".../Song.WMA"; everything else gives ".mp3".
        String extension = uri.toLowerCase(Locale.ROOT).contains(".wma")
            ? ".wma" : ".mp3";
        String name = "song-" + (playbackSequence++) + extension;
        File directory = new File(context.getFilesDir(), "saf-playback");
        directory.mkdirs();
        File destination = new File(directory, name);
        // Data goes to a .part file that is renamed only after a complete copy, so the final name
        // never holds a partial song.
        File partial = new File(directory, name + ".part");
        try (InputStream input = context.getContentResolver()
                .openInputStream(Uri.parse(uri));
             FileOutputStream output = new FileOutputStream(partial)) {
            if (input == null) return null;
            byte[] buffer = new byte[65536];
            int read;
            while ((read = input.read(buffer)) >= 0) {
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Log.e("Fenmetix", "could not cache music document " + uri, e);
            partial.delete();
            return null;
        }
        if (!partial.renameTo(destination)) {
            partial.delete();
            return null;
        }
        // Keep at most six cached songs; drop the oldest one first.
        if (PLAYBACK_ORDER.size() == 6) {
            // Eviction runs before the new entry is added, so a seventh song removes the first URI
            // and its file, leaving six.
            String evicted = PLAYBACK_ORDER.removeFirst();
            String evictedName = PLAYBACK_CACHE.remove(evicted);
            if (evictedName != null) {
                new File(directory, evictedName).delete();
            }
        }
        PLAYBACK_CACHE.put(uri, name);
        PLAYBACK_ORDER.addLast(uri);
        return name;
    }

    private static String indexTree(BurnoutActivity activity, Uri tree)
        throws Exception {
        // Built in a .part file so a failed listing leaves any earlier index untouched.
        File index = new File(activity.getFilesDir(), "music-index.tsv");
        File partialIndex = new File(activity.getFilesDir(),
            "music-index.tsv.part");
        int count;
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(partialIndex), StandardCharsets.UTF_8)) {
            String root = DocumentsContract.getTreeDocumentId(tree);
            count = writeTree(activity.getContentResolver(), tree, root, "", writer);
        }
        // With no matches the error message reaches the caller's toast, and the old index stays in
        // place.
        if (count == 0) {
            partialIndex.delete();
            throw new Exception("No MP3 or WMA files found in the selected folder");
        }
        // The old index is deleted first because renameTo is not relied on to overwrite an
        // existing file.
        if (index.exists() && !index.delete()) {
            throw new Exception("Could not replace the music index");
        }
        if (!partialIndex.renameTo(index)) {
            throw new Exception("Could not save the music index");
        }
        // Once the index is saved, earlier imported-music folders are removed because songs are
        // now read in place.
        deleteTree(new File(Settings.root(activity), "imported-music"));
        deleteTree(new File(Settings.root(activity), "imported-music.next"));
        Log.i("Fenmetix", count + " music file(s) indexed without copying");
        return "saf:" + index.getAbsolutePath();
    }

    // Writes one "relative/path<TAB>document uri" line per MP3 or WMA file, recursing into folders.
    private static int writeTree(
        ContentResolver resolver, Uri tree, String parent, String prefix, Writer writer
    ) throws Exception {
        int count = 0;
        // Projection order fixes the getString indexes below: 0 is the id, 1 the name, 2 the MIME
        // type.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, parent);
        String[] projection = {
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_MIME_TYPE
        };
        try (Cursor cursor = resolver.query(children, projection, null, null, null)) {
            if (cursor == null) throw new Exception("Could not read the selected folder");
            while (cursor.moveToNext()) {
                String document = cursor.getString(0);
                String name = safeName(cursor.getString(1));
                String mime = cursor.getString(2);
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
                    // Folders recurse with their name added to the prefix; e.g. "a.mp3" inside
                    // "Rock" is written as "Rock/a.mp3".
                    count += writeTree(resolver, tree, document, prefix + name + "/", writer);
                    continue;
                }
                String lower = name.toLowerCase(Locale.ROOT);
                // The suffix check ignores case, so "Track.MP3" is kept and "cover.jpg" skipped.
                if (!lower.endsWith(".mp3") && !lower.endsWith(".wma")) continue;
                Uri uri = DocumentsContract.buildDocumentUriUsingTree(tree, document);
                writer.write(prefix + name + "\t" + uri + "\n");
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps names from breaking index paths or TSV columns: slashes become underscores, and tab,
     * CR and LF become spaces.
     */
    private static String safeName(String input) {
        if (input == null || input.isEmpty() || input.equals(".") || input.equals("..")) {
            return "unnamed";
        }
        return input.replace('/', '_').replace('\\', '_')
            .replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    /**
     * Children are deleted before their directory because File.delete cannot remove a directory
     * that is not empty; a missing path simply deletes nothing.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }

    /**
     * Receives "saf:" plus the index path on success, or "" on cancel or failure.
     */
    private static native void nativeResult(String source);
}
