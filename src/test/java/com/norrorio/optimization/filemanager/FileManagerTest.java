package com.norrorio.optimization.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.StorageTree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import filebrowser.FileEntry;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private File root;
    private FileManager manager;

    @Before
    public void openTheGrantedTree() {
        root = StorageTree.create();
        StorageTree.write("Docs/inside.txt", 5);
        StorageTree.write("a.txt", 0);
        manager = Robolectric.buildActivity(FileManager.class).setup().get();
        StorageTree.pickTree(manager);
        StorageTree.waitUntil(() -> position("a.txt") >= 0 && position("Docs") >= 0);
    }

    private int position(String name) {
        ListAdapter adapter = manager.listView.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(((FileEntry) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private void click(String name) {
        int position = position(name);
        manager.listView.performItemClick(null, position, position);
    }

    /** Long-presses the row and picks the action from its menu. */
    private void choose(String name, int action) {
        int position = position(name);
        manager.listView.getOnItemLongClickListener().onItemLongClick(manager.listView, null, position, position);
        ListView menu = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (manager.getString(action).equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        throw new AssertionError("no menu row " + manager.getString(action));
    }

    /** Types into the open dialog's text field, if it has one, and presses OK. */
    private void confirm(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.text_view)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAFolderItOpens() {
        click("Docs");

        StorageTree.waitUntil(() -> position("inside.txt") == 0);
        assertEquals(1, manager.listView.getAdapter().getCount());
        assertEquals("root/Docs", ((TextView) manager.findViewById(R.id.path_text)).getText().toString());
        assertTrue(StorageTree.isGrantKept());
    }

    @Test
    public void opensAFileInAViewer() {
        click("a.txt");

        Intent view = shadowOf(manager).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(manager).getNextStartedActivity();
        }
        assertEquals("root/a.txt", DocumentsContract.getDocumentId(view.getData()));
        assertEquals("text/plain", view.getType());
    }

    @Test
    public void makesAFolder() {
        manager.findViewById(R.id.new_folder_button).performClick();
        confirm("Music");

        assertTrue(new File(root, "Music").isDirectory());
        assertTrue(position("Music") >= 0);
        assertEquals("Folder Music created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamesAFile() {
        choose("a.txt", R.string.rename);
        confirm("b.txt");

        assertTrue(new File(root, "b.txt").exists());
        assertFalse(new File(root, "a.txt").exists());
        assertTrue(position("b.txt") >= 0);
    }

    @Test
    public void deletesAFolderWithWhatItHolds() {
        choose("Docs", R.string.delete);
        confirm(null);

        StorageTree.waitUntil(() -> position("Docs") < 0);
        assertFalse(new File(root, "Docs").exists());
    }

    @Test
    public void copiesAFileAndPastesItIntoAFolder() throws Exception {
        Files.write(new File(root, "a.txt").toPath(), "hello".getBytes());
        StorageTree.serveStreams(DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/a.txt"));
        StorageTree.serveStreams(DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/Docs/a.txt"));

        choose("a.txt", R.string.copy);
        choose("Docs", R.string.paste);
        confirm(null);

        StorageTree.waitUntil(() -> "Paste finished".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("hello", new String(Files.readAllBytes(new File(root, "Docs/a.txt").toPath())));
        assertTrue(new File(root, "a.txt").exists());
    }
}
