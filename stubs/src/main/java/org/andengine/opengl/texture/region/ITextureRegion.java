// Stand-in for AndEngine's ITextureRegion: a rectangle of a texture, whose size is the size of a sprite made from it.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {

	public float getWidth();

	public float getHeight();

	public float getTextureX();

	public void setTextureX(float pTextureX);

	public void setTextureWidth(float pTextureWidth);

	public void setTextureHeight(float pTextureHeight);
}
