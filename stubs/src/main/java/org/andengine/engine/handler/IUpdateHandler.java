// Stand-in for AndEngine's IUpdateHandler: code run on every engine tick with the seconds it covers.
package org.andengine.engine.handler;

public interface IUpdateHandler {

	public void onUpdate(float pSecondsElapsed);

	public void reset();
}
