/*
 * Email subtype that adds no behaviour beyond subject and body.
 */
package com.quavolia.racing.gamemodel;

public class UpgradeEmail extends Email {

	public UpgradeEmail(String subject, String body) {
		super(subject, body);
	}

}
