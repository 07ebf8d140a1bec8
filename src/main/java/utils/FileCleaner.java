/*
 * A single shared instance whose cleanDirectory removes every direct child of a DocumentFile
 * folder.
 */
package utils;

import androidx.documentfile.provider.DocumentFile;

/** Empties folders of the granted document tree. */
public final class FileCleaner {
    private static final FileCleaner INSTANCE = new FileCleaner();

    private FileCleaner() {
    }

    public static FileCleaner getInstance() {
        return INSTANCE;
    }

    /** Deletes what the folder holds and keeps the folder. */
    public void cleanDirectory(DocumentFile directory) {
        for (DocumentFile child : directory.listFiles()) {
            // The result of delete is not checked, so a child that cannot be removed stays and the
            // loop continues.
            child.delete();
        }
    }
}
