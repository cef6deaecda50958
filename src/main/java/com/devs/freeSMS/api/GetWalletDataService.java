/*
 * Posts the user form to getWallet.php in the background, then parses the first inner array of the
 * answer into WalletData rows appended to WalletHistoryFragments.wd. The shared adapter is
 * refreshed whether or not parsing worked.
 */
package com.devs.freeSMS.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.devs.freeSMS.fragments.WalletData;
import com.devs.freeSMS.fragments.WalletHistoryFragments;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the wallet history with the user's transactions from getWallet.php.
 */
public class GetWalletDataService extends AsyncTask<String, int[], String> {
	Activity ctx;
	public GetWalletDataService(Activity ctx){
		this.ctx = ctx;
	}
	@Override
	protected String doInBackground(String... transUrl) {
		return Utils.post("/RechargeApp/getWallet.php", Utils.userForm(ctx));
	}
	@Override
	protected void onPostExecute(String result) {
		try {
			// Rows are only appended here, so each run adds to whatever wd already holds. A bad
			// answer adds nothing but still triggers the refresh.
			JSONArray wallet = new JSONArray(result).getJSONArray(0);
			for (int i = 0; i < wallet.length(); i++) {
				JSONObject wallOb = wallet.getJSONObject(i);
				// "C" marks a credit and "D" a debit
				WalletHistoryFragments.wd.add(new WalletData(wallOb.getString("title"), wallOb.getString("date"),
						wallOb.getString("credit").equals("YES") ? "C" : "D"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WalletHistoryFragments.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
