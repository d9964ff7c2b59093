package com.quavolia.racing.util;

public class DriverSwap{
	public DriverNeo mN1, mN2;
	
	public DriverSwap(DriverNeo firstNeo, DriverNeo secondNeo) {
		this.mN1 = firstNeo;
		this.mN2 = secondNeo;
	}

	/**
	 * Two swaps are equal when they share any DriverNeo, in either slot.
	 */
	@Override
	public boolean equals(Object o) {
		
		DriverSwap ds = (DriverSwap)o;
		
		return ds.mN1.equals(this.mN1) || ds.mN2.equals(this.mN2) || ds.mN1.equals(this.mN2) || ds.mN2.equals(this.mN1);
	}
}
