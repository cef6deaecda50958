package com.devs.freeSMS.fragments;

/**
 * One invite list row: the friend's number, why the reward was given ("total" for the sum row),
 * when, and the reward.
 */
public class InviteListData {
	private String from, why, time, price;

	public InviteListData(String from, String why, String time, String price) {
		this.from = from;
		this.why = why;
		this.time = time;
		this.price = price;
	}

	public String getFrom() {
		return from;
	}

	public String getWhy() {
		return why;
	}

	public String getTime() {
		return time;
	}

	public String getPrice() {
		return price;
	}
}
