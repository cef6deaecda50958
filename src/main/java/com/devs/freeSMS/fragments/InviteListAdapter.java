/*
 * Renders each invite entry as a row with a number, a join time and an amount. The entry whose
 * reason is "total" is styled as a bold summary line. Rows are inflated only when no recycled
 * convertView is supplied, and are refilled on every call.
 */
package com.devs.freeSMS.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.devs.freeSMS.R;

import java.util.List;

public class InviteListAdapter extends ArrayAdapter<InviteListData> {

	List<InviteListData> list;
	/**
	 * This constructor leaves list null, so getView returns rows with their layout text untouched.
	 */
	public InviteListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	
	public InviteListAdapter(Context context, int resource, List<InviteListData> items) {
		super(context, resource, items);
		this.list=items;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v==null)
		{
			LayoutInflater li = LayoutInflater.from(getContext());
			v = li.inflate(R.layout.invite_fragment_list_element, null);
		}
		
		if(list!=null)
	     {
	    	 
	    	 final TextView t1 = (TextView) v.findViewById(R.id.number);
	    	 final TextView t2 = (TextView) v.findViewById(R.id.reason);
	    	 final TextView t3 = (TextView) v.findViewById(R.id.amount);
	    	 
	    	 // Both branches set visibility and typeface because a recycled row may still carry
	    	 // the other style from its previous position.
	    	 if(list.get(position).getWhy().equals("total"))
	    	 {
	    		 t2.setVisibility(View.GONE);
	    		 t1.setTypeface(null, Typeface.BOLD);
	    		 t3.setTypeface(null, Typeface.BOLD);
	    	 }
	    	 else
	    	 {
	    		 t2.setVisibility(View.VISIBLE);
	    		 t1.setTypeface(null, Typeface.NORMAL);
	    		 t3.setTypeface(null, Typeface.NORMAL);
	    	 }
	    	 
	    	 if(t1!=null)
			 	t1.setText("+91"+list.get(position).getFrom());
	    	 
	    	 if(t2!=null)
	    		 t2.setText("joined on "+list.get(position).getTime());
	    	 
	    	 // Html.fromHtml turns the character entity into a one-character symbol, which is
	    	 // followed by a space and the price.
	    	 if(t3!=null)
	    		 t3.setText(Html.fromHtml("&#8377;")+" "+list.get(position).getPrice());
	    	
	    	
	     }
		
		
		
		return v;
	}
}
