/*
 * Shows a modal message box: a 1000 x 800 black panel with a title, body text and an OK button,
 * over a half-transparent dark sheet. The box starts hidden; setPopUp fills both texts and shows
 * it. The overridden setVisible registers the OK button's touch area with the scene on show and
 * unregisters it on hide. onOK just hides the box again.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PopUpOld extends Entity {

	public static final int HEIGHT = 800;
	public static final int WIDTH = 1000;
	private Sprite mBack;
	private Rectangle mPopUpBack;
	private LabelButton mOK;
	private GameActivity mGA;
	private Text mBody;
	private CenteredText mTitle;
	private Scene mScene;

	public PopUpOld(GameActivity ga, Scene scene) {
		this.mScene = scene;
		mGA = ga;
		final VertexBufferObjectManager vbo = mGA.getVertexBufferObjectManager();
		// A 3000 x 3000 sheet offset by -1000 reaches 1000 past the box on every side, so it dims
		// everything behind the popup.
		mBack = new Sprite(-1000, -1000, 3000, 3000, GameManager.getTexture(1), vbo) {
			public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;
			}
		};
		// Source-alpha blending makes the 0.5 alpha below weigh the black sheet against the scene
		// behind it.
		mBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mBack.setColor(0,0,0);
		mBack.setAlpha(0.5f);
		mPopUpBack = new Rectangle(0, 0, WIDTH, HEIGHT, vbo);
		mPopUpBack.setColor(0, 0, 0);
		mOK = new LabelButton("OK", 400, 670, 200, 100, vbo) {
			@Override
			public boolean onUp(final TouchEvent e, final float lx, final float ly) {
				if (e.isActionUp()) {
					PopUpOld.this.onOK();
					return true;
				}
				return false;
			}
		};
		mTitle = new CenteredText(WIDTH / 2, 50, GameManager.getFont(Fonts.WHITE60_BOLD), "                                                                            ", vbo);
		// An AndEngine Text sizes its buffer from its initial string, so this blank placeholder
		// caps how long any body later passed to setPopUp can be.
		mBody = new Text(20, 120, GameManager.getFont(Fonts.WHITE40_BOLD), "                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                    ", vbo);
		// super is called directly, so the box is hidden without the override unregistering an OK
		// touch area that was never registered.
		super.setVisible(false);
		// With the 1000 x 800 panel at (460, 140), its center lands at (960, 540).
		setPosition(460, 140);
		attachChild(mBack);
		attachChild(mPopUpBack);
		attachChild(mOK);
		attachChild(mTitle);
		attachChild(mBody);
	}

	public void setPopUp(final String title, final String body){
		mTitle.setText(title);
		// The width limit is WIDTH - 20 = 980, the panel width less the body's 20-pixel left
		// inset, so the limit reaches exactly to the panel's right edge.
		mBody.setText(GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40_BOLD), body, WIDTH - 20));
		setVisible(true);
	}

	@Override
	public void setVisible(boolean visible){
		// The OK touch area is registered on each show and removed on each hide, so taps reach the
		// button only while the box is shown.
		super.setVisible(visible);
		if (visible){
			mScene.registerTouchArea(mOK.getTouchSprite());
		} else {
			mScene.unregisterTouchArea(mOK.getTouchSprite());
		}
	}

	public void onOK() {
		setVisible(false);
	}
}
