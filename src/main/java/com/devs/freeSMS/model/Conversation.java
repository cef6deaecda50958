/*
 * Serializable value holder for one SMS conversation, pairing an id with the contact's phone
 * number and display name, all read and changed through plain getters and setters.
 */
package com.devs.freeSMS.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Conversation implements Serializable {

	// properties
	private long _id;

	private String contactNumber;

	private String contactDisplayName;

	public Conversation() {
		super();
		// Both contact fields start null, so callers must handle null until the setters run.
		contactNumber = null;
		contactDisplayName = null;
	}

	public Conversation(String contactNumber, String contactDisplayName) {
		super();
		this.contactNumber = contactNumber;
		this.contactDisplayName = contactDisplayName;
	}

	public long getId() {
		return _id;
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

	public String getContactDisplayName() {
		return contactDisplayName;
	}

	public void setContactDisplayName(String contactDisplayName) {
		this.contactDisplayName = contactDisplayName;
	}
	
	@Override
	public String toString() {
		// Wraps each string in single quotes so that leading or trailing spaces show in the
		// output.
		return "Conversation{" +
				"_id=" + _id +
				", contactNumber='" + contactNumber + '\'' +
				", contactDisplayName='" + contactDisplayName + '\'' +
				'}';
	}
}
