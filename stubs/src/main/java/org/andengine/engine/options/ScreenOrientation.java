// Stand-in for AndEngine's ScreenOrientation: the orientation asked for in the engine options.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_SENSOR
}
