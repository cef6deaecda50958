package com.devs.freeSMS.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.devs.freeSMS.R;
import com.devs.freeSMS.api.GetWalletDataService;

import java.util.ArrayList;

/**
 * wd and adapter are static so code outside the fragment can reach the list and its adapter. Each
 * onCreateView replaces both.
 */
public class WalletHistoryFragments extends Fragment
{
	TextView text;
	public static ArrayList<WalletData> wd;
	public static ListAdapter adapter;
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		
		View view = inflater.inflate(R.layout.wallet_fragment_element, container,false);
		ListView lv = (ListView)view.findViewById(R.id.walletList);
		wd = new ArrayList<WalletData>();
		// The second argument only fills the adapter's resource slot. getView inflates its own row
		// layout.
		adapter = new ListAdapter(getActivity(),R.id.walletList,wd);
		lv.setAdapter(adapter);
		
		new GetWalletDataService(getActivity()).execute("");
		return view;
	}
}
