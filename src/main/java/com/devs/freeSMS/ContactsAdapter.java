/*
 * Backs a list of conversations that shows each entry's display name and number, with text search.
 * Two lists work together: contactListOriginal holds the full list, and contactList holds what is
 * shown. The Filter reads a snapshot of the full list and swaps the matches into contactList, and
 * updateContactsList replaces both lists at once.
 */
package com.devs.freeSMS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.devs.freeSMS.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter implements Filterable
{
	private Context context = null;
	
	private LayoutInflater layoutInflater = null;
	
	private List<Conversation> contactList = null;
	/**
	 * The caller's list reference, kept so that each filter pass starts from every contact rather
	 * than from the last result.
	 */
	private List<Conversation> contactListOriginal = null;
	
	public ContactsAdapter(Context context, List<Conversation> contactsBeanList)
	{
		this.context = context;
		
		this.contactListOriginal = contactsBeanList;
		// Copied, so that clearing or replacing the shown list never changes the caller's list.
		this.contactList = new ArrayList<Conversation>(contactsBeanList);

		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * After a filter has run, contactList is the filter's result list. Clearing it and adding all
	 * entries restores the full, unfiltered view.
	 */
	public void updateContactsList(List<Conversation> contactsBeanList)
	{
		contactList.clear();
		
		this.contactListOriginal = contactsBeanList;
		contactList.addAll(contactsBeanList);
		
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call, without reusing convertView.
		View view = layoutInflater.inflate(R.layout.listview_contacts, null);

		TextView textViewName = (TextView) view.findViewById(R.id.contactDisplayName);
		TextView textViewNumber = (TextView) view.findViewById(R.id.contactDisplayNumber);

		Conversation contactsBean = getItem(position);
		
		textViewName.setText(contactsBean.getContactDisplayName());
		textViewNumber.setText(contactsBean.getContactNumber());
		
		return view;
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions, so an id changes whenever filtering moves an entry.
		return position;
	}

	@Override
	public Conversation getItem(int position)
	{
		return contactList.get(position);
	}

	@Override
	public int getCount()
	{
		return contactList.size();
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results)
			{
				contactList = (List<Conversation>) results.values;
				notifyDataSetChanged();
			}

			@Override      
			protected FilterResults performFiltering(CharSequence constraint)
			{     
				// We implement here the filter logic       
				List<Conversation> allContacts = new ArrayList<Conversation>(contactListOriginal);
			
				FilterResults results = new FilterResults();
				
				List<Conversation> filteredContactsBeansList = new ArrayList<Conversation>();

				// Matching is a case-insensitive substring test on the name or on the number. An
				// empty query matches every entry, because contains("") is true.
				String searchString = constraint.toString().toLowerCase();

				String tempContactDisplayName = null;
				String tempContactNumber = null;

				for(Conversation contactsBean : allContacts)
				{
					tempContactDisplayName = contactsBean.getContactDisplayName().toLowerCase();
					// Spaces are removed from the number but not from the query. For "+91 98765
					// 43210" the compared number is "+919876543210", so "98765" matches it and
					// "98765 4" does not.
					tempContactNumber = contactsBean.getContactNumber().toLowerCase().replace(" ", "");

					if(tempContactDisplayName.contains(searchString) || tempContactNumber.contains(searchString))
					{
						filteredContactsBeansList.add(contactsBean);
					}
				}

				results.count = filteredContactsBeansList.size();
				results.values = filteredContactsBeansList;

				return results;
			}
		};
	}
	
	private Bitmap getContactImageBitmapById(long _id)
	{
		// Always returns the default contact picture
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_pic_contact);
	}
}
