// Stand-in for AndEngine's FillResolutionPolicy: the camera is stretched over the whole view, whatever its aspect ratio.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
