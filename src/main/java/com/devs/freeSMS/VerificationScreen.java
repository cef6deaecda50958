/*
 * First step of phone verification. The "isNumSuccess" preference decides whether to skip ahead to
 * OTP entry or to the Dashboard. Otherwise the user must have a network connection and enter at
 * least ten trimmed characters. The trimmed number then goes to MobileVerification and is also
 * saved under "number".
 */
package com.devs.freeSMS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.devs.freeSMS.api.MobileVerification;

public class VerificationScreen extends Activity {
	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);


		setContentView(R.layout.verification_screen_layout);

		// A number already sent for verification goes on to OTP entry, a verified one to the
		// Dashboard.
		String isNumSuccess = getData("isNumSuccess");
		// Any other value, such as the "null" default when nothing is set or the "0" written by
		// retry, keeps the user on this screen.
		if(isNumSuccess.equals("1") || isNumSuccess.equals("2")) {
			startActivity(new Intent(this, isNumSuccess.equals("1") ? PinVerificationScreen.class : Dashboard.class));
			finish();
		}

		final RelativeLayout regButton = (RelativeLayout)findViewById(R.id.registerButton);
		final EditText phone = (EditText)findViewById(R.id.mobileNumber);

        regButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Connectivity is checked first, so with no network the number is not examined at
				// all.
				if(isNetworkAvailable()) {
					
                    // Both checks trim, so spaces do not count toward the ten. Inputs longer than
                    // ten characters pass.
                    if(phone.getText().toString().trim().equals(""))
                    	Toast.makeText(getBaseContext(), "Please Enter Your Mobile Number",Toast.LENGTH_LONG).show();
                    else if(phone.getText().toString().trim().length()<10)
                    	Toast.makeText(getBaseContext(), "Please Enter Your Complete 10 Digit Mobile Number",Toast.LENGTH_LONG).show();
                    else
                    {
                        new MobileVerification(VerificationScreen.this).execute(phone.getText().toString().trim());
                        // The number is saved right after the task starts, without waiting for its
                        // result.
                        fillData("number", phone.getText().toString().trim());
                    }
                }
				else {
					Toast.makeText(VerificationScreen.this, "No Internet Connection!",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
	}
	public void fillData(String id,String value)
	{
	SharedPreferences storage = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
	storage.edit().putString(id, value).apply();
	}

	public String getData(String key)
	{
	SharedPreferences storage = getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
	// The "null" string default keeps the equals checks in onCreate from seeing a null reference.
	return storage.getString(key, "null");
	}

	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True only when there is an active network and it reports being connected.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
