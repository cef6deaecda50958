/*
 * A plain Serializable record of one message: the contact number, its direction through fromMe,
 * the text, an int status and the send time. Neither constructor sets _id; it stays at zero until
 * setId is called.
 */
package com.devs.freeSMS.model;

import java.io.Serializable;

/**
 * One stored message. sentTimestamp is in seconds.
 */
@SuppressWarnings("serial")
public class Message implements Serializable {

	private long _id;

	private String contactNumber;

	private boolean fromMe;

	private String messageText;

	private int messageStatus;

	/**
	 * Seconds, not milliseconds. A caller starting from System.currentTimeMillis() divides by
	 * 1000, as SendTest does.
	 */
	private long sentTimestamp;

	public Message() {
		super();
	}

	/**
	 * Leaves _id at its default of 0; the row id arrives later through setId.
	 */
	public Message(String contactNumber, boolean fromMe, String messageText, int messageStatus, long sentTimestamp) {
		super();
		this.contactNumber = contactNumber;
		this.fromMe = fromMe;
		this.messageText = messageText;
		this.messageStatus = messageStatus;
		this.sentTimestamp = sentTimestamp;
	}

	public void setId(long _id) {
		this._id = _id;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public boolean isFromMe() {
		return fromMe;
	}

	public void setFromMe(boolean fromMe) {
		this.fromMe = fromMe;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public int getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(int messageStatus) {
		this.messageStatus = messageStatus;
	}

	public long getSentTimestamp() {
		return sentTimestamp;
	}

	public void setSentTimestamp(long sentTimestamp) {
		this.sentTimestamp = sentTimestamp;
	}
}
