/*
 * Message with a subject and an editable body that starts unread; callers set the read flag, and
 * isActioned returns true for every plain Email.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public class Email implements Serializable {

	private String mSubject;
	private String mBody;
	private boolean mRead;

	public Email(String subject, String body) {
		mSubject = subject;
		mBody = body;
		mRead = false;
	}

	public void setBody(String newBody) {
		mBody = newBody;
	}

	public void setRead(boolean read) {
		mRead = read;
	}

	public boolean getRead() {
		return mRead;
	}

	public String getSubject() {
		return mSubject;
	}

	public String getBody() {
		return mBody;
	}

	public boolean isActioned() {
		return true;
	}

}
