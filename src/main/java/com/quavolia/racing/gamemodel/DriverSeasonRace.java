/*
 * Plain holder for one driver's outcome in one race, stored by DriverSeason, where a racePosition
 * of 1 counts as a win and a qualifyingPosition of 1 counts as a pole.
 */
package com.quavolia.racing.gamemodel;

import java.io.Serializable;

public class DriverSeasonRace implements Serializable
{
	public int qualifyingPosition;
	public int racePosition;
	public float fastestLap;
	public boolean retired;
		
	public DriverSeasonRace(int qualifyingPosition, int racePosition, float fastestLap, boolean retired) {
		this.qualifyingPosition = qualifyingPosition;
		this.racePosition = racePosition;
		this.fastestLap = fastestLap;
		this.retired = retired;
	}
}
