// Stand-in for AndEngine's Engine: ticks the current scene 60 times a second on the main thread and hands it the render view's touches; nothing is drawn.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;

public class Engine {

	private static final double TICK_MILLIS = 1000.0 / 60;
	private static final float TICK_SECONDS = 1f / 60;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private double mNextTickMillis;

	// Ticks keep a fixed cadence on the uptime clock, so N seconds of it run N x 60 ticks.
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			onTick();
			if (mRunning) {
				mNextTickMillis += TICK_MILLIS;
				mHandler.postAtTime(this, Math.round(mNextTickMillis));
			}
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mNextTickMillis = SystemClock.uptimeMillis() + TICK_MILLIS;
			mHandler.postAtTime(mTick, Math.round(mNextTickMillis));
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public Scene getScene() {
		return mScene;
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	// Runs at the start of the next tick.
	public void runOnUpdateThread(Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	// One tick: the runnables queued before it (those they queue run next tick), then the scene's tree.
	private void onTick() {
		ArrayList<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables)
			runnable.run();
		if (mScene != null)
			mScene.onUpdate(TICK_SECONDS);
	}

	// A touch on the render view, mapped from view pixels onto the camera and given to the current scene.
	public boolean onTouch(View pView, MotionEvent pEvent) {
		if (mScene == null)
			return false;
		float[] point = mCamera.getSceneCoordinates(pEvent.getX(), pEvent.getY(), pView.getWidth(), pView.getHeight());
		return mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), point[0], point[1]));
	}
}
