// Stand-in for AndEngine's TextureOptions: how a texture would be filtered when drawn.
package org.andengine.opengl.texture;

public enum TextureOptions {
	BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
