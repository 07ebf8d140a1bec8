package com.norrorio.optimization.junkfilemanager.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.data.NqFile;

import java.util.ArrayList;
import java.util.HashMap;

import loader.ThumbnailLoader;

/**
 * Adapter for the junk-file list. Each NqFileGroup is a group row with a check button and a size
 * total, and each NqFile is a child row laid out by its FileType. Check state lives on the NqFile
 * objects, so recycled rows read it back on every bind.
 */
public class JunkFileExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<NqFileGroup> groups;
    /**
     * Keyed by package name. APK rows read slot 0 as the label string and slot 1 as the icon
     * Drawable, where a null icon means the fallback resource. Becomes null after
     * clearThumbnailCache.
     */
    public HashMap<String, Object[]> thumbnailCache;
    public JunkCleanActivity.UpdateListener listener;
    
    public JunkFileExpandableAdapter(Context context, ArrayList<NqFileGroup> groups, JunkCleanActivity.UpdateListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.listener = listener;
        this.thumbnailCache = new HashMap<String, Object[]>();
    }
    
    @Override
    public NqFileGroup getGroup(int groupPosition) {
        // Returns null only when the group list is null. An index outside the list makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return (this.groups == null ? null : this.groups.get(groupPosition));
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        NqFileGroup g = this.getGroup(groupPosition);
        if (g == null)
            return null;
        return g.getFile(childPosition);
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // Inflated rows keep their ViewHolder as the view tag. Recycled rows still carry whatever
        // the previous row set, so every view shown below must be set again on each bind.
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.junk_list_item, null);
            holder = new ViewHolder();
            holder.iconView = view.findViewById(R.id.icon);
            holder.nameView = view.findViewById(R.id.name);
            holder.pathView = view.findViewById(R.id.info);
            holder.statusView = view.findViewById(R.id.status);
            holder.checkButton = view.findViewById(R.id.check_button);
            holder.checkArea = view.findViewById(R.id.check_area);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset because a recycled view may come from a CACHEFILE row, which makes the button
        // INVISIBLE. Without this, other rows could appear without a check button.
        holder.checkButton.setVisibility(View.VISIBLE);

        NqFile file = (NqFile) getChild(groupPosition, childPosition);
        NqFile.FileType type = file.getFileType();

        // Reset for the same reason, since CACHEFILE rows set the status text to GONE.
        holder.statusView.setVisibility(View.VISIBLE);

        if (type == NqFile.FileType.APKFILE) {
            if (file.isUnused() == true) {
                holder.statusView.setText(R.string.junk_apk_not_installed);
            } else {
                holder.statusView.setText(R.string.junk_apk_installed);
            }
            final String packageName = file.getApkPackageName();

            // On a cache hit the label and icon are set right away. On a miss a ThumbnailLoader is
            // given this row's icon and name views plus the cache map. A later bind takes the hit
            // path only if an entry was stored for the package.
            if (this.thumbnailCache != null && this.thumbnailCache.containsKey(packageName)) {
                if (this.thumbnailCache.get(packageName)[1] == null) {
                    holder.iconView.setBackgroundResource(R.drawable.default_app_icon);
                } else {
                    final Drawable drawableIcon = (Drawable) this.thumbnailCache.get(packageName)[1];
                    holder.iconView.setBackground(drawableIcon);
                }
                holder.nameView.setText((String) this.thumbnailCache.get(packageName)[0]);
            } else {
                ThumbnailLoader loader = new ThumbnailLoader(holder.iconView, holder.nameView, this.context, this.thumbnailCache, type);
                loader.load(new String[]{packageName});
            }
            holder.pathView.setText(file.getSummary());
            if (file.isChecked() == true) {
                holder.checkButton.setBackgroundResource(R.drawable.junk_view_checked);
            } else {
                holder.checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
            }
        } else if (type == NqFile.FileType.DOWNLOADFILE) {
            // DOWNLOADFILE and LARGEFILE rows bind the same way: a generic icon, the file name,
            // and a category label taken from the extension.
            holder.iconView.setBackgroundResource(R.drawable.junk_file_icon);
            holder.nameView.setText(file.getName());
            holder.pathView.setText(file.getSummary());

            String fileType = this.getTypeLabel(file.getName());
            holder.statusView.setText(fileType);
            if (file.isChecked() == true) {
                holder.checkButton.setBackgroundResource(R.drawable.junk_view_checked);
            } else {
                holder.checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
            }
        } else if (type == NqFile.FileType.LARGEFILE) {
            holder.iconView.setBackgroundResource(R.drawable.junk_file_icon);
            holder.nameView.setText(file.getName());
            holder.pathView.setText(file.getSummary());

            String fileType = this.getTypeLabel(file.getName());
            holder.statusView.setText(fileType);
            if (file.isChecked() == true) {
                holder.checkButton.setBackgroundResource(R.drawable.junk_view_checked);
            } else {
                holder.checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
            }
        } else if (type == NqFile.FileType.CACHEFILE) {
            // Cache rows show no status and no check button. INVISIBLE keeps the button's space,
            // so the text lines up with the other rows.
            holder.statusView.setVisibility(View.GONE);
            holder.checkButton.setVisibility(View.INVISIBLE);

            if (this.thumbnailCache != null && this.thumbnailCache.containsKey(file.getPackageName())) {
                holder.iconView.setBackground((Drawable) this.thumbnailCache.get(file.getPackageName())[1]);
            } else {
                ThumbnailLoader loader = new ThumbnailLoader(holder.iconView, holder.nameView, this.context, this.thumbnailCache, type);
                loader.load(new String[]{file.getPackageName()});
            }
            holder.nameView.setText(file.getAppName());
            holder.pathView.setText(file.getSummary());
        }

        // Listeners are reassigned on every bind so a recycled row toggles the file it now shows.
        // The final copy is needed because holder is assigned in two branches and an anonymous
        // class can capture only effectively final locals.
        final ViewHolder clickHolder = holder;
        // The drawable is swapped at once, then the listener is told and the list is rebound. This
        // makes the group row recompute its check state from the files.
        holder.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file.isChecked() == true) {
                        clickHolder.checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
                        file.setChecked(false);
                    } else {
                        clickHolder.checkButton.setBackgroundResource(R.drawable.junk_view_checked);
                        file.setChecked(true);
                    }
                    JunkFileExpandableAdapter.this.listener.onUpdate();
                    JunkFileExpandableAdapter.this.notifyDataSetChanged();
                }
            });

        holder.checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (file.isChecked() == true) {
                        clickHolder.checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
                        file.setChecked(false);
                    } else {
                        clickHolder.checkButton.setBackgroundResource(R.drawable.junk_view_checked);
                        file.setChecked(true);
                    }
                    JunkFileExpandableAdapter.this.listener.onUpdate();
                    JunkFileExpandableAdapter.this.notifyDataSetChanged();
                }
            });
        return view;
    }

    /**
     * Applies one state to every file in the group. An empty group is left unchanged.
     */
    public void setAllChildrenChecked(int groupPosition, final Boolean checked) {
        for (int m = 0; m < this.getGroup(groupPosition).getFileCount(); m++) {
            this.getGroup(groupPosition).files.get(m).setChecked(checked);
        }
    }

    /**
     * NONSELECT and UNCHECKED lead to checking every file; any other state unchecks them all. The
     * tapped view is repainted before notifyDataSetChanged rebinds it from the recomputed state.
     */
    public void onGroupCheckClicked(View v, int groupPosition) {
        NqFileGroup.GroupCheckedType type = this.getGroup(groupPosition).getCheckedType(this.context);
        Boolean checked = false;
        if (type == NqFileGroup.GroupCheckedType.NONSELECT || type == NqFileGroup.GroupCheckedType.UNCHECKED) {
            v.setBackgroundResource(R.drawable.junk_view_checked);
            checked = true;
        } else {
            v.setBackgroundResource(R.drawable.junk_view_unchecked);
            checked = false;
        }
        this.setAllChildrenChecked(groupPosition, checked);
        this.listener.onUpdate();
        this.notifyDataSetChanged();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.getGroup(groupPosition).getFileCount();
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup viewGroup) {
        // Group rows have no holder, so the views are looked up on every bind. Listeners are
        // rebound because a recycled row may now stand for another groupPosition.
        if (view == null) {
            view = this.inflater.inflate(R.layout.junk_list_group, null);
        }
        TextView titleView = view.findViewById(R.id.group_title);
        titleView.setText(this.getGroup(groupPosition).getTitle());

        ImageView indicator = view.findViewById(R.id.group_indic);
        if (isExpanded) {
            indicator.setBackgroundResource(R.drawable.group_expand);
        } else {
            indicator.setBackgroundResource(R.drawable.group_collapse);
        }
        TextView capacityView = view.findViewById(R.id.group_capacity);
        capacityView.setText(NqFile.formatFileSize(this.getGroup(groupPosition).getTotalSize()));

        final ImageButton checkButton = view.findViewById(R.id.check_button);
        LinearLayout checkArea = view.findViewById(R.id.check_area);
        NqFileGroup.GroupCheckedType type = this.getGroup(groupPosition).getCheckedType(this.context);
        // Only SELECTED shows the checked drawable; every other state shows the unchecked one.
        if (type == NqFileGroup.GroupCheckedType.SELECTED) {
            checkButton.setBackgroundResource(R.drawable.junk_view_checked);
        } else if (type == NqFileGroup.GroupCheckedType.NONSELECT) {
            checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
        } else {
            checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
        }
        checkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JunkFileExpandableAdapter.this.onGroupCheckClicked(v, groupPosition);
                }
            });

        checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the button rather than the tapped area, so the drawable change lands
                    // on the button.
                    JunkFileExpandableAdapter.this.onGroupCheckClicked(checkButton, groupPosition);
                }
            });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    /**
     * Once the field is null, getChildView skips every cache lookup and sends APK and cache rows
     * to ThumbnailLoader.
     */
    public void clearThumbnailCache() {
        if (this.thumbnailCache != null) {
            this.thumbnailCache.clear();
            this.thumbnailCache = null;
        }
    }

    /**
     * Returns the text after the last dot, or null for a null or empty path, a path with no dot,
     * or a path ending in a dot. For example "a.tar.gz" gives "gz", ".nomedia" gives "nomedia" and
     * "a." gives null.
     */
    public final String getFileExtension(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int dot = filePath.lastIndexOf('.');
            if (dot > -1 && (dot < (filePath.length() - 1))) {
                return filePath.substring(dot + 1);
            }
        }
        return null;
    }
    
    // Returns a localized category label; an extension that fits no category is returned as it is
    public String getTypeLabel(String file) {
        String type = this.getFileExtension(file);
        if (type != null) {
            // Lowercased so "MP3" and "mp3" land in the same group.
            type = type.toLowerCase();
        }

        // A file with no extension gets its own label.
        if (type == null) { 
            type = this.context.getString(R.string.junk_type_none);
        } else if (type.equals("mp3") || type.equals("wave") || type.equals("wav") || type.equals("aiff") || type.equals("au") || type.equals("midi") || type.equals("wma") || type.equals("realaudio") || type.equals("vqf") || type.equals("oggvorbis") || type.equals("aac") || type.equals("ape")) {
            type = this.context.getString(R.string.junk_type_audio);
        } else if (type.endsWith("rm") || type.endsWith("rmvb") || type.endsWith("wmv") || type.endsWith("avi") || type.endsWith("mp4") || type.endsWith("3gp") || type.endsWith("mkv")) {
            type = this.context.getString(R.string.junk_type_video);
        } else if (type.endsWith("jpg") || type.endsWith("jpeg") || type.endsWith("gif") || type.endsWith("png") || type.endsWith("bmp") || type.endsWith("wbmp")) {
            type = this.context.getString(R.string.junk_type_image);
        } else if (type.endsWith("txt") || type.endsWith("doc") || type.endsWith("docx") || type.endsWith("xls") || type.endsWith("xlsx") || type.endsWith("pdf") || type.endsWith("ppt") || type.endsWith("pptx")) {
            type = this.context.getString(R.string.junk_type_document);
        } else if (type.endsWith("rar") || type.endsWith("zip") || type.endsWith("tar") || type.endsWith("cab") || type.endsWith("uue") || type.endsWith("jar") || type.endsWith("iso") || type.endsWith("7-zip") || type.endsWith("ace") || type.endsWith("lzh") || type.endsWith("arj") || type.endsWith("gzip") || type.endsWith("bz2") || type.endsWith("z")) {
            type = this.context.getString(R.string.junk_type_archive);
        }
        return type;
    }

    /**
     * Views of one child row, cached on the row's tag so findViewById runs only when a row is
     * inflated.
     */
    public static class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView pathView;
        public TextView statusView;
        public ImageButton checkButton;
        public LinearLayout checkArea;
    }
}
