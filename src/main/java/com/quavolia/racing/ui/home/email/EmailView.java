package com.quavolia.racing.ui.home.email;

import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.UpgradeEmail;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * One email's subject and body. Showing an email marks it read. A decision email that is not
 * actioned gets Accept and Decline buttons, and an upgrade email a button to the store.
 */
public class EmailView extends Entity {

	public static final int WIDTH = 1040;
	public static final int HEIGHT = 800;

	private HomeScene mScene;
	private GameActivity mGA;
	private Email mEmail;

	private Rectangle mBack;
	private Text mSubject;
	private Text mBody;
	private LabelButton mAccept;
	private LabelButton mDecline;
	private LabelButton mUpgrade;

	public EmailView(HomeScene s, GameActivity ga) {
		mScene = s;
		mGA = ga;
		VertexBufferObjectManager v = ga.getVertexBufferObjectManager();

		mBack = new Rectangle(0, 0, WIDTH, HEIGHT, v);
		mBack.setColor(0, 0, 0);
		mBack.setAlpha(0.5f);
		attachChild(mBack);

		mSubject = new Text(20, 20, GameManager.getFont(Fonts.WHITE50), "", v);
		attachChild(mSubject);

		mBody = new Text(20, 100, GameManager.getFont(Fonts.WHITE30_BOLD), "", v);
		attachChild(mBody);

		// The buttons stay registered while hidden, so each one acts only when its email is shown.
		mAccept = new LabelButton("Accept", 20, HEIGHT - 140, 300, 120, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				return decide(true);
			}
		};
		s.registerTouchArea(mAccept.getTouchSprite());
		attachChild(mAccept);

		mDecline = new LabelButton("Decline", 340, HEIGHT - 140, 300, 120, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				return decide(false);
			}
		};
		s.registerTouchArea(mDecline.getTouchSprite());
		attachChild(mDecline);

		mUpgrade = new LabelButton("Google Play", 20, HEIGHT - 140, 420, 120, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				if (mEmail instanceof UpgradeEmail) {
					mGA.upgradeToPro();
					return true;
				}
				return false;
			}
		};
		s.registerTouchArea(mUpgrade.getTouchSprite());
		attachChild(mUpgrade);

		refreshButtons();
	}

	public void setEmail(Email e) {
		mEmail = e;
		mEmail.setRead(true);
		mSubject.setText(e.getSubject());
		mBody.setText(GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE30_BOLD), e.getBody(), WIDTH - 40));
		refresh();
	}

	public Email getEmail() {
		return mEmail;
	}

	/**
	 * Both choices action the email before its outcome runs; accepting a job offer rebuilds the
	 * home scene.
	 */
	private boolean decide(boolean positive) {
		if (!(mEmail instanceof DecisionEmail) || mEmail.isActioned()) {
			return false;
		}
		DecisionEmail d = (DecisionEmail) mEmail;
		d.setActioned(true);
		if (positive) {
			d.onPositive();
		} else {
			d.onNegative();
		}
		refresh();
		return true;
	}

	private void refreshButtons() {
		boolean decision = mEmail instanceof DecisionEmail && !mEmail.isActioned();
		mAccept.setVisible(decision);
		mDecline.setVisible(decision);
		mUpgrade.setVisible(mEmail instanceof UpgradeEmail);
	}

	/**
	 * Updates the buttons, the menu's unread badge and hints, and then calls onRefresh.
	 */
	private void refresh() {
		refreshButtons();
		mScene.getHomeMenu().refresh();
		onRefresh();
	}

	/**
	 * Hook that does nothing here; the owner overrides it to follow read and actioned changes.
	 */
	public void onRefresh() {
	}

}
