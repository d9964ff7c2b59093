/*
 * Pairs two DriverNeo entries as one swap.
 */
package com.quavolia.racing.util;

public class DriverSwap{
	public DriverNeo mFirstNeo, mSecondNeo;
	
	public DriverSwap(DriverNeo firstNeo, DriverNeo secondNeo) {
		this.mFirstNeo = firstNeo;
		this.mSecondNeo = secondNeo;
	}

	/**
	 * Two swaps are equal when they share any DriverNeo in either slot, so contains() finds swaps
	 * touching the same neo.
	 */
	@Override
	public boolean equals(Object o) {
		
		DriverSwap ds = (DriverSwap)o;
		
		return ds.mFirstNeo.equals(this.mFirstNeo) || ds.mSecondNeo.equals(this.mSecondNeo) || ds.mFirstNeo.equals(this.mSecondNeo) || ds.mSecondNeo.equals(this.mFirstNeo);
	}
}
