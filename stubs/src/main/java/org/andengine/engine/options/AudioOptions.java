// Stand-in for AndEngine's AudioOptions: whether the game asks for sound; nothing is played.
package org.andengine.engine.options;

public class AudioOptions {

	public void setNeedsSound(boolean pNeedsSound) {
	}
}
