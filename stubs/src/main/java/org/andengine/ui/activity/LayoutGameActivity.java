// Stand-in for AndEngine's LayoutGameActivity: a BaseGameActivity whose content is a layout holding the render view.
package org.andengine.ui.activity;

public abstract class LayoutGameActivity extends BaseGameActivity {

	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		mRenderSurfaceView = findViewById(getRenderSurfaceViewID());
	}
}
