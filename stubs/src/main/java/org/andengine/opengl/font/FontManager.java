// Stand-in for AndEngine's FontManager: nothing is drawn, so there are no glyphs to prepare and loading may be repeated.
package org.andengine.opengl.font;

public class FontManager {

	public void loadFont(Font pFont) {
	}
}
