package com.norrorio.optimization.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorio.optimization.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.usage.SystemUtils;
import model.AppEntry;
import settings.AppPreferences;

public class AppListAdapter extends BaseAdapter {
	public Hashtable<String, ResolveInfo> packageToInfo = new Hashtable<String, ResolveInfo>();
	public SelectionListener listener;
	public LayoutInflater inflater;
	public Context context;
	public static SelectionListener getListener(AppListAdapter adapter)
	{
		return adapter.listener;
	}
	public List<PackageInfo> allPackages;
	public ArrayList<AppEntry> items; 

	public interface SelectionListener {
		public void onSelectionChanged();
	}
	
	/**
	 * Lists launcher apps by package, so a package with several launcher activities appears once;
	 * the last one put wins. It skips system apps, apps already whitelisted, packages missing from
	 * the installed list and three named packages. Order follows Hashtable iteration, not the
	 * label.
	 */
	public AppListAdapter(Context context, SelectionListener listener) {
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		this.context = context;
		items = new ArrayList<AppEntry>();
		allPackages = this.context.getPackageManager().getInstalledPackages(0);
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> ris = this.context.getPackageManager()
				.queryIntentActivities(intent, 0);
		for (ResolveInfo ri : ris) {
			if (ri != null && ri.activityInfo != null
					&& ri.activityInfo.applicationInfo != null) {
				packageToInfo.put(ri.activityInfo.packageName, ri);
			}
		}
		for (ResolveInfo ri : packageToInfo.values()) {
			if (SystemUtils.isSystemApp(ri.activityInfo.applicationInfo)
					|| AppPreferences.isInWhiteList(this.context,
							ri.activityInfo.applicationInfo.packageName)
					|| !isInstalled(this.context,ri.activityInfo.applicationInfo.packageName)
					|| ri.activityInfo.applicationInfo.packageName.equals("com.picoo.launcher")
					|| ri.activityInfo.applicationInfo.packageName.equals("com.norrorio.stk")
					|| ri.activityInfo.applicationInfo.packageName.equals("com.norrorio.optimization")) 
				continue;
			else {
				items.add(new AppEntry(ri.activityInfo.applicationInfo.packageName));
			}
		}
	}

	@Override
	public synchronized int getCount() {
		return items.size();
	}

	@Override
	public synchronized Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public synchronized long getItemId(int position) {
		return position;
	}

	public synchronized AppEntry getAppAt(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.white_list_item, null);
			holder = new ViewHolder();
			holder.checkBox = convertView.findViewById(R.id.white_list_item_checkbox);
			holder.iconView = convertView.findViewById(R.id.icon);
			holder.titleView = convertView
					.findViewById(R.id.white_list_item_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AppEntry entry = getAppAt(position);
		holder.titleView.setText(entry.getLabel(context));
		holder.iconView.setImageDrawable(entry.getIcon(context));
		holder.checkBox.setChecked(entry.selected);
		final ViewHolder holderForClick = holder;
		// The listener is set again on every bind, so a recycled row's checkbox updates the entry
		// it currently shows.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holderForClick.checkBox.isChecked()) {
					entry.selected = true;
				} else {
					entry.selected = false;
				}
				getListener(AppListAdapter.this).onSelectionChanged();
			}
		});
		return (convertView);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	

	 /**
	  * Returns null when the list is empty, and an empty list when nothing is checked. Callers
	  * must handle both.
	  */
	 public ArrayList<AppEntry> getSelectedApps() {
		 if (items == null || getCount() == 0) {
			 return null;
		 }
		 ArrayList<AppEntry> selected = new ArrayList<AppEntry>();
		 for (AppEntry entry : items) {
			 if (entry.selected) { 
				 selected.add(entry);}
		 }
		 return selected;
	 }
	 
	 /**
	  * Linear scan over the package list captured in the constructor; packages installed later are
	  * not seen.
	  */
	 public boolean isInstalled(Context context, String packageName) {
		 if (allPackages != null) {
			 for (int i = 0; i < allPackages.size(); i++) {
				  if (allPackages.get(i).packageName.equals(packageName)) {
					  return true;}
	        }
	    }
		 return false;
	 }

	 /**
	  * Checked entries are added and unchecked ones removed, so every listed package ends in a
	  * definite whitelist state.
	  */
	 public synchronized void saveSelection() {
		 if (items == null || getCount() == 0) {
			 return;}
		 for (AppEntry entry : items) {
			 if (entry.selected) {
				 AppPreferences.addToWhiteList(context, entry.packageName);
			 } else {
				 AppPreferences.removeFromWhiteList(context, entry.packageName);}
		 }
	 }
	 
	 public static class ViewHolder {
	   	 public CheckBox checkBox; 
	     public ImageView iconView;
	     public TextView titleView;
	 }

}
