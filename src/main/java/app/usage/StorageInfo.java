/*
 * Immutable value holding one path string, set once at construction.
 */
package app.usage;

/** A storage volume by the path it is mounted at. */
public class StorageInfo {
    private final String path;

    public StorageInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
