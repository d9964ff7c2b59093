// Stand-in for AndEngine's Background: the colour a scene would be drawn on; nothing is drawn.
package org.andengine.entity.scene.background;

public class Background {

	public Background(float pRed, float pGreen, float pBlue) {
	}
}
