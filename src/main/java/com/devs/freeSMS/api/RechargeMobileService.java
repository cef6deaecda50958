/*
 * Asks the server to recharge a given amount onto a target number for the user identified by
 * device id and stored phone number, then refreshes the wallet balance. The caller runs
 * execute(amount, rnumber). onPreExecute shows a progress dialog, rechargeMobile posts four form
 * fields and collapses any network failure into "ERROR", and onPostExecute dismisses the dialog.
 * On "ERROR" it shows a retry toast; any other reply is shown verbatim as a long toast and a
 * getWalletBalanceService is started on the same Activity to reload the balance.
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class RechargeMobileService extends AsyncTask<String, int[], String> {
	/**
	 * Activity hosting the dialog and toasts; it is also handed to the wallet refresh, so it must
	 * contain the views that task updates.
	 */
	Activity ctx;
	private ProgressDialog progressDialog;
	int pos;
	public RechargeMobileService(Activity ctx){
		this.ctx = ctx;
		
	}
	/**
	 * Runs on the worker thread. Returns the response body with line breaks removed, "ERROR" if
	 * the request throws, or "none" if the response has no body.
	 */
	public String rechargeMobile(String amount , String rnumber) {
		 TelephonyManager telephonyManager = ( TelephonyManager )ctx.getSystemService(Context.TELEPHONY_SERVICE); 
        
		 String result = "none";
		 // Read once before the request and sent as the "imei" field.
		 String imei= telephonyManager.getDeviceId();
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost ;
			
				httppost = new HttpPost(Utils.serverUrl("/RechargeApp/rechargeMobile.php"));

			try {

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
				nameValuePairs.add(new BasicNameValuePair("imei", imei));
				// The account number comes from the package-named preferences, not from the
				// caller; if it is missing the text "null" is sent.
				nameValuePairs.add(new BasicNameValuePair("number", getSharedData("number")));
				nameValuePairs.add(new BasicNameValuePair("amount", amount));
				// rnumber is the number to recharge, which may differ from the stored account
				// number.
				nameValuePairs.add(new BasicNameValuePair("rnumber", rnumber));
				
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
				// Both failure types become "ERROR", the only value onPostExecute treats as a
				// failure.
				result = "ERROR";
			}

			catch (IOException e) {
				result = "ERROR";
			}
			return result;
	}
	   /**
	    * Joins lines without separators and returns partial text if reading fails part-way.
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
			// execute needs at least two strings, amount first and recipient number second; for
			// example execute("50", "9876543210") posts amount=50 and rnumber=9876543210.
			return rechargeMobile(transUrl[0] , transUrl[1]);
		}
		@Override
		protected void onProgressUpdate(int[]... values) {
			super.onProgressUpdate(values);
		}
	  @Override
	protected void onPreExecute() {
		 // Shown on the UI thread before the request and dismissed first in onPostExecute.
		 progressDialog = ProgressDialog.show(ctx, null, "Recharging Your number, Please wait!");
		super.onPreExecute();
	}
	  
	    @Override
	protected void onPostExecute(String result) {
	    	progressDialog.dismiss();
	    	// Only the exact "ERROR" counts as failure; "none" or any server message is treated as
	    	// a normal reply below.
	    	if(result.equals("ERROR"))
	    		Toast.makeText(ctx, result+" Please Try Again , if problem Persist Contact us at help@recharge.example", Toast.LENGTH_SHORT).show();	
	    	else{
	    		// The server's reply is displayed unchanged, so its wording is whatever the
	    		// endpoint returns.
	    		Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
	    	// refresh the shown wallet balance after a recharge
	    	new getWalletBalanceService(ctx).execute("");
	  	}
	    	
	super.onPostExecute(result);
	}
	    public void fillData(String id, String data) {

    		SharedPreferences sharedPrefs = ctx.getSharedPreferences(
    				ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE); 
    		Editor editor = sharedPrefs.edit();

    		editor.putString(id, data).apply();

    	}
	    /**
	     * Returns the stored string or the text "null" when the key is absent.
	     */
	    public String getSharedData(String key) {

    		SharedPreferences pref = ctx.getSharedPreferences(ctx
    				.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);

    		return pref.getString(key, "null");
    	}

}
