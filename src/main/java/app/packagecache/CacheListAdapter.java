package app.packagecache;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.packagemanager.CacheInfoView;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * CacheList适配器
 *
 */
public class CacheListAdapter extends BaseExpandableListAdapter {

    /**布局填充器，负责分组项与子项界面信息解析显示*/
    public LayoutInflater inflater;

    /*分组元素集合*/
    public ArrayList<AppGroup> groups;

    public Context context;

    /**
     * Groups start empty, so the list shows nothing until setGroups is called.
     */
    public CacheListAdapter(Context context) {
        groups = new ArrayList<AppGroup>();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public static Context getContext(CacheListAdapter adapter) {
        return adapter.context;
    }

    /**
     * 设置分组集合
     *
     * @param data　数据集合
     */
    public void setGroups(List<AppGroup> data) {
        groups.clear();
        groups.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AppGroup group = (AppGroup) getGroup(groupPosition);
        if (group == null) {
            return null;
        }
        return group.getItem(childPosition);
    }

    /**
     * 获得子项ID
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 该组子项的位置
     * @return 子项的element id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    /**
     * 获得child component view
     *
     * @param groupPosition 组元素的位置
     * @param childPosition 该组子项的位置
     * @param isLastChild
     * @param convertView   旧的child view
     * @param parent        被附属的父View
     * @return 子项的child item view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are found once per inflated row and kept in the tag, so recycled rows skip
        // the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.package_cache_item, null);
            holder = new ViewHolder();
            holder.deleteButton = convertView.findViewById(R.id.delete_package_cache_btn);
            holder.iconView = convertView.findViewById(R.id.icon);
            holder.sizeView = convertView.findViewById(R.id.cache_item_text);
            holder.infoView = convertView.findViewById(R.id.info_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Assumes groupPosition names an existing group; a null group would throw here.
        final AppCacheItem item = ((AppGroup) getGroup(groupPosition))
                .getItem(childPosition);
        // On Android O and later sizes are never requested, so the info line is hidden. Before O
        // it is filled once the size is known and left empty until then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.infoView.setVisibility(View.GONE);
        } else if (item.hasSize()) {
            holder.infoView.setText(
                    context.getString(R.string.apps_size,
                            Formatter.formatFileSize(context, item.getSize()))
            );
        } else {
            holder.infoView.setText("");
        }
        holder.sizeView.setText(item.getLabel());
        Drawable drawable = item.getIcon();
        if (drawable == null) {
            holder.iconView.setImageResource(R.drawable.default_app_icon);
        } else {
            holder.iconView.setImageDrawable(drawable);
        }
        //系统应用不显示删除图标
        boolean isSystemApp = item.isSystemApp();
        // Both branches set visibility, so a recycled row never keeps the previous item's state.
        if (isSystemApp) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            //设置删除的意图Intent，以跳转到系统的卸载页面
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DELETE with a package: URI opens the system uninstall screen for that
                    // package.
                    Uri packageUri = Uri.fromParts("package", item.getPackageName(), null);
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    startActivity(CacheListAdapter.getContext(CacheListAdapter.this), uninstallIntent);
                }

                public void startActivity(Context target, Intent intent) {
                    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                    if (intent == null) {
                        return;
                    }
                    target.startActivity(intent);
                }
            });
        }
        // An unfocusable button lets the row itself still receive clicks and selection.
        holder.deleteButton.setFocusable(false);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Like getChild, this assumes a valid group position.
        return ((AppGroup) getGroup(groupPosition)).getItemCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groups == null) {
            return null;
        }
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获得Group Component view
     *
     * @param groupPosition 组元素的位置
     * @param isExpanded    是否展开
     * @param convertView   旧的group view
     * @param parent        被附属的父View
     * @return 分组项的group item view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.package_cache_group, parent, false);
        }

        TextView groupTitle = convertView.findViewById(R.id.group_title);
        ImageView groupIndicator = convertView.findViewById(R.id.group_indicator);

        if (isExpanded) {
            groupIndicator.setBackgroundResource(R.drawable.group_expand);
        } else {
            groupIndicator.setBackgroundResource(R.drawable.group_collapse);
        }

        //获得分组元素并显示
        AppGroup group = (AppGroup) getGroup(groupPosition);
        // Shows the title with the item count, for example "Apps (12)".
        groupTitle.setText(group.toString());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class ViewHolder {
        public CacheInfoView infoView;
        public Button deleteButton;
        public ImageView iconView;
        public TextView sizeView;
    }
}
