/*
 * Backs a list of FileEntry rows and keeps it in step with renames and deletes on disk or in the
 * document tree. The storage change always comes first, and the list is touched only when it
 * succeeds. A delete may run on a worker thread, so its row removal is posted to the main thread.
 */
package filebrowser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorio.optimization.R;

import java.io.File;
import java.util.ArrayList;

/** The rows of the file manager: an icon for a folder or a file, and the name. */
public class FileListAdapter extends ArrayAdapter<FileEntry> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileListAdapter(Context context, ArrayList<FileEntry> entries) {
        super(context, R.layout.file_list_item, R.id.name, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row; the name text it sets is then overwritten
        // with getName.
        View row = super.getView(position, convertView, parent);
        FileEntry entry = getItem(position);
        ((TextView) row.findViewById(R.id.name)).setText(entry.getName());
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(
                entry.isDirectory() ? R.drawable.file_folder_icon : R.drawable.junk_file_icon);
        return row;
    }

    public void updateList(ArrayList<FileEntry> entries) {
        // Replaces the whole list; clear and addAll each notify observers by default.
        clear();
        addAll(entries);
    }

    public boolean renameSaf(FileEntry entry, String newName) {
        // The document takes its new URI, so the row stays the same entry.
        if (!entry.document.renameTo(newName)) {
            return false;
        }
        notifyDataSetChanged();
        return true;
    }

    public boolean renameLocal(FileEntry entry, String newName) {
        File file = new File(entry.getPath());
        File renamed = new File(file.getParentFile(), newName);
        if (!file.renameTo(renamed)) {
            return false;
        }
        // The position is found by equals, which compares the old path, before the entry is
        // removed, so the renamed entry goes back into the same row.
        int position = getPosition(entry);
        remove(entry);
        insert(new FileEntry(renamed.getPath()), position);
        return true;
    }

    /** May run off the main thread: the row goes on the main thread. */
    public boolean deleteFile(final FileEntry entry, boolean recursive) {
        boolean deleted = entry.document != null ? entry.document.delete() : deleteLocal(new File(entry.getPath()), recursive);
        if (deleted) {
            mainHandler.post(new Runnable() {
                public void run() {
                    remove(entry);
                }
            });
        }
        return deleted;
    }

    private static boolean deleteLocal(File file, boolean recursive) {
        File[] children = file.listFiles();
        // Children go first, because File.delete fails on a non-empty folder. Their results are
        // ignored, and only the final delete decides the return value. Without recursive, a
        // non-empty folder stays and false comes back.
        if (recursive && children != null) {
            for (File child : children) {
                deleteLocal(child, true);
            }
        }
        return file.delete();
    }
}
