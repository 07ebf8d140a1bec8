/*
 * Looks up each package's label and icon on a ThreadPool worker, one package after another, and
 * posts every result to the main thread. There show fills the single icon view and name view this
 * loader holds. With several packages, each result overwrites the views in turn, and the last one
 * posted stays shown. The cache is written only on the main thread.
 */
package loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.data.NqFile;

import java.util.HashMap;

import app.usage.ThreadPool;
import app.usage.UiThreadRunner;

/**
 * Loads an app's label and icon off the main thread into a junk row: the icon for every row, the
 * label too for an APK row. Each result is kept in the cache as {label, icon} under its package.
 */
public class ThumbnailLoader {
    private final ImageView iconView;
    private final TextView nameView;
    private final Context context;
    private final HashMap<String, Object[]> cache;
    private final NqFile.FileType type;

    /** @param cache may be null: nothing is kept */
    public ThumbnailLoader(ImageView iconView, TextView nameView, Context context,
            HashMap<String, Object[]> cache, NqFile.FileType type) {
        this.iconView = iconView;
        this.nameView = nameView;
        this.context = context;
        this.cache = cache;
        this.type = type;
    }

    public void load(final String[] packageNames) {
        ThreadPool.getInstance().execute(new Runnable() {
            public void run() {
                PackageManager pm = context.getPackageManager();
                for (final String packageName : packageNames) {
                    // Not installed (or unknown): the package name and no icon.
                    final Object[] entry = {packageName, null};
                    try {
                        // A null name skips the lookup and keeps the fallback, which then shows
                        // the default icon.
                        if (packageName != null) {
                            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
                            // String.valueOf turns the CharSequence label into a String, which
                            // show casts back.
                            entry[0] = String.valueOf(app.loadLabel(pm));
                            entry[1] = app.loadIcon(pm);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // keeps the fallback
                    }
                    // entry is final and built fresh for each package, so each posted task shows
                    // its own result.
                    UiThreadRunner.post(new Runnable() {
                        public void run() {
                            show(packageName, entry);
                        }
                    });
                }
            }
        });
    }

    private void show(String packageName, Object[] entry) {
        if (entry[1] == null) {
            // A missing icon falls back to the default drawable resource. Either way the image is
            // set as the view's background, not its image source.
            iconView.setBackgroundResource(R.drawable.default_app_icon);
        } else {
            iconView.setBackground((Drawable) entry[1]);
        }
        if (type == NqFile.FileType.APKFILE) {
            nameView.setText((String) entry[0]);
        }
        if (cache != null) {
            // Fallback entries are cached too, under the package name, so a package that is not
            // installed keeps its name with no icon. A null name becomes a null key.
            cache.put(packageName, entry);
        }
    }
}
