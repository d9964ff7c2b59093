// Stand-in for AndEngine's RenderSurfaceView: a plain view that the engine would draw on, passing its touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {

	private Engine mEngine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttributeSet) {
		super(pContext, pAttributeSet);
	}

	public void setEngine(Engine pEngine) {
		mEngine = pEngine;
	}

	// Every touch is taken, so that the moves and the release after a press arrive too.
	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		if (mEngine != null)
			mEngine.onTouch(this, pEvent);
		return true;
	}
}
