// Stand-in for AndEngine's IFont: the type of a font that texts are measured with; Font is its only implementation.
package org.andengine.opengl.font;

public interface IFont {

	public float getLineHeight();
}
