/*
 * Fills each drawer row from a DrawerData, putting its bitmap into the drawerIcon view and its
 * title into drawerTitle.
 */
package com.devs.freeSMS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Drawer menu rows, each an icon and a title.
 */
public class DrawerAdapter extends ArrayAdapter<DrawerData> {

	public DrawerAdapter(Context context, List<DrawerData> items) {
		super(context, R.layout.drawer_list_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only a missing row is inflated. A recycled row already has both views, and both fields
		// are written again on every call, so a reused row keeps no stale icon or title.
		if (v == null)
			v = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, null);

		((ImageView) v.findViewById(R.id.drawerIcon)).setImageBitmap(getItem(position).getDrawerBitmap());
		((TextView) v.findViewById(R.id.drawerTitle)).setText(getItem(position).getDrawerTitle());
		return v;
	}
}
