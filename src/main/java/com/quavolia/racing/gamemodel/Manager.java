/*
 * Holds a manager's surname and ability in public fields; the empty constructor leaves them null
 * and 0.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public class Manager implements Serializable {
	public String mSurname;
	public int mAbility;

	public Manager(String surname, int ability) {
		mSurname = surname;
		mAbility = ability;
	}

	public Manager() {
	}
}
