/*
 * Sends the phone number the user typed to the server's SMS verification endpoint on a background
 * thread and, when the server answers exactly "SUCCESS", moves the user on to the PIN entry
 * screen. The caller builds it with the current Activity and calls execute(number). onPreExecute
 * shows a blocking progress dialog on the UI thread, doInBackground calls getData to post the
 * number, IP address and device id as form fields, and onPostExecute dismisses the dialog and
 * branches on the reply text. On success it records "isNumSuccess" as "1" in the preferences file
 * named after the package, then finishes the calling Activity.
 */
package com.devs.freeSMS.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.devs.freeSMS.PinVerificationScreen;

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

public class MobileVerification extends AsyncTask<String, int[], String> {
	/**
	 * The Activity that runs the task; it supplies system services, hosts the dialog and toasts,
	 * starts the next screen and is finished on success.
	 */
	Activity ctx;
	private ProgressDialog progressDialog;
	public MobileVerification(Activity ctx){
		this.ctx = ctx;
		
	}
	/**
	 * Runs on the worker thread through doInBackground. Returns the whole response body with line
	 * breaks removed, or "none" when the request throws (both exceptions are swallowed) or the
	 * response has no body.
	 */
	public String getData(String number) {
		String result = "none";
		TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE); 
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost ;
		
		httppost = new HttpPost(Utils.serverUrl("/freeSMSApp/SMSverification.php"));

		try {

			// Sized for the three fields sent: number, ip and imei.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("number", number));
			 nameValuePairs.add(new BasicNameValuePair("ip", Utils.getIPAddress(true)));
			 // an all-zero device id is sent as "null"
			 if (telephonyManager.getDeviceId() != null && telephonyManager.getDeviceId().replaceAll("0", "").trim().equals("")){
				 nameValuePairs.add(new BasicNameValuePair("imei","null"));}
				 else{ nameValuePairs.add(new BasicNameValuePair("imei", telephonyManager.getDeviceId()));
			 }
		HttpResponse response = null;
			// The pairs become a URL-encoded form body, so the server receives them as ordinary
			// POST fields.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// Blocking network call, which is why getData is only reached from doInBackground and
			// never from the UI thread.
			response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			if (entity != null) {

				InputStream instream = entity.getContent();
			 result = getStringFromInputStream(instream);
				Log.i("Read from server", result);

				}

		} catch (ClientProtocolException e) {
		}

		catch (IOException e) {

		}
		return result;
	}
	   /**
	    * Joins the lines with no separators, so a reply of "SUCCESS" followed by a newline becomes
	    * "SUCCESS" and matches equals in onPostExecute. On a read error it returns whatever was
	    * read so far. Closing the reader in finally also closes the underlying stream.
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
			// Only the first argument is read, as the phone number, so execute must be given at
			// least one string.
			return getData(transUrl[0]);
		}
		@Override
		protected void onProgressUpdate(int[]... values) {
			super.onProgressUpdate(values);
		}
	  @Override
	protected void onPreExecute() {
		 // Created here on the UI thread and dismissed first thing in onPostExecute, so the dialog
		 // covers the whole request.
		 progressDialog = ProgressDialog.show(ctx, null, "Submitting... Please Wait...");

		super.onPreExecute();
	}
	  
	    @Override
	protected void onPostExecute(String result) {
	    	progressDialog.dismiss();
	    	// Exact, case-sensitive match; any other reply, including "none" from a failed
	    	// request, falls through to the toast, which appends the raw reply.
	    	if(result.equals("SUCCESS")){
	    	ctx.startActivity(new Intent(ctx, PinVerificationScreen.class));
	    	// Marks the number step as done; apply() updates the in-memory preferences at once and
	    	// writes to disk in the background, so finishing the Activity right after does not
	    	// lose it.
	    	fillData("isNumSuccess", "1");
	    	ctx.finish();}
	    	else {
	    		
	    		Toast.makeText(ctx, "Pleased Try Again , if problem Persist Contact us at support@apps.example" + result, Toast.LENGTH_SHORT).show();
	    	}
	    
	super.onPostExecute(result);
	}
	    /**
	     * Stores one string under id in the private preferences file named after the package, the
	     * same file PinVerificationService and the other services read "number" from.
	     */
	    public void fillData(String id, String data) {

    		SharedPreferences sharedPrefs = ctx.getSharedPreferences(
    				ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE); 
    		Editor editor = sharedPrefs.edit();

    		editor.putString(id, data).apply();

    	}

}
