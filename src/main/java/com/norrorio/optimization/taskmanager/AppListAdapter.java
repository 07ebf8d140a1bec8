package com.norrorio.optimization.taskmanager;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.service.TaskManagerService;

import java.util.ArrayList;
import java.util.List;

import model.AppEntry;
import settings.AppPreferences;
import app.usage.SettingsStore;

/**
 * Adapter for the app list with a checkbox per row; the selection decides which packages go on the
 * whitelist. Methods touching apps synchronize on the adapter because notifyDataSetChanged can
 * swap the list.
 */
public class AppListAdapter extends BaseAdapter {
  public LayoutInflater inflater;
  public Context context;
  public List<AppEntry> apps;
  public SettingsStore settings;
  public TaskList.OnSelectionChangedListener listener;
  public boolean paused;

  public AppListAdapter(Context context, ArrayList<AppEntry> apps, SettingsStore settings,
                        TaskList.OnSelectionChangedListener selectionListener) {
    inflater = LayoutInflater.from(context);
    this.apps = apps;
    this.context = context;
    this.settings = settings;
    this.listener = selectionListener;
  }

  /**
   * position must be within 0..getCount()-1. This calls the base notify so that only the rows
   * redraw, because the overridden one may replace apps with a freshly loaded list.
   */
  public synchronized void setChecked(int position, boolean checked) {
    apps.get(position).selected = checked;
    super.notifyDataSetChanged();
  }

  public synchronized List<AppEntry> getApps() {
    return apps;
  }

  public synchronized AppEntry getApp(int position) {
    return apps.get(position);
  }

  /**
   * The app's own package is always left out, even if its entry is checked.
   */
  public synchronized ArrayList<AppEntry> getCheckedApps() {
    ArrayList<AppEntry> checked = new ArrayList<AppEntry>(getCount());
    for (AppEntry app : apps) {
      if (app.packageName.equals(this.context.getPackageName()))
        continue;
      if (app.selected)
        checked.add(app);
    }
    return checked;
  }

  /** Keeps the list as it is while a boost runs: notifyDataSetChanged no longer reloads it. */
  public synchronized void lockSelection() {
    paused = true;
  }

  public void clear() {

  }

  public synchronized void applySelection() {
    // A null or empty list writes nothing.
    if (apps == null || getCount() == 0) return;
    // unchecked apps go to the whitelist, checked ones are taken off it
    for (AppEntry app : apps) {
      if (!app.selected)
        AppPreferences.addToWhiteList(context, app.packageName);
      else
        AppPreferences.removeFromWhiteList(context, app.packageName);

    }

  }

  @Override
  public synchronized int getCount() {
    // A null list counts as zero rows.
    return apps == null ? 0 : apps.size();
  }

  @Override
  public synchronized Object getItem(int position) {
    return apps.get(position);
  }

  @Override
  public synchronized long getItemId(int position) {
    // The id is only the position, so ids are not stable across reloads.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final ViewHolder viewHolder;

    int layout = R.layout.task_list_item;

    if (convertView == null) {
      convertView = inflater.inflate(layout, null);
      viewHolder = new ViewHolder();
      viewHolder.checkBox = convertView.findViewById(R.id.checkbox);
      viewHolder.icon = convertView
              .findViewById(R.id.processes_list_item_icon);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    final AppEntry entry = getApp(position);
    viewHolder.icon.setImageDrawable(entry.getIcon(context));

    // The app's own entry is forced unchecked each time it is bound.
    if (entry.packageName.equals(this.context.getPackageName())) {
      viewHolder.checkBox.setVisibility(View.GONE);
      entry.selected = false;
    } else {
      viewHolder.checkBox.setVisibility(View.VISIBLE);
    }
    viewHolder.checkBox.setChecked(entry.selected);
    // Set on every bind because a recycled view still holds the listener of the entry it showed
    // before. A click copies the box state into this entry, then tells the listener if there is
    // one.
    viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (viewHolder.checkBox.isChecked())
          entry.selected = true;
        else
          entry.selected = false;
        if(getListener(AppListAdapter.this) != null)
          getListener(AppListAdapter.this).onSelectionChanged();

      }
    });

    convertView.setVisibility(View.VISIBLE);
    viewHolder.checkBox.setVisibility(View.VISIBLE);

    return convertView;
  }

  @Override
  public synchronized void notifyDataSetChanged() {

    if (!paused) {
      try {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
          apps = TaskManagerService.getFilteredApps(context, this.settings, true, false);
        } else {
          apps = TaskManagerService.collectRunningApps();
        }
      } catch (Exception e) {
      }
    }

    super.notifyDataSetChanged();
  }

  public static class ViewHolder {
    public CheckBox checkBox;

    public ImageView icon;

  }
  
  public static TaskList.OnSelectionChangedListener getListener(AppListAdapter appListAdapter) {
    return appListAdapter.listener;
  }

}
