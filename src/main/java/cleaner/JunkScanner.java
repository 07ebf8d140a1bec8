/*
 * Both scans run at the same time on the shared thread pool and reach the caller only through
 * listenerOf, which returns the listener only while their run number is the latest. So a new start
 * or a stop silences every older stream, while pause only ends the loops so each stream still
 * delivers its partial list. setRootFile must be called before start or calculateSize. The tree it
 * sets stays in use for later runs, since only setRootFile writes it.
 */
package cleaner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.documentfile.provider.DocumentFile;

import com.norrorio.optimization.data.NqFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import app.usage.ThreadPool;

/**
 * Finds junk under the storage root, a File path or the granted document tree. One stream walks
 * the files for APKs, downloads and large files; the other sizes each installed app's cache folder
 * (Android/data/&lt;package&gt;/cache). Each stream reports its list when it ends, also after
 * pause(); a stream that fails reports null.
 */
public class JunkScanner {
    /** Files from this size on are large files. */
    public static final long LARGE_FILE_SIZE = 10L * 1024 * 1024;
    private static JunkScanner instance;
    private DocumentFile rootFile;
    /**
     * The calling thread writes this and the pool threads read it, hence volatile; stop sets it to
     * null.
     */
    private volatile ScanListener listener;
    /**
     * Shared by both streams of the current run; start clears it again.
     */
    private volatile boolean paused;
    /** Counts the starts, so the streams of an earlier start stop and stay silent. */
    private volatile int run;

    public interface ScanListener {
        void onFileSizeChange(double size);

        void onScanProgress(String path, int files);

        void onCacheSizeChange(double size);

        void onFileScanFinished(ArrayList<NqFile> files);

        /** @param files null when the scan failed */
        void onCacheScanFinished(ArrayList<NqFile> files);
    }

    /**
     * Synchronized so that two first calls on different threads cannot create two scanners.
     */
    public static synchronized JunkScanner getInstance() {
        if (instance == null) {
            instance = new JunkScanner();
        }
        return instance;
    }

    /** Scans this document tree instead of the path given to start. */
    public void setRootFile(DocumentFile rootFile) {
        this.rootFile = rootFile;
    }

