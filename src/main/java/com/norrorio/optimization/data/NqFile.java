/*
 * Holds one scanned junk item: its type, path, name, size and DocumentFile, and where known its
 * package and app label. It also carries a mutable checked flag that starts true. Items sort
 * largest first, and sizes are turned into text by repeated division by 1024.
 */
package com.norrorio.optimization.data;

import androidx.documentfile.provider.DocumentFile;

import java.util.Locale;

/**
 * One junk item the scan found: an APK file, a download, a large file or an app's cache folder.
 * It is checked for cleaning unless the user unchecks it.
 */
public class NqFile implements Comparable<NqFile> {
    public enum FileType { APKFILE, DOWNLOADFILE, LARGEFILE, CACHEFILE }

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private final FileType fileType;
    private final String path;
    private final String name;
    private final long size;
    private final DocumentFile documentFile;
    private final String packageName;
    private final String appName;
    private final boolean unused;
    /**
     * Starts true, so every new item is selected for cleaning until setChecked(false) is called.
     */
    private boolean checked = true;

    /**
     * @param packageName the APK's package, or the app whose cache this is
     * @param appName     the app's label, for a cache folder
     * @param unused      for an APK: its package is not installed
     */
    public NqFile(FileType fileType, String path, String name, long size, DocumentFile documentFile,
            String packageName, String appName, boolean unused) {
        this.fileType = fileType;
        this.path = path;
        this.name = name;
        this.size = size;
        this.documentFile = documentFile;
        this.packageName = packageName;
        this.appName = appName;
        this.unused = unused;
    }

    public FileType getFileType() {
        return fileType;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public DocumentFile getDocumentFile() {
        return documentFile;
    }

    public String getSummary() {
        return path;
    }

    public String getDisplaySize() {
        return formatFileSize(size);
    }

    /** An APK is known by its package, so the APK white list outlives the file; the rest by path. */
    public String getKey() {
        // An APK with a null packageName falls back to its path; every other type always uses the
        // path.
        return fileType == FileType.APKFILE && packageName != null ? packageName : path;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getApkPackageName() {
        return packageName;
    }

    public boolean isUnused() {
        return unused;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isIgnorable() {
        // Always the exact opposite of isChecked.
        return !checked;
    }

    /** Only APK keys go to the APK white list. */
    public boolean isProtected() {
        return fileType != FileType.APKFILE;
    }

    /** The largest comes first. */
    @Override
    public int compareTo(NqFile other) {
        // The arguments are swapped to get descending order. Long.compare avoids the overflow that
        // subtracting two sizes could cause.
        return Long.compare(other.size, size);
    }

    /** A size in bytes as its number with two decimals and its unit, e.g. {"12.34", "MB"}. */
    public static String[] formatSizeParts(double bytes) {
        int unit = 0;
        // The loop stops at TB, so larger sizes stay in TB with a number above 1024. For example,
        // 1536 bytes is divided once to 1.5 and gives {"1.50", "KB"}, while 1023 bytes stays
        // {"1023.00", "B"}.
        while (bytes >= 1024 && unit < UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        // Locale.US fixes the decimal separator as '.', whatever the device locale is.
        return new String[]{String.format(Locale.US, "%.2f", bytes), UNITS[unit]};
    }

    public static String formatFileSize(long bytes) {
        String[] parts = formatSizeParts(bytes);
        // For example, 5242880 bytes is divided twice to 5 and becomes "5.00 MB".
        return parts[0] + " " + parts[1];
    }
}
