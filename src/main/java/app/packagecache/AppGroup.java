package app.packagecache;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表一组的包缓存服务
 */

public class AppGroup {

    public String title;

    public final List<AppCacheItem> items = new ArrayList<AppCacheItem>();

    /**
     * 拥有具体数据的构造方法
     * @param title　标题
     * @param list　数据集合
     */
    public AppGroup(String title, List<AppCacheItem> list) {
        this.title = title;
        if (list != null && !list.isEmpty()) {
            items.clear();
            items.addAll(list);
        }
    }

    public AppCacheItem getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public String toString() {
        // For example, title "Apps" with 3 items gives "Apps (3)".
        return String.format("%s (%d)", title, items.size());
    }
}
