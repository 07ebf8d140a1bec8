package com.norrorio.optimization.filemanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import com.norrorio.optimization.R;
import com.norrorio.optimization.permission.overlay.SDCardTipActivity;
import com.norrorio.optimization.ui.BaseActivity;
import com.norrorio.optimization.ui.widget.AppDialog;
import com.safedk.android.utils.Logger;

import filebrowser.FileEntry;
import filebrowser.FileListAdapter;

import app.usage.ActionDialog;
import app.usage.ConfigHelper;
import utils.StorageUtil;
import utils.UsageTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileManager extends BaseActivity {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final int REQUIRE_SDCARD_CODE = 400;
    public static DocumentFile treeRoot;
    public FileEntry currentDir = new FileEntry(rootPath);
    public FileEntry clipboardFile = null;
    public boolean clipboardIsCut = false;
    public boolean copying;
    public ListView listView;
    public RelativeLayout progressLayout;
    public TextView emptyText = null;
    public ImageView emptyIcon = null;
    public LinearLayout emptyLayout = null;
    public LinearLayout upButton = null;
    public TextView pathText = null;
    public View newFolderButton;
    public View backButton;

    /**
     * The handler is built during field initialisation on the main thread, so it uses the main
     * looper. Workers send 1129 with the full child list and 1130 with only the child count. Any
     * message hides the progress view, even one with an unknown code.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            progressLayout.setVisibility(View.GONE);
            int i = msg.what;
            if (i != 1129) {
                if (i == 1130) {
                    int size = (int) msg.obj;
                    updateEmptyState(size);
                }
            } else {
                ArrayList<FileEntry> files = (ArrayList<FileEntry>) msg.obj;
                updateEmptyState(files.size());
                // The adapter is created on the first list and reused after that. The non-scoped
                // path sets adapters on the list view directly, so this field can be null while
                // the list shows items. getListAdapter reads from the list view for that reason.
                if (listAdapter == null) {
                    listAdapter = new FileListAdapter(FileManager.this, files);
                    listView.setAdapter(listAdapter);
                } else listAdapter.updateList(files);
            }
            return false;
        }
    });

    public FileListAdapter listAdapter;
    public FileEntry fileToDelete;

    public static String sanitizeFileName(String fileName) {
        // Removes CR, LF, tab and slash characters. For example, "a/b\n" becomes "ab", and a name
        // made only of these characters becomes "".
        return fileName.replaceAll("[\r\n\t/]", "");
    }

    public boolean startedWithDir = false;
    public ExecutorService executor;
    public Boolean operationSucceeded;
    public String operationMessage;
    public FileEntry pasteDestination;

    public static Intent createLaunchIntent(Context ctx) {
        Intent res = new Intent();
        res.setClass(ctx, FileManager.class);
        return res;
    }

    public static void launchAtDirectory(Context ctx, String path) {
        Intent intent = FileManager.createLaunchIntent(ctx);
        intent.setAction("com.norrorio.optimization.filemanager.action.VIEW_DIR");
        // The extra key "/" holds the start directory. onCreate reads the same key.
        intent.putExtra("/", path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        safedkStartActivity(ctx, intent);
    }

    public static void launchAtRoot(Context ctx) {
        Intent intent = FileManager.createLaunchIntent(ctx);
        intent.setAction("com.norrorio.optimization.filemanager.action.VIEW_DIR");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        safedkStartActivity(ctx, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_manager);

        ((TextView) findViewById(R.id.title)).setText(R.string.manage_files);
        // One worker thread serves directory loads, so their lists arrive in the order asked.
        executor = Executors.newFixedThreadPool(1);
        listView = findViewById(R.id.exp);
        progressLayout = findViewById(R.id.loading_layout);
        pathText = findViewById(R.id.path_text);
        emptyLayout = findViewById(R.id.empty_layout);
        newFolderButton = findViewById(R.id.new_folder_button);
        upButton = findViewById(R.id.up_folder_button);
        backButton = findViewById(R.id.back_button);
        // Under scoped storage the files are browsed as a DocumentFile tree. The tree root is
        // static, so a tree picked earlier in the same process is reused without asking again.
        if (StorageUtil.usesScopedStorage()) {
            UsageTracker.getInstance().register(this);
            // With no tree yet, the listing happens later in onActivityResult once the user picks
            // one.
            if (treeRoot == null) {
                requestSdCardAccess();
            } else {
                // startedWithDir makes the back key and the back button close the screen instead
                // of moving up.
                startedWithDir = true;
                currentDir = new FileEntry(treeRoot);
                changeDirectory(currentDir);
            }
        } else {
            Intent intent = getIntent();
            String dir2Load = intent.getStringExtra("/");
            if (TextUtils.isEmpty(dir2Load)) {
                // Without a start directory, rootPath is listed synchronously on the main thread.
                listView.setAdapter(createAdapterFor(currentDir.getPath()));
                updateEmptyState(currentDir.listChildren().size());
            } else {
                startedWithDir = true;
                currentDir = new FileEntry(dir2Load);
                changeDirectory(currentDir);
            }
        }

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final FileEntry entry = (FileEntry) listView.getAdapter().getItem(position);

                String[] items;
                ArrayList<String> itemsList = new ArrayList<String>();
                String[] allItems = getResources().getStringArray(R.array.contextual_menu_items);
                for (int i = 0; i < allItems.length; i++) itemsList.add(allItems[i]);

                // An entry that no longer exists on storage is dropped from the clipboard before
                // the menu is built.
                if ((clipboardFile != null) && (!clipboardFile.exists())) clipboardFile = null;

                // Não copiar nem cortar o ficheiro que já está na área de transferência.
                if (entry.equals(clipboardFile)) {
                    // Menu items are removed and dispatched by their localised text. The strings
                    // in contextual_menu_items must match R.string.copy, cut, paste, new_folder
                    // and share exactly, or remove does nothing.
                    itemsList.remove(getString(R.string.copy));
                    itemsList.remove(getString(R.string.cut));
                }

                // Não colar na pasta onde o ficheiro já está.
                if (clipboardFile != null && clipboardFile.getParent().getPath().equals(entry.getPath()))
                    itemsList.remove(getString(R.string.paste));

                // Paste is offered only on a directory, and only when something is on the
                // clipboard.
                if (clipboardFile == null || !entry.isDirectory())
                    itemsList.remove(getString(R.string.paste));

                // Não criar nova pasta dentro de um ficheiro!
                if (!entry.isDirectory()) itemsList.remove(getString(R.string.new_folder));
                else itemsList.remove(getString(R.string.share));

                items = new String[itemsList.size()];
                //noinspection ForLoopReplaceableByForEach
                for (int i = 0; i < itemsList.size(); i++) items[i] = itemsList.get(i);

                AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen action is found by comparing the row text with the same
                        // localised strings used above.
                        String obj = ((TextView) view).getText().toString();

                        if (!TextUtils.isEmpty(obj)) {
                            if (obj.equals(getString(R.string.delete)))
                                showDeleteDialog(entry);
                            else if (obj.equals(getString(R.string.rename)))
                                showRenameDialog(entry);
                            else if (obj.equals(getString(R.string.copy))) copyToClipboard(entry);
                            else if (obj.equals(getString(R.string.cut))) cutToClipboard(entry);
                            else if (obj.equals(getString(R.string.paste)))
                                pasteFromClipboard(entry);
                            else if (obj.equals(getString(R.string.new_folder)))
                                showNewFolderDialog(entry, false);
                            else if (obj.equals(getString(R.string.share))) startShareIntent(entry);
                        }
                        // The dialog is dismissed after any choice, including an empty row.
                        ActionDialog.dismiss();
                    }
                };
                ActionDialog.show(FileManager.this, items, listener, listView);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileEntry entry = (FileEntry) listView.getAdapter().getItem(position);

                if (entry.isDirectory()) openDirectory(entry);
                else openFileWithViewer(entry);
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root the up button does nothing.
                if (!isAtRootDir()) changeDirectory(currentDir.getParent());
            }
        });

        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewFolderDialog(currentDir, true);
            }
        });
    }

    public final void startShareIntent(FileEntry toShare) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
        shareIntent.putExtra(Intent.EXTRA_STREAM, toShare.getUri());
        shareIntent.setType(toShare.getMimeType().getValue());
        safedkStartActivity(this, Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (StorageUtil.usesScopedStorage()) UsageTracker.getInstance().unregister();
        if (executor != null) executor.shutdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves up one level, unless the screen is at the root or was opened at a given
        // directory. In those cases the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isAtRootDir() && !startedWithDir) {
            changeDirectory(currentDir.getParent());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume installs a fresh listener that replaces the previous one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAtRootDir() && !startedWithDir) changeDirectory(currentDir.getParent());
                else finish();
            }
        });
    }

    public final void requestSdCardAccess() {
        final String uriTree = ConfigHelper.getString("uriTree", "");

        // With no saved tree, the system folder picker opens and the tip screen is started on top
        // of it.
        if (TextUtils.isEmpty(uriTree)) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            safedkStartActivityForResult(this, intent, REQUIRE_SDCARD_CODE);
            launchActivity(SDCardTipActivity.class);
        } else {
            // A saved tree URI whose grant has been revoked makes takePersistableUriPermission
            // throw SecurityException. The picker and the tip screen are then shown again.
            try {
                Uri treeUri = Uri.parse(uriTree);
                if (treeUri != null) {
                    onTreeUriPicked(treeUri);
                }
            } catch (SecurityException e) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                safedkStartActivityForResult(this, intent, REQUIRE_SDCARD_CODE);
                launchActivity(SDCardTipActivity.class);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUIRE_SDCARD_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri treeUri = data.getData();
                if (treeUri != null) {
                    onTreeUriPicked(treeUri);
                    // The URI is saved only after onTreeUriPicked returns. If taking the
                    // permission throws, nothing is stored and the next launch asks again.
                    ConfigHelper.putString("uriTree", treeUri.toString());
                }
            } else {
                // When the picker is cancelled, the current directory is still the root, so the
                // no-access text is shown.
                updateEmptyState(0);
            }
        }
    }

    public void setTreeRoot(DocumentFile root) {
        treeRoot = root;
    }

    public final void onTreeUriPicked(Uri treeUri) {
        // Persistir as permissões de leitura/escrita concedidas para a URI.
        // The read and write grant bits, the only flags takePersistableUriPermission accepts.
        int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

        // This local shadows the static treeRoot. Only setTreeRoot assigns the static field.
        DocumentFile treeRoot = DocumentFile.fromTreeUri(this, treeUri);

        if (treeRoot != null) {
            // rootPath is static, so every instance now treats the tree URI's path as the root for
            // isAtRootDir.
            rootPath = treeRoot.getUri().getPath();
            currentDir = new FileEntry(treeRoot);
            loadDirectoryAsync(treeRoot, true);
        }
    }

    public final boolean isAtRootDir() {
        // The root test is a plain string comparison between rootPath and the current path.
        return rootPath.equals(currentDir.getPath());
    }

    public FileListAdapter createAdapterFor(String path) {
        FileEntry entry = new FileEntry(path);
        return new FileListAdapter(FileManager.this, entry.listChildren());
    }

    public void openDirectory(FileEntry entry) {
        changeDirectory(entry);
    }

    public void openFileWithViewer(FileEntry entry) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // On N and later the viewer app is granted read and write access to the URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Adicionando sinalizadores para que o destinatário receba acesso
            // para ler e escrever o conteúdo da URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.setDataAndType(entry.getUri(), entry.getMimeType().getValue());

        // Failure to start any viewer, such as no app handling the type, ends in a toast.
        try {
            safedkStartActivity(this, intent);
        } catch (Exception e) {
            showToast(getString(R.string.no_file_viewer_app_found));
        }
    }

    public final void copyToClipboard(FileEntry entry) {
        clipboardFile = entry;
        clipboardIsCut = false;
        showToast(String.format(getString(R.string.file_copied), entry.getName()));
    }

    public final void cutToClipboard(FileEntry entry) {
        clipboardFile = entry;
        clipboardIsCut = true;
        showToast(String.format(getString(R.string.file_moved), entry.getName()));
    }

    public final void pasteFromClipboard(FileEntry toEntry) {
        FileEntry fromEntry = getClipboardFile();

        if (fromEntry == null || fromEntry.getPath() == null) return;

        // The source itself and any destination inside it are refused. For example, "/a/b"
        // cannot be pasted into "/a/b/c", but it can be pasted into "/a/bc".
        if (fromEntry.getPath().equals(toEntry.getPath()) || toEntry.getPath().startsWith(fromEntry.getPath() + "/"))
            // Não colar no próprio directório nem dentro dele.
            showToast(getResources().getString(R.string.paste_from_here));
        else buildPasteDialog(toEntry).show();
    }

    public final FileEntry getClipboardFile() {
        return clipboardFile;
    }

    public final FileListAdapter getListAdapter() {
        return (FileListAdapter) listView.getAdapter();
    }

    public final AppDialog buildPasteDialog(final FileEntry toEntry) {
        return new AppDialog.Builder(this).setTitle(R.string.paste)
                .setMessage(String.format(getString(R.string.copy_file_dir_msg), getClipboardFile().getDisplayName(), toEntry.getDisplayName()))
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // The worker reads the destination from this field, so it must be set
                            // before the thread starts.
                            pasteDestination = toEntry;
                            startPasteInBackground();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
    }

    public final void changeDirectory(FileEntry newDir) {
        currentDir = newDir;
        // Under scoped storage the listing arrives asynchronously. The path label is updated
        // straight away, before the list changes.
        if (StorageUtil.usesScopedStorage()) loadDirectoryAsync(newDir.document, true);
        else {
            listView.setAdapter(createAdapterFor(newDir.getPath()));
            updateEmptyState(currentDir.listChildren().size());
        }
        pathText.setText(currentDir.getDisplayName());
    }

    /**
     * A count above zero shows the list. Zero shows the empty layout: at the root it shows the
     * no-access text and hides the new-folder button, elsewhere it shows "no files".
     */
    public final void updateEmptyState(int itemCount) {
        if (itemCount > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText = findViewById(R.id.empty_text);

            if (isAtRootDir()) {
                newFolderButton.setVisibility(View.GONE);
                emptyText.setText(R.string.no_sdcard_access);
            } else {
                newFolderButton.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.no_files);
            }
        }
    }

    public final void showRenameDialog(FileEntry entry) {
        buildRenameDialog(entry).show();
    }

    public final AppDialog buildRenameDialog(final FileEntry entry) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.text_entry, null);
        TextView messageView = textEntryView.findViewById(R.id.message_label);
        messageView.setText(R.string.enter_filename);
        messageView.setVisibility(View.VISIBLE);
        final EditText editText = textEntryView.findViewById(R.id.text_view);
        editText.setText(entry.getName());
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        return new AppDialog.Builder(this).setTitle(R.string.rename).setView(textEntryView)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The name is trimmed and sanitised, then checked against the same parent
                        // before renaming.
                        String newName = FileManager.sanitizeFileName(editText.getText().toString().trim());
                        FileEntry parentDir = entry.getParent();

                        boolean success = false;

                        if (StorageUtil.usesScopedStorage()) {
                            if (parentDir.document.findFile(newName) != null) {
                                showToast(getString(R.string.name_already_exists));
                                return;
                            }
                            success = getListAdapter().renameSaf(entry, newName);
                        } else {
                            String parentPath = parentDir.getPath();
                            File testExistence = new File(parentPath + "/" + newName);
                            if (testExistence.exists()) {
                                showToast(getString(R.string.name_already_exists));
                                return;
                            }
                            success = getListAdapter().renameLocal(entry, newName);
                        }

                        if (success) showToast(String.format(getString(R.string.renamed), newName));
                        else showToast(getString(R.string.failed_rename));
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
    }

    public final void showNewFolderDialog(final FileEntry parent, final boolean addToList) {
        buildNewFolderDialog(parent, addToList).show();
    }

    public final AppDialog buildNewFolderDialog(final FileEntry parent, final boolean addToList) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.text_entry, null);
        TextView messageView = textEntryView.findViewById(R.id.message_label);
        messageView.setText(R.string.enterFolderName);
        messageView.setVisibility(View.VISIBLE);
        final EditText editText = textEntryView.findViewById(R.id.text_view);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        return new AppDialog.Builder(this)
                .setTitle(R.string.new_folder)
                .setView(textEntryView)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Folder names are trimmed but not sanitised, unlike rename.
                        String newFolderName = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(newFolderName)) {
                            showToast(getString(R.string.folder_name_nozero));
                            return;
                        }

                        boolean success = false;

                        if (StorageUtil.usesScopedStorage()) {
                            DocumentFile exists = parent.document.findFile(newFolderName);
                            if (exists != null) {
                                showToast(getString(R.string.name_already_exists));
                                return;
                            } else if (createSafFile(parent, newFolderName, addToList))
                                success = true;
                        } else {
                            File testExistence = new File(parent.getPath() + "/" + newFolderName);
                            if (testExistence.exists()) {
                                showToast(getString(R.string.name_already_exists));
                                return;
                            }
                            if (TextUtils.isEmpty(newFolderName)) {
                                showToast(getString(R.string.folder_name_nozero));
                                return;
                            }

                            if (createLocalFile(parent, newFolderName, addToList)) success = true;
                        }
                        if (success)
                            showToast(String.format(getString(R.string.folder_created), newFolderName));
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Não acontece nada
                    }
                })
                .create();

    }

    public final void showDeleteDialog(FileEntry entry) {
        buildDeleteDialog(entry).show();
    }

    public final AppDialog buildDeleteDialog(final FileEntry entry) {
        // deleteInBackground reads this field, not the entry captured by the dialog. The most
        // recently built delete dialog decides the target.
        fileToDelete = entry;
        return new AppDialog.Builder(this).setTitle(R.string.delete)
                .setMessage(String.format(getString(R.string.delete_msg), entry.getDisplayName()))
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteInBackground();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Não acontece nada
                    }
                })
                .create();
    }

    /**
     * Called from the context menu, addToList is false. The folder may still be created, but this
     * returns false and no success toast is shown.
     */
    public final boolean createSafFile(final FileEntry parent, String name, final boolean addToList) {
        FileEntry newFile = parent.createSafChild(name);

        // Só conta como sucesso quando o item também é adicionado à lista.
        if (newFile != null && addToList) {
            getListAdapter().add(newFile);
            // Passing false makes the loader send only the child count. The new item is already in
            // the adapter, so only the empty state changes.
            loadDirectoryAsync(currentDir.document, false);
            return true;
        }
        return false;
    }

    public final boolean createLocalFile(final FileEntry parent, String name, final boolean addToList) {
        FileEntry newFolder = parent.createLocalChild(name);
        // Só conta como sucesso quando o item também é adicionado à lista.
        if (newFolder != null && addToList) {
            getListAdapter().add(newFolder);
            updateEmptyState(currentDir.listChildren().size());
            return true;
        }
        return false;
    }

    public final void loadDirectoryAsync(DocumentFile dir, boolean load) {
        progressLayout.setVisibility(View.VISIBLE);
        // After onDestroy shuts the pool down, a new pool of one thread is created for later loads.
        if (executor == null || executor.isShutdown()) executor = Executors.newFixedThreadPool(1);
        executor.execute(new DirectoryLoader(dir, load));
    }

    public class DirectoryLoader implements Runnable {
        public final DocumentFile directory;

        public boolean sendList;

        public DirectoryLoader(DocumentFile directory, boolean sendList) {
            this.directory = directory;
            this.sendList = sendList;
        }

        @Override
        public void run() {
            // currentDir is assigned on the main thread by whoever asks for the load.
            FileEntry dir = new FileEntry(directory);
            ArrayList<FileEntry> directoryContents = dir.listChildren();
            if (sendList) {
                Message msg = Message.obtain();
                msg.obj = directoryContents;
                msg.what = 1129;
                uiHandler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.obj = directoryContents.size();
                msg.what = 1130;
                uiHandler.sendMessage(msg);
            }
        }
    }

    public final void deleteInBackground() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The delete runs off the main thread, and its result toast is posted back through
                // uiHandler.
                operationSucceeded = getListAdapter().deleteFile(fileToDelete, true);

                if (operationSucceeded) {
                    operationMessage = String.format(getString(R.string.deleted), fileToDelete.getDisplayName());
                    postToastOnUi(operationMessage);
                } else {
                    operationMessage = String.format(getString(R.string.could_not_delete), fileToDelete.getDisplayName());
                    postToastOnUi(operationMessage);
                }
            }
        });

        thread.start();
    }

    public void startPasteInBackground() {
        Thread thread;
        // The flag lets only one paste run at a time. It is cleared on both the success path and
        // the IOException path.
        if (!copying) {
            // This paste keeps its own file and mode: another file may be cut while it runs.
            final FileEntry source = getClipboardFile();
            final boolean cut = clipboardIsCut;
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    copying = true;
                    try {
                        FileEntry.copyTo(source, pasteDestination);
                    } catch (IOException e) {
                        operationMessage = getString(R.string.copy_cancelled);
                        postToastOnUi(operationMessage);
                        copying = false;
                        return;
                    }

                    // A move is a copy followed by deleting the source. The delete happens only
                    // after the copy finished without an exception.
                    if (cut) getListAdapter().deleteFile(source, true);

                    clearClipboard();

                    operationMessage = getString(R.string.copy_finished);
                    postToastOnUi(operationMessage);
                    copying = false;
                }
            });

            thread.start();
        } else showToast(getResources().getString(R.string.wait_operation_finish));
    }

    public final void clearClipboard() {
        clipboardFile = null;
    }

    public final void postToastOnUi(final String message) {
        // Posted runnables run on the main thread but skip the handler callback above, so toasts
        // never change the progress view.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

    public final void showToast(String string) {
        // The application context keeps the toast independent of this activity's lifetime.
        Context c = getApplicationContext();
        Toast toast = Toast.makeText(c, string, Toast.LENGTH_SHORT);
        toast.show();
    }

    // Chamada instrumentada pelo SafeDK.
    public static void safedkStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored, and nothing is started.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Chamada instrumentada pelo SafeDK.
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored, and nothing is started.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
