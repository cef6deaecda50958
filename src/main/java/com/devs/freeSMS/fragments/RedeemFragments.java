/*
 * Builds the recharge form. It shows the wallet balance copied from the hosting activity, prefills
 * the saved mobile number, and lets a radio choice lock or unlock that number. Tapping the
 * recharge button checks the number and network, then starts RechargeMobileService with the chosen
 * price and the number tagged with the network.
 */
package com.devs.freeSMS.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.devs.freeSMS.R;
import com.devs.freeSMS.api.RechargeMobileService;

public class RedeemFragments extends Fragment
{
	TextView text;
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		
		final View view = inflater.inflate(R.layout.redeem_fragment_element, container,false);
		TextView curBal = (TextView) view.findViewById(R.id.currentBal);
		// Looked up in the activity, not in this fragment's view, so the hosting activity's layout
		// must already contain walletBal when this view is created.
		TextView wallet = (TextView) getActivity().findViewById(R.id.walletBal);
		curBal.setText("Current Wallet Balance : "+Html.fromHtml("&#8377;")+" "+wallet.getText());
		
		final EditText mobile = (EditText) view.findViewById(R.id.yourMobileNumber);
		// With no saved number, this shows the text "null".
		mobile.setText(getSharedData("number"));
		
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.WhoseRecharge);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
	    {
	        @Override
	        public void onCheckedChanged(RadioGroup group, int checkedId) 
	        {
	            int id = group.getCheckedRadioButtonId();
	
	            RadioButton rb = (RadioButton) view.findViewById(id);
	            // Only a button whose text is exactly "Self" locks the field. Any other choice
	            // makes it an editable phone field again.
	            if(rb.getText().equals("Self"))
	            {
	            	// TYPE_NULL plus turning off both focus flags stops the field from taking
	            	// focus or input, so the prefilled number stays as it is.
	            	mobile.setInputType(InputType.TYPE_NULL);
					mobile.setFocusable(false);
					mobile.setFocusableInTouchMode(false);
	            }
	            else
	            {
	            	mobile.setInputType(InputType.TYPE_CLASS_PHONE);
					mobile.setFocusable(true);
					mobile.setFocusableInTouchMode(true);
	            }
	                
	        }
	    });
		
		final Spinner network = (Spinner) view.findViewById(R.id.network);
		final Spinner price = (Spinner) view.findViewById(R.id.price);
		
		RelativeLayout recharge = (RelativeLayout) view.findViewById(R.id.rechargeButton);

		recharge.setOnClickListener(new View.OnClickListener() 
		{
	    	@Override
	    	public void onClick(View arg0) 
	    	{
	    		
	    		String networkString = network.getSelectedItem().toString();
	    		String priceString = price.getSelectedItem().toString();
	    		String mobileNum = mobile.getText().toString().trim();
	    		
	    		// Example: "12345" (5 characters) or the placeholder network shows the toast. Only
	    		// the length is checked, so any ten or more characters pass.
	    		if(mobileNum.length()<10 || networkString.equals("Select Your Network"))
	    			Toast.makeText(getActivity(), "Please enter Correct Mobile Number and Network",Toast.LENGTH_SHORT).show();
	    		else
	    		{
	    			// The arguments are the price, then the number with the network in
	    			// parentheses. For example, number "1234567890" and network "N" give
	    			// "1234567890(N)".
	    			new RechargeMobileService(getActivity()).execute(priceString,mobileNum+"("+networkString+")");
	    		}
	    	}
		});
		
		
		
		return view;
	}
	public String getSharedData(String key)
	{
		SharedPreferences sPref = getActivity().getSharedPreferences(getActivity().getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		return sPref.getString(key, "null");
	}
	

}
