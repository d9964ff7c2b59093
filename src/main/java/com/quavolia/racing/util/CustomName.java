/*
 * Serializable record of a renaming for one season year: a team's original and new name, plus the
 * original and new full and short names of its two drivers. CustomNameUtils finds and replaces
 * entries by season year together with original team name.
 */
package com.quavolia.racing.util;

import java.io.Serializable;

public class CustomName implements Serializable {

	/**
	 * Public fields read directly by CustomNameUtils; the constructor only assigns each argument.
	 */
	public int mSeasonYear;
	public String mOriginalTeamName,
				mNewTeamName,
				mOriginalDriverName1, mOriginalDriverName2, mOriginalDriverShortName1, mOriginalDriverShortName2,
				mNewDriverName1, mNewDriverName2, mNewDriverShortName1, mNewDriverShortName2;
	
	public CustomName(int seasonYear, String originalTeamName, String newTeamName,
					String originalDriverName1, String originalDriverName2, String originalDriverShortName1, String originalDriverShortName2,
					String newDriverName1, String newDriverName2, String newDriverShortName1, String newDriverShortName2) {
		this.mSeasonYear = seasonYear;
		this.mOriginalTeamName = originalTeamName;
		this.mNewTeamName = newTeamName;
		
		this.mOriginalDriverName1 = originalDriverName1;
		this.mOriginalDriverName2 = originalDriverName2;
		this.mOriginalDriverShortName1 = originalDriverShortName1;
		this.mOriginalDriverShortName2 = originalDriverShortName2;
		
		this.mNewDriverName1 = newDriverName1;
		this.mNewDriverName2 = newDriverName2;
		this.mNewDriverShortName1 = newDriverShortName1;
		this.mNewDriverShortName2 = newDriverShortName2;
	}
	

	
		
}
