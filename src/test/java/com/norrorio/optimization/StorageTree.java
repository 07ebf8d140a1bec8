/*
 * Serves a real folder through a ContentProvider registered under AUTHORITY, so app code that uses
 * DocumentsContract reaches real files. create must be called first: it sets the static base that
 * every helper and every provider method resolves document ids against, and it registers the
 * provider. Ids are paths relative to base, so "root/a/b.txt" maps to base/root/a/b.txt. The
 * helpers write plain files and APKs, answer the folder picker with TREE, check the persisted
 * grant, and run the main looper while background work finishes.
 */
package com.norrorio.optimization;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A folder the test lays out, served as the document tree that the system's folder picker grants
 * (the documents protocol: queries for a document and its children, calls to create, rename and
 * delete). Document ids are paths below the test's folder, "root" being the granted one.
 */
public class StorageTree extends ContentProvider {
    public static final String AUTHORITY = "test.storage";
    /**
     * The tree URI is built on the id "root", so every document id inside the tree starts with
     * "root".
     */
    public static final Uri TREE = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
    /**
     * Static, because Robolectric creates the provider itself and the provider can only reach the
     * folder through this field; each create replaces it.
     */
    private static File base;

    /** A new empty tree with its provider; returns the granted folder. */
    public static File create() {
        // nanoTime gives each call a new folder, so files from an earlier tree never appear in a
        // later one.
        base = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tree" + System.nanoTime());
        File root = new File(base, "root");
        root.mkdirs();
        // Registered after base is set, because the provider's queries resolve against base.
        Robolectric.setupContentProvider(StorageTree.class, AUTHORITY);
        return root;
    }

    public static File write(String path, long size) {
        // The path is relative to the granted folder; missing parent folders are created.
        File file = new File(base, "root/" + path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the exact size without writing content: write("a/b.bin", 4096)
            // yields base/root/a/b.bin of 4096 bytes, and an existing file is cut or extended to
            // that size.
            out.setLength(size);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /** A real APK of the package, made by the aapt that the build uses, at the path below the granted folder. */
    public static File writeApk(String path, String packageName) {
        File file = new File(base, "root/" + path);
        file.getParentFile().mkdirs();
        // The manifest is written outside root, so it never shows up as a document in the tree.
        File manifest = new File(base, packageName + "/AndroidManifest.xml");
        manifest.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(manifest)) {
            out.write(("<manifest package=\"" + packageName + "\"/>").getBytes());
            // Needs aapt on the PATH; inheritIO sends its output to the test's console.
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-F", file.getPath())
                    .inheritIO().start();
            // A non-zero exit from aapt fails the test instead of leaving a broken APK behind.
            assertTrue(aapt.waitFor() == 0);
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
        // Registers file-backed streams for the APK's document URI, so the app can read it through
        // the content resolver.
        serveStreams(DocumentsContract.buildDocumentUriUsingTree(TREE, "root/" + path));
        return file;
    }

    /** Answers the folder picker that the activity opened with the tree. */
    public static void pickTree(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // Skips any other activities started for result until it reaches the folder picker.
        while (!Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.getAction())) {
            picker = shadow.getNextStartedActivityForResult().intent;
        }
        // Hands back TREE as the result data, which is how a folder picker reports the chosen
        // tree.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(TREE));
    }

    /** Whether the app kept its read and write grant of the tree for later launches. */
    public static boolean isGrantKept() {
        for (UriPermission grant : RuntimeEnvironment.getApplication().getContentResolver().getPersistedUriPermissions()) {
            // Only a grant on TREE that covers both reading and writing counts.
            if (grant.getUri().equals(TREE) && grant.isReadPermission() && grant.isWritePermission()) {
                return true;
            }
        }
        return false;
    }

    /** Robolectric's streams of a document close through a path Java 17 refuses: go to the file. */
    public static void serveStreams(Uri document) {
        // The document id is a path relative to base, so the stream opens the same file that the
        // queries describe.
        File file = new File(base, DocumentsContract.getDocumentId(document));
        // Each open returns a new stream; the output stream truncates the file, because
        // FileOutputStream does not append by default.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(document, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(document, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Runs the main looper until the condition holds: work ends on other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        // A limit in real time: if the condition is still false after ten seconds, the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs main-thread callbacks posted by the work; the short sleep gives other
            // threads time to make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static File fileOf(String id) {
        return new File(base, id);
    }

    private static void addRow(MatrixCursor cursor, String id) {
        File file = fileOf(id);
        // Size comes from the file's length, and the MIME type is the directory type for folders
        // and text/plain for every file.
        cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_FLAGS, 0xFF)
                .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "text/plain");
    }

    /**
     * Deletes depth first, so each folder is empty before it is deleted; the result is only that
     * of deleting the top file.
     */
    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String id = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        // A children URI ends in "children"; each child's id is the parent id plus "/" plus its
        // name, for example "root" and a.txt give "root/a.txt".
        if ("children".equals(uri.getLastPathSegment())) {
            for (String name : fileOf(id).list()) {
                addRow(cursor, id + "/" + name);
            }
        } else if (fileOf(id).exists()) {
            addRow(cursor, id);
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle in) {
        // The target document arrives in the bundle under "uri"; for a create it is the parent
        // folder.
        Uri uri = in.getParcelable("uri");
        String id = DocumentsContract.getDocumentId(uri);
        String name = in.getString(Document.COLUMN_DISPLAY_NAME);
        Bundle out = new Bundle();
        if (method.equals("android:createDocument")) {
            File file = new File(fileOf(id), name);
            try {
                // Makes a folder when the MIME type is the directory type and an empty file
                // otherwise; the new URI is returned only if creation succeeded, so an existing
                // name leaves the bundle empty.
                if (Document.MIME_TYPE_DIR.equals(in.getString(Document.COLUMN_MIME_TYPE)) ? file.mkdir() : file.createNewFile()) {
                    out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id + "/" + name));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else if (method.equals("android:renameDocument")) {
            // Keeps the parent part of the id and swaps the last segment: "root/a/old.txt" with
            // the name "new.txt" becomes "root/a/new.txt".
            String renamed = id.substring(0, id.lastIndexOf('/') + 1) + name;
            if (fileOf(id).renameTo(fileOf(renamed))) {
                out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, renamed));
            }
        } else if (method.equals("android:deleteDocument") && !deleteAll(fileOf(id))) {
            throw new IllegalStateException("Cannot delete " + id);
        }
        // Any method not handled above gets an empty bundle.
        return out;
    }

    /**
     * Only query and call carry the documents protocol here; the remaining provider methods return
     * nothing.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
