/*
 * Exercises FileManager against StorageTree, a content provider that serves documents from a temp
 * folder. Before each test, root holds a folder Docs with a 5-byte inside.txt and an empty a.txt;
 * the activity is opened, the tree is granted, and the test waits until both rows are listed. The
 * helpers find rows by name in the list adapter and drive the same clicks, long-press menus and OK
 * buttons a user would. Listings and pastes finish off the main thread, so checks poll with
 * StorageTree.waitUntil. Copies first register their source and target URIs with serveStreams.
 * SlowTree holds back the listing of Docs to test a load that is overtaken.
 */
package com.norrorio.optimization.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import filebrowser.FileEntry;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private File root;
    private FileManager manager;

    @Before
    public void openTheGrantedTree() {
        // root is the folder behind the tree, so results are checked on disk with plain File
        // calls.
        root = StorageTree.create();
        StorageTree.write("Docs/inside.txt", 5);
        StorageTree.write("a.txt", 0);
        manager = Robolectric.buildActivity(FileManager.class).setup().get();
        StorageTree.pickTree(manager);
        // Waits for both rows, since the first listing arrives in the background after the tree is
        // picked.
        StorageTree.waitUntil(() -> position("a.txt") >= 0 && position("Docs") >= 0);
    }

    /** The tree, with the listing of the folder Docs held until the test lets it go. */
    public static class SlowTree extends StorageTree {
        /**
         * Released by the test with countDown; until then a query of Docs's children blocks.
         */
        final CountDownLatch held = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                // Only the children listing of Docs is held; the root listing and every other
                // query go straight through.
                if (uri.getPath().endsWith("root/Docs/children")) {
                    // The await result is ignored, so after 10 s the query goes ahead even if the
                    // latch was never released.
                    held.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }

    private int position(String name) {
        ListAdapter adapter = manager.listView.getAdapter();
        // Returns -1 when the adapter is still null before the first listing, or when no row has
        // the name; waits use this to see rows appear or vanish.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(((FileEntry) adapter.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    private void click(String name) {
        int position = position(name);
        // Clicks with a null view and uses the position as the id too.
        manager.listView.performItemClick(null, position, position);
    }

    /** Long-presses the row and picks the action from its menu. */
    private void choose(String name, int action) {
        int position = position(name);
        // The long-click listener is called directly; the menu it opens becomes the latest dialog,
        // which is read next.
        manager.listView.getOnItemLongClickListener().onItemLongClick(manager.listView, null, position, position);
        ListView menu = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        for (int i = 0; i < menu.getCount(); i++) {
            // Rows are matched by text against the action's string, so the order of the menu
            // doesn't matter.
            if (manager.getString(action).equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
                return;
            }
        }
        // Fails the test when the row's menu lacks the action.
        throw new AssertionError("no menu row " + manager.getString(action));
    }

    /** Types into the open dialog's text field, if it has one, and presses OK. */
    private void confirm(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.text_view)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the looper so the work the OK button posted has run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Copies or cuts the row and pastes it into the folder, through the menus and the dialog. */
    private void pasteInto(String name, int action, String folder) {
        choose(name, action);
        // Paste is taken from the target folder's own menu, which is how the folder is named as
        // the target.
        choose(folder, R.string.paste);
        confirm(null);
    }

    @Test
    public void listsAFolderItOpens() {
        click("Docs");

        // Docs holds only inside.txt, so it must be row 0 and the only row.
        StorageTree.waitUntil(() -> position("inside.txt") == 0);
        assertEquals(1, manager.listView.getAdapter().getCount());
        assertEquals("root/Docs", ((TextView) manager.findViewById(R.id.path_text)).getText().toString());
        assertTrue(StorageTree.isGrantKept());
    }

    @Test
    public void opensAFileInAViewer() {
        click("a.txt");

        Intent view = shadowOf(manager).getNextStartedActivity();
        // Other activities may be started first, so intents are skipped until the ACTION_VIEW one.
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

        // A new folder is checked three ways: on disk, in the list and by the toast text.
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
        // Writes five bytes, "hello", so the pasted file can be compared by content and not only
        // by whether it exists.
        Files.write(new File(root, "a.txt").toPath(), "hello".getBytes());
        // Registers streams for both the source and the target document, so the paste can read one
        // and write the other.
        StorageTree.serveStreams(DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/a.txt"));
        StorageTree.serveStreams(DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/Docs/a.txt"));

        pasteInto("a.txt", R.string.copy, "Docs");

        StorageTree.waitUntil(() -> "Paste finished".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("hello", new String(Files.readAllBytes(new File(root, "Docs/a.txt").toPath())));
        // A copy leaves the source where it was.
        assertTrue(new File(root, "a.txt").exists());
    }

    @Test
    public void goingUpBeforeAFolderHasLoadedListsTheFolderAbove() throws Exception {
        // Swaps in SlowTree at the same authority after setup, so only the listings done from here
        // on can be held.
        SlowTree tree = Robolectric.setupContentProvider(SlowTree.class, StorageTree.AUTHORITY);
        // The executor's counters show how many listing loads have finished or are waiting.
        ThreadPoolExecutor loads = (ThreadPoolExecutor) manager.executor;
        click("Docs");
        manager.upButton.performClick();
        // The listing from setup is already complete. A total of 2 means the up-press's root
        // listing has finished or is queued as well. The held Docs listing is running, so it
        // counts as neither.
        StorageTree.waitUntil(() -> loads.getCompletedTaskCount() + loads.getQueue().size() == 2);
        // Docs is let go only now, so its result arrives after the root listing was asked for.
        tree.held.countDown();
        // Shutdown and awaitTermination ensure every load has finished before the looper delivers
        // their results.
        loads.shutdown();
        assertTrue(loads.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        // The late Docs result must not replace the folder that is shown: root is listed.
        assertTrue(position("a.txt") >= 0);
        assertEquals("root", ((TextView) manager.findViewById(R.id.path_text)).getText().toString());
    }

    @Test
    public void aFileCutWhileAMoveRunsStaysWhereItIs() throws Exception {
        Files.write(new File(root, "a.txt").toPath(), "hello".getBytes());
        StorageTree.serveStreams(DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/a.txt"));
        CountDownLatch writing = new CountDownLatch(1);
        Uri copy = DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/Docs/a.txt");
        // The target's output stream blocks until writing is released, which holds the move in
        // mid-copy while the test cuts another file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(copy, () -> {
            try {
                writing.await(10, TimeUnit.SECONDS);
                return new FileOutputStream(new File(root, "Docs/a.txt"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        pasteInto("a.txt", R.string.cut, "Docs");
        // While the move waits, the test opens Docs and cuts inside.txt, a second cut during a
        // running paste.
        click("Docs");
        StorageTree.waitUntil(() -> position("inside.txt") >= 0);
        choose("inside.txt", R.string.cut);
        // Releasing the write lets the first move finish.
        writing.countDown();

        StorageTree.waitUntil(() -> "Paste finished".equals(ShadowToast.getTextOfLatestToast()));
        // inside.txt stays put, while a.txt has left root and arrived in Docs with its content.
        assertTrue(new File(root, "Docs/inside.txt").exists());
        assertFalse(new File(root, "a.txt").exists());
        assertEquals("hello", new String(Files.readAllBytes(new File(root, "Docs/a.txt").toPath())));
    }

    @Test
    public void pastesAFolderIntoASiblingWhoseNameBeginsWithItsOwn() {
        // Docs2 starts with "Docs", so a plain string prefix check on paths would see the target
        // as inside the source.
        manager.findViewById(R.id.new_folder_button).performClick();
        confirm("Docs2");
        StorageTree.serveStreams(DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/Docs/inside.txt"));
        StorageTree.serveStreams(DocumentsContract.buildDocumentUriUsingTree(StorageTree.TREE, "root/Docs2/Docs/inside.txt"));

        pasteInto("Docs", R.string.copy, "Docs2");

        StorageTree.waitUntil(() -> "Paste finished".equals(ShadowToast.getTextOfLatestToast()));
        // 5 bytes is the size inside.txt was given in setup, so the file arrived with its content.
        assertEquals(5, new File(root, "Docs2/Docs/inside.txt").length());
    }
}
