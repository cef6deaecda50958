/*
 * Builds the invite screen from three parts. The first is an invite message made of a string
 * resource plus a stored invite id. The second is four share icons, each tied to one hard-coded
 * app package. The third is a list backed by static fields. An icon shows its app's launcher icon
 * when that package is installed and is hidden otherwise, and tapping it sends the invite text as
 * plain text to that package only. setDescription later switches between the list and a
 * description text depending on whether the list is empty.
 */
package com.devs.freeSMS.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devs.freeSMS.R;
import com.devs.freeSMS.api.GetInviteDataService;

import java.util.ArrayList;

/**
 * Shows share buttons for up to four installed apps, plus an invite list filled by
 * GetInviteDataService. inviteData, adapter and lv are static so setDescription can reach them
 * without an instance, and each onCreateView replaces them.
 */
public class InviteFragments extends Fragment
{
	TextView text;
	ImageView share1,share2,share3,share4;
	String inviteText = null;
	public static ArrayList<InviteListData> inviteData;
	public static InviteListAdapter adapter;
	static ListView lv;
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		
		View view = inflater.inflate(R.layout.invite_fragment_element, container,false);
		// The result is unused, but the call throws if the fragment was created without an
		// arguments bundle.
		this.getArguments().getString("Menu"); 
		
		// When no invite id is stored, getSharedData returns the text "null", which is then
		// appended to the message.
		inviteText = String.valueOf(getResources().getText(R.string.invitetext)+getSharedData("inviteId"));
		
		share1 = (ImageView)view.findViewById(R.id.share1);
		share2 = (ImageView)view.findViewById(R.id.share2);
		share3 = (ImageView)view.findViewById(R.id.share3);
		share4 = (ImageView)view.findViewById(R.id.share4);
		
		final String whatsapp = "com.whatsapp";
		// The same check-icon-or-hide pattern repeats for each of the four packages below.
		if(appInstalledOrNot(whatsapp))
		{
			try {
				
				// getApplicationIcon throws if the package cannot be found at this point. The
				// image then stays as the layout defines it.
				share1.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(whatsapp));
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// A GONE view is removed from layout, so the click listener set on it below cannot be
			// triggered.
			share1.setVisibility(View.GONE);
		}
		
		final String facebook = "com.facebook.katana";
		if(appInstalledOrNot(facebook))
		{
			try {
				
				share2.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(facebook));
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		else
		{
			share2.setVisibility(View.GONE);
		}
		
		final String email = "com.google.android.gm";
		if(appInstalledOrNot(email))
		{
			try {
				
				share3.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(email));
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		else
		{
			share3.setVisibility(View.GONE);
		}
		
		final String twitter = "com.twitter.android";
		if(appInstalledOrNot(twitter))
		{
			try {
				
				share4.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(twitter));
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		else
		{
			share4.setVisibility(View.GONE);
		}
		
		
		
		share1.setOnClickListener(new View.OnClickListener() 
		{
	    	@Override
	    	public void onClick(View arg0) 
	    	{
	    		
    			Intent sendIntent = new Intent();
    			sendIntent.setAction(Intent.ACTION_SEND);
    			sendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
    			sendIntent.setType("text/plain");
    			// setPackage limits delivery to the one app whose icon was tapped instead of
    			// letting the system pick among all ACTION_SEND handlers.
    			sendIntent.setPackage(whatsapp);
    			startActivity(sendIntent);
	    		
	    	}
		});
		
		share2.setOnClickListener(new View.OnClickListener() 
		{
	    	@Override
	    	public void onClick(View arg0) 
	    	{
	    		
    			Intent sendIntent = new Intent();
    			sendIntent.setAction(Intent.ACTION_SEND);
    			sendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
    			sendIntent.setType("text/plain");
    			sendIntent.setPackage(facebook);
    			startActivity(sendIntent);
	    		
	    	}
		});
		
		share3.setOnClickListener(new View.OnClickListener() 
		{
	    	@Override
	    	public void onClick(View arg0) 
	    	{
	    		
    			Intent sendIntent = new Intent();
    			sendIntent.setAction(Intent.ACTION_SEND);
    			sendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
    			sendIntent.setType("text/plain");
    			sendIntent.setPackage(email);
    			startActivity(sendIntent);
	    		
	    	}
		});
		
		share4.setOnClickListener(new View.OnClickListener() 
		{
	    	@Override
	    	public void onClick(View arg0) 
	    	{
	    		
    			Intent sendIntent = new Intent();
    			sendIntent.setAction(Intent.ACTION_SEND);
    			sendIntent.putExtra(Intent.EXTRA_TEXT, inviteText);
    			sendIntent.setType("text/plain");
    			sendIntent.setPackage(twitter);
    			startActivity(sendIntent);
	    		
	    	}
		});
		
		// These statics are replaced on every view creation, so code reaching them through the
		// class sees only the newest list and adapter.
		lv = (ListView)view.findViewById(R.id.inviteList);
		
		inviteData = new ArrayList<InviteListData>();
		// The list id is passed where a layout resource is expected. Rows are actually inflated by
		// InviteListAdapter.getView, which ignores it.
		adapter = new InviteListAdapter(getActivity(),R.id.inviteList,inviteData);
		lv.setAdapter(adapter);
		
		
		
		// Started after the adapter is attached to the list. It receives the root view and a
		// single empty-string argument.
		new GetInviteDataService(getActivity(),view).execute("");
		
		
		return view;
	}
	/**
	 * Returns true when getPackageInfo finds the package and false when it throws
	 * NameNotFoundException. The argument is a package name.
	 */
	public boolean appInstalledOrNot(String uri) {
	    PackageManager pm = getActivity().getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        app_installed = false;
	    }
	    return app_installed ;
	}
	
	public String getSharedData(String key)
	{
		// Uses a preferences file named after the app's package and private to the app. A missing
		// key yields the four-letter string "null", never a Java null.
		SharedPreferences sPref = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		return sPref.getString(key, "null");
	}
	
	
	/**
	 * Needs onCreateView to have run first, because inviteData and lv are null until then. The
	 * view must be the inflated layout that holds topRow and inviteDesc.
	 */
	public static void setDescription(View view)
	{
		// An empty list hides the list and its header row and shows the description. A non-empty
		// list does the reverse.
		if(inviteData.isEmpty())
		{
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.topRow);
			lv.setVisibility(View.GONE);
			rl.setVisibility(View.GONE);
			TextView tv = (TextView) view.findViewById(R.id.inviteDesc);
			tv.setVisibility(View.VISIBLE);
		}
		else
		{
			RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.topRow);
			lv.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			TextView tv = (TextView) view.findViewById(R.id.inviteDesc);
			tv.setVisibility(View.GONE);
		}
		
	}
}
