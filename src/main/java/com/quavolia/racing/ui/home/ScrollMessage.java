/*
 * Slides a 400 x 50 translucent bar in from the left, holds it, then slides it back out. An update
 * handler moves it one step per engine update once setStarted(true) is called. reset returns it to
 * x = -400 and stops it, so every run needs another setStarted(true). The default text names the
 * current save slot.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ScrollMessage extends Entity {

	private Rectangle mBack;
	private CenteredText mText;
	private boolean mStarted;
	private int mFrames;
	private boolean mReverse;

	public ScrollMessage(final GameActivity ga) {
		this(ga, null);
	}

	public ScrollMessage(final GameActivity ga, String text) {
		final VertexBufferObjectManager vbo = ga.getVertexBufferObjectManager();
		reset();
		mBack = new Rectangle(0, 0, 400, 50, vbo);
		mBack.setColor(0f, 126f / 255f, 1f);
		attachChild(mBack);

		if (text == null) {
			text = "Autosaved in Slot " + ga.getGameModel().getSlot();
		}

		mText = new CenteredText(400 / 2, 24, GameManager.getFont(Fonts.WHITE40_BOLD), text, vbo);
		attachChild(mText);
		mBack.setAlpha(0.7f);

		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Each move is 8 pixels per update whatever pSecondsElapsed is. From -400 it takes
				// 50 updates to reach 0 and then holds for 50 more. It takes 51 updates back,
				// until x is -408 and reset runs.
				if (mStarted) {
					if (getX() < 0 && !mReverse) {
						setPosition(getX() + 8, getY());
					} else if (mReverse) {
						setPosition(getX() - 8, getY());
						if (getX() < -400) {
							ScrollMessage.this.reset();
						}
					} else {
						mFrames++;
						if (mFrames == 50) {
							mReverse = true;
						}
					}
				}
			}

			@Override
			public void reset() {

			}

		});
	}

	@Override
	public void reset() {
		setPosition(-400, 0);
		mStarted = false;
		mFrames = 0;
		mReverse = false;
	}

	public void setStarted(final boolean started) {
		this.mStarted = started;
	}
}
