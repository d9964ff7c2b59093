// Stand-in for AndEngine's TextureManager: nothing is drawn, so there is nothing to upload and loading may be repeated.
package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

	public void loadTexture(BitmapTextureAtlas pTexture) {
	}
}
