package com.quavolia.racing.ui.home.overview;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Label button showing a driver's name. With arrows, a left and a right arrow at its sides call
 * onLeftArrowUp and onRightArrowUp, and their touch sprites are registered on the scene.
 */
public class DriverLabelButton extends LabelButton {

	private Arrow mLeftArrow, mRightArrow;

	/**
	 * type is the DriverOverview type; the name shows the same way in each.
	 */
	public DriverLabelButton(int type, GameActivity ga, boolean arrows, Scene s, String text, float x, float y, int w,
			int h, VertexBufferObjectManager vbo, float labelScale, int xOffset, int yOffset) {
		super(text, x, y, w, h, vbo, labelScale, xOffset, yOffset);
		if (arrows) {
			// Placed 30 outside each side, level with the middle, as the team browser's arrows are.
			mLeftArrow = new Arrow(Arrow.LEFT, -30, h / 2, vbo) {
				@Override
				public boolean onUp(TouchEvent e, float touchX, float touchY) {
					onLeftArrowUp();
					return true;
				}
			};
			mLeftArrow.setScale(1);
			attachChild(mLeftArrow);
			s.registerTouchArea(mLeftArrow.getTouchSprite());

			mRightArrow = new Arrow(Arrow.RIGHT, w + 30, h / 2, vbo) {
				@Override
				public boolean onUp(TouchEvent e, float touchX, float touchY) {
					onRightArrowUp();
					return true;
				}
			};
			mRightArrow.setScale(1);
			attachChild(mRightArrow);
			s.registerTouchArea(mRightArrow.getTouchSprite());
		}
	}

	/**
	 * An empty name shows "<Enter>", the text that the name validation looks for.
	 */
	public void setDriver(Driver d) {
		setLabel(d.getName().equals("") ? "<Enter>" : d.getName());
	}

	public void onLeftArrowUp() {
	}

	public void onRightArrowUp() {
	}

}
