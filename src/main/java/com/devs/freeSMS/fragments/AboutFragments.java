/*
 * Shows the about_fragment_element layout, inflated without attaching it, since the fragment
 * system adds it to the container.
 */
package com.devs.freeSMS.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devs.freeSMS.R;

public class AboutFragments extends Fragment
{
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.about_fragment_element, container,false);
	}
}
