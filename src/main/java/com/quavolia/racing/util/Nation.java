/*
 * Maps each country to a display name and an integer texture number; toString returns the display
 * name, so a constant prints as, for example, "United States" rather than US.
 */
package com.quavolia.racing.util;

public enum Nation {

	/**
	 * Texture numbers do not follow declaration order (MEXICO's 38 comes after FINLAND's 43), so
	 * ordinal() cannot stand in for getTexture().
	 */
	AUSTRALIA("Australia", 6),
	MALAYSIA("Malaysia", 8),
	BAHRAIN("Bahrain", 9),
	CHINA("China", 10),
	SPAIN("Spain", 11),
	MONACO("Monaco", 12),
	CANADA("Canada", 13),
	AUSTRIA("Austria", 14),
	BRITAIN("Britain", 15),
	GERMANY("Germany", 16),
	HUNGARY("Hungary", 17),
	BELGIUM("Belgium", 18),
	ITALY("Italy", 19),
	SINGAPORE("Singapore", 20),
	JAPAN("Japan", 21),
	RUSSIA("Russia", 22),
	US("United States", 23),
	BRAZIL("Brazil", 24),
	ABU_DHABI("Abu Dhabi", 25),
	FRANCE("France", 39),
	SWEDEN("Sweden", 40),
	FINLAND("Finland", 43),
	MEXICO("Mexico", 38),
	VENEZUELA("Venezuela", 42),
	DENMARK("Denmark", 41),
	INDIA("India", 52),
	SWITZERLAND("Switzerland", 53),
	HOLLAND("Netherlands", 73),
	IRELAND("Ireland", 74),
	PORTUGAL("Portugal", 75),
	SOUTH_AFRICA("South Africa", 76),
	SAN_MARINO("San Marino", 77);
	

	private String mName;
	private int mTexture;
	
	private Nation(String name, int texture){
		mName = name;
		mTexture = texture;
	}
	
	public String getName(){
		return mName;
	}
	
	public int getTexture(){
		return mTexture;
	}
	
	public String toString(){
		return mName;
	}
	
}
