/*
 * Holds a titled list of NqFile items. The group's totals and its check state are derived from the
 * files' checked flags on every call, with nothing cached.
 */
package com.norrorio.optimization.junkfilemanager.ui;

import android.content.Context;

import com.norrorio.optimization.data.NqFile;

import java.util.ArrayList;

/** One group of the junk list (APK files, app cache, downloads or large files). */
public class NqFileGroup {
    /** SELECTED: every file checked; NONSELECT: none; UNCHECKED: some. */
    public enum GroupCheckedType { SELECTED, NONSELECT, UNCHECKED }

    /**
     * Public and also handed out by getFiles, so outside changes to this list show up in every
     * later total.
     */
    public final ArrayList<NqFile> files;
    private final String title;

    public NqFileGroup(String title, ArrayList<NqFile> files) {
        this.title = title;
        this.files = files;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<NqFile> getFiles() {
        return files;
    }

    public NqFile getFile(int position) {
        return files.get(position);
    }

    public int getFileCount() {
        return files.size();
    }

    public long getTotalSize() {
        long size = 0;
        for (NqFile file : files) {
            size += file.getSize();
        }
        return size;
    }

    /** The size of the checked files. */
    public long getSize() {
        // Counts only checked files, while getTotalSize counts all of them. For example, files of
        // 10 and 20 bytes with only the first checked give 10 here and 30 there.
        long size = 0;
        for (NqFile file : getSelectedFiles()) {
            size += file.getSize();
        }
        return size;
    }

    public ArrayList<NqFile> getSelectedFiles() {
        ArrayList<NqFile> selected = new ArrayList<NqFile>();
        for (NqFile file : files) {
            if (file.isChecked()) {
                selected.add(file);
            }
        }
        return selected;
    }

    public GroupCheckedType getCheckedType(Context context) {
        // An empty group has 0 checked files, so it reads NONSELECT, not SELECTED.
        int checked = getSelectedFiles().size();
        if (checked == 0) {
            return GroupCheckedType.NONSELECT;
        }
        // For example, 2 of 3 files checked gives UNCHECKED, and 3 of 3 gives SELECTED.
        return checked == files.size() ? GroupCheckedType.SELECTED : GroupCheckedType.UNCHECKED;
    }
}