    /**
     * Bumps the run counter before it sets the listener and clears paused, then submits the file
     * stream and the cache stream, which may finish in either order. Example: a second start while
     * run 1 is still walking makes run 2. Run 1's loops then get null from listenerOf and return
     * without a report.
     */
    public void start(Context context, String path, ScanListener listener, DialogHelper dialogHelper) {
        final PackageManager pm = context.getPackageManager();
        // A File root is used only when no tree was set. For a tree, rootPath is empty, so
        // reported paths begin with "/", e.g. "/Download/a.apk".
        final DocumentFile root = rootFile != null ? rootFile : DocumentFile.fromFile(new File(path));
        // Tree paths are shown relative to the granted folder.
        final String rootPath = rootFile != null ? "" : path;
        // Captured before the tasks are queued, so each stream keeps the number of the start that
        // made it.
        final int thisRun = ++run;
        this.listener = listener;
        paused = false;
        ThreadPool.getInstance().execute(new FileScan(root, rootPath, context, thisRun));
        ThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                ArrayList<NqFile> found;
                // Any RuntimeException in the cache pass turns the report into null rather than a
                // partial list.
                try {
                    found = scanCaches(root, rootPath, pm, thisRun);
                } catch (RuntimeException e) {
                    found = null;
                }
                // The final report also goes through listenerOf, so a stream of a superseded or
                // stopped run ends without calling anyone.
                ScanListener l = listenerOf(thisRun);
                if (l != null) {
                    l.onCacheScanFinished(found);
                }
            }
        });
    }

    /** Ends both streams early; each still reports what it found. */
    public void pause() {
        // The loops check this before each entry. The recursive sizeOf of one app's cache is not
        // interrupted, so the cache stream stops only between app folders.
        paused = true;
    }

    /** Ends both streams with no further reports. */
    public void stop() {
        // With the listener cleared, listenerOf returns null for every run, so neither the loops
        // nor the final reports reach the old listener.
        paused = true;
        listener = null;
    }

    /** The number of files under the root, to measure the scan's progress by. */
    public long calculateSize(String path) {
        // Counts files, not folders, and picks the root the same way start does. It runs on the
        // caller's thread and includes the root's Android folder, which the file stream skips.
        // Example: 100 files, 30 of them under Android, give 100 here, while the file stream
        // counts at most 70.
        return countFiles(rootFile != null ? rootFile : DocumentFile.fromFile(new File(path)));
    }

    /**
     * Recursive: each subfolder adds its own count and every other entry adds 1, so an empty
     * folder gives 0.
     */
    private long countFiles(DocumentFile dir) {
        long count = 0;
        for (DocumentFile f : dir.listFiles()) {
            count += f.isDirectory() ? countFiles(f) : 1;
        }
        return count;
    }

    private ScanListener listenerOf(int thisRun) {
        // Non-null only for the latest start, and only until stop.
        return thisRun == run ? listener : null;
    }

    /** The stream of APK files, downloads and large files. */
    private final class FileScan implements Runnable {
        private final DocumentFile root;
        private final String rootPath;
        private final Context context;
        private final PackageManager pm;
        private final int thisRun;
        /**
         * Set to null when the walk throws, and the final report passes that null on.
         */
        private ArrayList<NqFile> found = new ArrayList<NqFile>();
        /**
         * Counts every file visited, junk or not, and is sent with each onScanProgress.
         */
        private int files;
        /**
         * Running total of junk bytes, sent on each onFileSizeChange.
         */
        private double size;

        FileScan(DocumentFile root, String rootPath, Context context, int thisRun) {
            this.root = root;
            this.rootPath = rootPath;
            this.context = context;
            this.pm = context.getPackageManager();
            this.thisRun = thisRun;
        }

        public void run() {
            try {
                // inDownload starts false; only a Download folder directly under the root switches
                // it on.
                walk(root, rootPath, false);
            } catch (RuntimeException e) {
                found = null;
            }
            ScanListener l = listenerOf(thisRun);
            if (l != null) {
                l.onFileScanFinished(found);
            }
        }

        /**
         * Walks depth first in listFiles order and looks the listener up again for each entry. A
         * return from a nested call ends only that folder; the parent's loop then checks again and
         * returns as well.
         */
        private void walk(DocumentFile dir, String dirPath, boolean inDownload) {
            for (DocumentFile f : dir.listFiles()) {
                ScanListener l = listenerOf(thisRun);
                if (l == null || paused) {
                    return;
                }
                String name = f.getName();
                String path = dirPath + "/" + name;
                if (f.isDirectory()) {
                    // App folders belong to the cache stream.
                    if (dir != root || !"Android".equals(name)) {
                        // inDownload is passed down, so files at any depth under the root's
                        // Download count as downloads. A folder named Download deeper down does
                        // not switch it on, and only the root's own Android folder is skipped.
                        walk(f, path, inDownload || (dir == root && "Download".equals(name)));
                    }
                    continue;
                }
                // The length serves both as the junk size and for the large-file test.
                long length = f.length();
                NqFile junk = null;
                // The tests run in order, so an APK inside Download or over LARGE_FILE_SIZE is
                // still an APK, and a large file in Download counts as a download. The last NqFile
                // argument is true when no installed app has the APK's package, which includes an
                // APK whose package could not be read.
                if (name.toLowerCase(Locale.US).endsWith(".apk")) {
                    String packageName = apkPackageOf(f, path);
                    junk = new NqFile(NqFile.FileType.APKFILE, path, name, length, f, packageName, null,
                            applicationOf(pm, packageName) == null);
                } else if (inDownload) {
                    junk = new NqFile(NqFile.FileType.DOWNLOADFILE, path, name, length, f, null, null, false);
                } else if (length >= LARGE_FILE_SIZE) {
                    junk = new NqFile(NqFile.FileType.LARGEFILE, path, name, length, f, null, null, false);
                }
                // Counted before the report, so the progress number includes this file.
                files++;
                if (junk != null) {
                    found.add(junk);
                    size += length;
                    // Sends the running total, e.g. 3 MiB and then 15 MiB after a 12 MiB file.
                    l.onFileSizeChange(size);
                }
                l.onScanProgress(path, files);
            }
        }

        /**
         * The APK's package, null when it can't be read: from its path, or from a copy in the cache
         * folder when it is a document of the granted tree, whose path is no file.
         */
        private String apkPackageOf(DocumentFile apk, String path) {
            File copy = null;
            try {
                // getPackageArchiveInfo needs a file path, so a non-file URI is first copied into
                // a temp file in the app's cache folder. The finally block deletes that copy
                // whether parsing worked or not.
                if (!"file".equals(apk.getUri().getScheme())) {
                    copy = File.createTempFile("scan", ".apk", context.getCacheDir());
                    try (InputStream input = context.getContentResolver().openInputStream(apk.getUri());
                         OutputStream output = new FileOutputStream(copy)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                        for (int read; (read = input.read(buffer)) > 0; ) {
                            output.write(buffer, 0, read);
                        }
                    }
                    path = copy.getPath();
                }
                // getPackageArchiveInfo returns null for a file it cannot parse, which gives a
                // null package here.
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                return info == null ? null : info.packageName;
            } catch (IOException e) {
                return null;
            } finally {
                if (copy != null) {
                    copy.delete();
                }
            }
        }
    }

    /**
     * Finds root/Android/data by name and returns an empty list, not null, when either folder is
     * missing. Each child folder's name is taken as a package name. Packages that are not
     * installed, and apps with no cache folder or a cache of 0 bytes, are left out. Example:
     * caches of 2 MiB and 5 MiB report totals of 2 MiB and then 7 MiB.
     */
    private ArrayList<NqFile> scanCaches(DocumentFile root, String rootPath, PackageManager pm, int thisRun) {
        ArrayList<NqFile> found = new ArrayList<NqFile>();
        DocumentFile android = root.findFile("Android");
        DocumentFile data = android == null ? null : android.findFile("data");
        if (data == null) {
            return found;
        }
        double total = 0;
        for (DocumentFile appDir : data.listFiles()) {
            ScanListener l = listenerOf(thisRun);
            if (l == null || paused) {
                // break, not return, so the partial list still reaches the report in start.
                break;
            }
            String packageName = appDir.getName();
            ApplicationInfo app = applicationOf(pm, packageName);
            DocumentFile cache = app == null ? null : appDir.findFile("cache");
            // The size > 0 test below also guarantees that app is non-null when loadLabel is
            // called.
            long size = cache == null ? 0 : sizeOf(cache);
            if (size > 0) {
                found.add(new NqFile(NqFile.FileType.CACHEFILE,
                        rootPath + "/Android/data/" + packageName + "/cache", "cache", size, cache,
                        packageName, String.valueOf(app.loadLabel(pm)), false));
                total += size;
                l.onCacheSizeChange(total);
            }
        }
        return found;
    }

    /**
     * Adds up all file lengths under the folder recursively; an empty folder gives 0.
     */
    private static long sizeOf(DocumentFile file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (DocumentFile f : file.listFiles()) {
            size += sizeOf(f);
        }
        return size;
    }

    /**
     * A null name and a package the PackageManager does not know both give null.
     */
    private static ApplicationInfo applicationOf(PackageManager pm, String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            return pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
