/*
 * Puts one interface over two kinds of storage entry: a plain java.io.File path, or a DocumentFile
 * from a storage-access tree. Exactly one of document and file is set, and every method branches
 * on document != null to pick the backend. copyTo rebuilds a source folder recursively through
 * whichever backend the destination uses, so a copy can go from one kind to the other. Equality
 * and hashing go by getPath.
 */
package filebrowser;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.norrorio.optimization.MobileGuardApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/** A file or folder of the file manager: a path on the storage, or a document of the granted tree. */
public class FileEntry {
    /**
     * getUriForFile needs a FileProvider declared under this exact authority.
     */
    public static final String AUTHORITY = "com.norrorio.optimization.fileprovider";
    /** Set for an entry of the granted tree, else null. */
    public final DocumentFile document;
    private final File file;

    public FileEntry(String path) {
        this.document = null;
        this.file = new File(path);
    }

    public FileEntry(DocumentFile document) {
        this.document = document;
        this.file = null;
    }

    public String getPath() {
        // For a document this is the path part of its content URI, not a location on disk.
        return document != null ? document.getUri().getPath() : file.getPath();
    }

    public String getName() {
        return document != null ? document.getName() : file.getName();
    }

    /** Where the entry is: its path, or its document id in the tree (e.g. "primary:Download"). */
    public String getDisplayName() {
        return document != null ? DocumentsContract.getDocumentId(document.getUri()) : file.getPath();
    }

    public boolean exists() {
        return document != null ? document.exists() : file.exists();
    }

    public boolean isDirectory() {
        return document != null ? document.isDirectory() : file.isDirectory();
    }

    /** Null at the top of the tree or of the file system. */
    public FileEntry getParent() {
        if (document != null) {
            DocumentFile parent = document.getParentFile();
            return parent == null ? null : new FileEntry(parent);
        }
        String parent = file.getParent();
        return parent == null ? null : new FileEntry(parent);
    }

    public ArrayList<FileEntry> listChildren() {
        ArrayList<FileEntry> children = new ArrayList<FileEntry>();
        if (document != null) {
            for (DocumentFile child : document.listFiles()) {
                children.add(new FileEntry(child));
            }
        } else if (file.listFiles() != null) {
            for (File child : file.listFiles()) {
                children.add(new FileEntry(child.getPath()));
            }
        }
        return children;
    }

    /** A content URI other apps can open: the document's, or one of the app's FileProvider. */
    public Uri getUri() {
        return document != null ? document.getUri()
                : FileProvider.getUriForFile(MobileGuardApplication.getInstance(), AUTHORITY, file);
    }

    public MimeType getMimeType() {
        String type;
        if (document != null) {
            type = document.getType();
        } else {
            String name = file.getName();
            // The extension is the text after the last dot, lower-cased in Locale.US, so the
            // lookup does not depend on the device language. For example, "Photo.JPG" looks up
            // "jpg". A name with no dot passes the whole name as the extension.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        }
        // An unknown type from either branch becomes the wildcard, so getValue never returns null.
        return new MimeType(type == null ? "*/*" : type);
    }

    /** The new folder, or null when it could not be made. */
    public FileEntry createSafChild(String name) {
        // Only for a tree entry: document must be non-null here.
        DocumentFile folder = document.createDirectory(name);
        return folder == null ? null : new FileEntry(folder);
    }

    /** The new folder, or null when it could not be made. */
    public FileEntry createLocalChild(String name) {
        File folder = new File(file, name);
        // mkdir makes only this one level, and fails if the folder already exists or its parent is
        // missing.
        return folder.mkdir() ? new FileEntry(folder.getPath()) : null;
    }

    /** Copies the file, or the folder with all it holds, into destDir. */
    public static void copyTo(FileEntry source, FileEntry destDir) throws IOException {
        String name = source.getName();
        if (source.isDirectory()) {
            // The child folder is made in the destination's backend. The recursion then copies
            // into that new entry, so a tree of any depth is rebuilt one level at a time.
            FileEntry copy = destDir.document != null ? destDir.createSafChild(name) : destDir.createLocalChild(name);
            if (copy == null) {
                throw new IOException("Cannot make " + name);
            }
            for (FileEntry child : source.listChildren()) {
                copyTo(child, copy);
            }
            return;
        }
        ContentResolver resolver = MobileGuardApplication.getInstance().getContentResolver();
        OutputStream out;
        if (destDir.document != null) {
            // Every copied file gets the generic binary MIME type, whatever the source's type.
            DocumentFile target = destDir.document.createFile("application/octet-stream", name);
            if (target == null) {
                throw new IOException("Cannot make " + name);
            }
            out = resolver.openOutputStream(target.getUri());
        } else {
            // A plain destination writes into a new file of the same name, or truncates an
            // existing one.
            out = new FileOutputStream(new File(destDir.file, name));
        }
        // Both streams are closed even when opening the input, reading or writing throws. If the
        // copy stops part-way, the bytes already written stay in place.
        try (OutputStream output = out;
             InputStream input = source.document != null ? resolver.openInputStream(source.document.getUri())
                     : new FileInputStream(source.file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, read);
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        // Two entries are equal when their getPath strings match, whichever constructor made them.
        return other instanceof FileEntry && getPath().equals(((FileEntry) other).getPath());
    }

    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    /** A MIME type, "*\/*" when unknown. */
    public static final class MimeType {
        private final String value;

        MimeType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
