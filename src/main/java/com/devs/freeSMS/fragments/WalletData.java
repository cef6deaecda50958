package com.devs.freeSMS.fragments;

/**
 * One wallet history row; credit is the code that picks the row's colour.
 */
public class WalletData {
	private String title, date, credit;

	public WalletData(String title, String date, String credit) {
		this.title = title;
		this.date = date;
		this.credit = credit;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getCredit() {
		return credit;
	}
}
