package com.devs.freeSMS.api;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Utils {

	/**
	 * The server's base address: the system property freeSMS.server when set, else the app's own
	 * server.
	 */
	public static String serverUrl(String path) {
		return System.getProperty("freeSMS.server", "https://203.0.113.10") + path;
	}

	/**
	 * Posts the form to the server and returns its answer, or "none" when it cannot be reached.
	 */
	public static String post(String path, HttpEntity form) {
		HttpPost httppost = new HttpPost(serverUrl(path));
		httppost.setEntity(form);
		try {
			return EntityUtils.toString(new DefaultHttpClient().execute(httppost).getEntity()).trim();
		} catch (IOException e) {
			return "none";
		}
	}

	/**
	 * The form that names this user: the device id and the stored number.
	 */
	public static HttpEntity userForm(Activity ctx) {
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("imei", telephonyManager.getDeviceId()));
		nameValuePairs.add(new BasicNameValuePair("number",
				ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(), Context.MODE_PRIVATE).getString("number", "null")));
		return new UrlEncodedFormEntity(nameValuePairs, Consts.UTF_8);
	}

	/**
	 * The first address of this device that is not a loopback one, IPv4 or IPv6 as asked, or ""
	 * when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4)
						return addr.getHostAddress();
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
