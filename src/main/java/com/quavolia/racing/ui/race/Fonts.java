/*
 * Lists the fonts, each with a size, a colour and a file name read through getters. Every entry
 * passes -1 as its colour, and each bold variant differs from its plain twin only in file.
 */
package com.quavolia.racing.ui.race;

public enum Fonts {
	

	WHITE60(60, -1, "font.ttf"),
	WHITE60_BOLD(60, -1, "fontbold.ttf"),
	WHITE50(50, -1, "font.ttf"),
	WHITE40(40, -1, "font.ttf"),
	WHITE40_BOLD(40, -1, "fontbold.ttf"),
	WHITE30_BOLD(30, -1, "fontbold.ttf"),
	WHITE30(30, -1, "font.ttf"),
	WHITE20(20, -1, "font.ttf"),
	NEWS(32, -1, "font.ttf"),
	TABLE_FONT(40, -1, "lb.otf"),
	TRAIT_FONT(30, -1, "lb.otf"),
	HEAVY_FONT(60, -1, "carfont.otf");

	private int mSize;
	private int mColor;
	private String mFileName;
	
	Fonts(int size, int color, String fileName) {
		this.mSize = size;
		this.mColor = color;
		this.mFileName = fileName;
	
	}
	
	public int getSize() {
		return mSize;
	}
	
	public int getColor() {
		return mColor;
	}
	
	public String getFontFilename() {
		return mFileName;
	}
	
}
