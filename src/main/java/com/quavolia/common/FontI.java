/*
 * Describes a font by size, colour and asset filename for MozManager.createFont.
 */
package com.quavolia.common;

public interface FontI {

	public int getSize();
	public int getColor();
	public String getFontFilename();

}
