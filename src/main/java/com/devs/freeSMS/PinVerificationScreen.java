/*
 * Screen for entering the code received by SMS. The trimmed code must be at least six characters
 * before it is handed to PinVerificationService. Retry resets the "isNumSuccess" preference to "0"
 * and goes back to VerificationScreen, which reads the same package-named preference file.
 */
package com.devs.freeSMS;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devs.freeSMS.api.PinVerificationService;

public class PinVerificationScreen extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	     // Android requires window features to be requested before setContentView.
	     requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin_verification_screen_layout);
		final RelativeLayout regButton = (RelativeLayout)findViewById(R.id.registerButton);
		final EditText pin = (EditText)findViewById(R.id.pinCode);
		TextView retryButton = (TextView)findViewById(R.id.retryButton);
		
		retryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// With the value "0", VerificationScreen shows number entry instead of forwarding
				// back here; finish removes this screen from the back stack.
				fillData("isNumSuccess", "0");
				startActivity(new Intent(PinVerificationScreen.this,VerificationScreen.class));
				finish();
			}
		});

		regButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
								
				// Only short input is rejected, so a seven-character code still passes.
				if(pin.getText().toString().trim().length()<6)
					Toast.makeText(getBaseContext(), "Please Enter Complete 6 Digit OTP received in SMS", Toast.LENGTH_LONG).show();
				else
				{
					new PinVerificationService(PinVerificationScreen.this).execute(pin.getText().toString().trim());	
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
	// A missing key yields the string "null", not a null reference.
	return storage.getString(key, "null");
	}
	
}
