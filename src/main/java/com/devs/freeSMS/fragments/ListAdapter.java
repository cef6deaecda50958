/*
 * Renders wallet history rows with a title, a date and a credit code, and colours each row's
 * creditDebit strip by that code. Rows are inflated only when no recycled view is supplied, and
 * are refilled on every call.
 */
package com.devs.freeSMS.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.devs.freeSMS.R;

import java.util.List;

public class ListAdapter extends ArrayAdapter<WalletData> {

	List<WalletData> list;
	public ListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	
	/**
	 * Only this constructor stores list. With the other constructor, getView leaves rows unfilled.
	 */
	public ListAdapter(Context context, int resource, List<WalletData> items) {
		super(context, resource, items);
		this.list=items;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null)
		{
			LayoutInflater li = LayoutInflater.from(getContext());
			v = li.inflate(R.layout.wallet_fragment_list_element, null);
		}
		
		if(list!=null)
	     {
	    	final TextView t1 = (TextView) v.findViewById(R.id.wallettitle);
	   	    final TextView t2 = (TextView) v.findViewById(R.id.walletdate);
	   	    final TextView t3 = (TextView) v.findViewById(R.id.isCredit);
	   	    final LinearLayout lv = (LinearLayout) v.findViewById(R.id.creditDebit);
	    	 
	    	if(t1!=null)
			 	t1.setText(list.get(position).getTitle());
	    	
	    	if(t2!=null)
	    		t2.setText(list.get(position).getDate());
	    	
	    	if(t3!=null)
	    		t3.setText(list.get(position).getCredit());
	    	
	    	// Three colours are used: one for "C", one for "P" and one for any other code. Every
	    	// branch sets a colour, so a reused row never keeps the colour of its earlier
	    	// position.
	    	if(list.get(position).getCredit().equals("C"))
	    		lv.setBackgroundColor(Color.parseColor("#2f3b4b"));
	    	else if(list.get(position).getCredit().equals("P"))
	    		lv.setBackgroundColor(Color.parseColor("#49d219"));
	    	else
	    		lv.setBackgroundColor(Color.parseColor("#f44a1c"));
	    	
	    	
	     }
		
		
		
		return v;
	}
}
