/*
 * Fetches the user's wallet transactions from the server, adds them up into a balance, shows it in
 * the walletBal view and stores it under "balance" in the package-named preferences. It runs
 * without a dialog: walletData posts the device id and stored number on the worker thread, and
 * onPostExecute either shows a retry toast on "ERROR" or hands the reply to fillWallet. fillWallet
 * expects a JSON array whose first element is an array of objects with "credit" and "amount"
 * fields, and after updating the balance it hides the marker_progress bar. The calling Activity's
 * layout must contain both views; RechargeMobileService starts this task after each recharge.
 */
package com.devs.freeSMS.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.devs.freeSMS.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getWalletBalanceService extends AsyncTask<String, int[], String> {
	/**
	 * Activity whose layout holds walletBal and marker_progress; the views are looked up on it
	 * after the request.
	 */
	Activity ctx;
	private ProgressDialog progressDialog;
	int pos;
	public getWalletBalanceService(Activity ctx){
		this.ctx = ctx;
		
	}
	/**
	 * Runs on the worker thread. Returns the raw body with line breaks removed, "ERROR" if the
	 * request throws, or "none" when there is no body.
	 */
	public String walletData() {
		 TelephonyManager telephonyManager = ( TelephonyManager )ctx.getSystemService(Context.TELEPHONY_SERVICE); 
        
		 String result = "none";
		 String imei= telephonyManager.getDeviceId();
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost ;
			
				httppost = new HttpPost(Utils.serverUrl("/RechargeApp/getWallet.php"));

			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("imei", imei));
				// The account number comes from preferences and is sent as the text "null" if
				// never stored.
				nameValuePairs.add(new BasicNameValuePair("number", getSharedData("number")));
								
			HttpResponse response = null;
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response = httpclient.execute(httppost);
			

				HttpEntity entity = response.getEntity();
				if (entity != null) {

					InputStream instream = entity.getContent();
				 result = getStringFromInputStream(instream);
					Log.i("Read from server", result);

					}

			} catch (ClientProtocolException e) {
				result = "ERROR";
			}

			catch (IOException e) {
				result = "ERROR";
			}
			return result;
	}
	   /**
	    * Line breaks are dropped, which is harmless for JSON since they are only whitespace there.
	    */
	   private static String getStringFromInputStream(InputStream is) {
		   
		      BufferedReader br = null;
		      StringBuilder sb = new StringBuilder();
		 
		      String line;
		      try {
		 
		         br = new BufferedReader(new InputStreamReader(is));
		         while ((line = br.readLine()) != null) {
		            sb.append(line);
		         }
		      } catch (IOException e) {
		         e.printStackTrace();
		      } finally {
		         if (br != null) {
		            try {
		               br.close();
		            } catch (IOException e) {
		               e.printStackTrace();
		            }
		         }
		      }
		 
		      return sb.toString();
		 
		   }
		@Override
		protected String doInBackground(String... transUrl) {
			// The arguments are ignored, so execute("") as used by RechargeMobileService works as
			// well as any other call.
			return walletData();
		}
		@Override
		protected void onProgressUpdate(int[]... values) {
			super.onProgressUpdate(values);
		}
	  @Override
	protected void onPreExecute() {
		// No progress dialog here; the layout's marker_progress bar acts as the indicator and is
		// hidden in fillWallet.
		super.onPreExecute();
	}
	  
	    @Override
	protected void onPostExecute(String result) {
	    	// A "none" reply is not "ERROR", so it reaches fillWallet, where parsing it as a JSON
	    	// array throws and the method returns without changing the views.
	    	if(result.equals("ERROR"))
	    		Toast.makeText(ctx, "Please Try Again , if problem Persist Contact us at support@apps.example", Toast.LENGTH_SHORT).show();
	    	else 
	    		fillWallet(result);
	    	
	super.onPostExecute(result);
	}
	    public void fillData(String id, String data) {

    		SharedPreferences sharedPrefs = ctx.getSharedPreferences(
    				ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE); 
    		Editor editor = sharedPrefs.edit();

    		editor.putString(id, data).apply();

    	}
	    public String getSharedData(String key) {

    		SharedPreferences pref = ctx.getSharedPreferences(ctx
    				.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

    		return pref.getString(key, "null");
    	}
	    /**
	     * Adds each entry marked credit "YES" and subtracts every other entry, using BigDecimal so
	     * decimal amounts are exact. For example entries 100.50 credit and 20.25 non-credit give
	     * 80.25. The "YES" test is case-sensitive, so "yes" counts as a debit. An empty first
	     * array leaves total at zero, which is still shown and stored.
	     */
	    public void fillWallet(String result) {
	    	int i;
	    	BigDecimal total = BigDecimal.ZERO;
	 	
	 		try {
	 			JSONArray jar = new JSONArray(result);

	 			// getJSONArray(0) throws JSONException when the outer array is empty or its first
	 			// element is not an array, which sends control to the catch below.
	 			if (jar.getJSONArray(0).length() > 0) {

	 				JSONArray wallet = jar.getJSONArray(0);
	 				
	 				// credits add to the balance, everything else is subtracted
	 				for(i=0;i<wallet.length();i++){

	 				JSONObject wallOb = wallet.getJSONObject(i);
	 				
	 				if(wallOb.getString("credit").equals("YES"))
	 				    total = total.add(new BigDecimal(wallOb.getString("amount")));
	 				else
	 					total = total.subtract(new BigDecimal(wallOb.getString("amount")));
	 				 	
	 					}
	 			
	 				}

	 		} catch (JSONException e) {
	 			e.printStackTrace();
	 			// Returning here leaves the shown balance, the stored "balance" value and the
	 			// progress bar unchanged when the reply is malformed.
	 			return;
	 		}
	 		// findViewById returns null if the current layout lacks walletBal, so this task must
	 		// run on a screen that has it.
	 		TextView balance = (TextView)ctx.findViewById(R.id.walletBal);
	 		balance.setVisibility(View.VISIBLE);
	 		// BigDecimal keeps the scale of its inputs, so 100.50 minus 20 is shown as "80.50",
	 		// not "80.5".
	 		balance.setText(String.valueOf(total));
	 		// Overwrites any earlier stored balance with the same text that is shown on screen.
	 		fillData("balance", ""+total);
	 		
	 		 ProgressBar progressBar = (ProgressBar)ctx.findViewById(R.id.marker_progress);
	 	     
	 	     // INVISIBLE hides the bar but keeps its space in the layout, so the surrounding views
	 	     // do not move.
	 	     progressBar.setVisibility(View.INVISIBLE); 
	    }

}
