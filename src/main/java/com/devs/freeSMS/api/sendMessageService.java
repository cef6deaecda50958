/*
 * Posts a hand-built form body to sendSMS.php in the background. The number is URL-encoded here
 * and msg is appended as it is. On the main thread it shows sendText again, hides pb and toasts
 * the server's answer, or "none" when the send failed.
 */
package com.devs.freeSMS.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.devs.freeSMS.MessageSenderFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Sends one message through the server. The text comes already URL-encoded, so it goes into the
 * form as it is.
 */
public class sendMessageService extends AsyncTask<String, int[], String> {
	Activity ctx;
	String number, msg;
	public sendMessageService(Activity ctx, String number, String msg){
		this.ctx = ctx;
		this.number = number;
		this.msg = msg;
	}
	@Override
	protected String doInBackground(String... transUrl) {
		try {
			// Only the number is encoded. Encoding msg a second time would turn each of its %
			// escapes into a literal %25 sequence.
			return Utils.post("/freeSMSApp/sendSMS.php", new StringEntity("number=" + URLEncoder.encode(number, "UTF-8")
					+ "&message=" + msg, ContentType.APPLICATION_FORM_URLENCODED));
		} catch (UnsupportedEncodingException e) {
			return "none";
		}
	}
	@Override
	protected void onPostExecute(String result) {
		MessageSenderFragment.sendText.setVisibility(View.VISIBLE);
		MessageSenderFragment.pb.setVisibility(View.GONE);
		Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
		super.onPostExecute(result);
	}
}
