/*
 * Posts the user form to getInvites.php off the main thread. On the main thread it parses the
 * first inner array of the JSON answer into InviteListData rows and appends them to
 * InviteFragments.inviteData. Whether or not parsing works, it then refreshes the shared adapter
 * and lets setDescription choose between list and description.
 */
package com.devs.freeSMS.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.devs.freeSMS.fragments.InviteFragments;
import com.devs.freeSMS.fragments.InviteListData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the invite list with the friends who joined with the user's invite code, then shows the
 * list or its description.
 */
public class GetInviteDataService extends AsyncTask<String, int[], String> {
	Activity ctx;
	View view;
	public GetInviteDataService(Activity ctx, View view){
		this.ctx = ctx;
		this.view = view;
	}
	@Override
	protected String doInBackground(String... transUrl) {
		return Utils.post("/RechargeApp/getInvites.php", Utils.userForm(ctx));
	}
	@Override
	protected void onPostExecute(String result) {
		try {
			// An answer that is not a JSON array, such as "none" from Utils.post, lands in the
			// catch and adds no rows.
			JSONArray invites = new JSONArray(result).getJSONArray(0);
			for (int i = 0; i < invites.length(); i++) {
				JSONObject invOb = invites.getJSONObject(i);
				InviteFragments.inviteData.add(new InviteListData(invOb.getString("from"), invOb.getString("why"),
						invOb.getString("time"), invOb.getString("price")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		InviteFragments.adapter.notifyDataSetChanged();
		InviteFragments.setDescription(view);
		super.onPostExecute(result);
	}
}
