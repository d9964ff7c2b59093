/*
 * Builds the home screen's bottom menu strip: six tab buttons, a next-race button, team, season
 * and race labels, an unread-email badge and a coin box. Each tab button hands its index back to
 * the scene, which shows the matching tab. Button 2 and the next-race button are blocked with
 * popups while the model still needs an upgrade or downgrade. The next-race button otherwise walks
 * a fixed chain of checks before it resets the season or starts a race. The scene's negotiations
 * tab must exist before this menu is built, because onUp and refresh both read it.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;
import com.quavolia.racing.util.TeamUtils;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HomeMenu extends Entity {

	private HomeScene mScene;
	private GameActivity mGA;
	private GameModel mGM;

	/**
	 * Six tab buttons; each button's array index is also the tab index it passes to setCurrentTab.
	 */
	private GameButton[] mButtons;
	private GameButton mNextRaceButton;

	private Text mTeamNameShadow;
	private Text mTeamName;
	private Text mSeason;
	private Text mRace;

	private Sprite mUnreadBack;
	private CenteredText mUnread;

	private CoinBox mCoinBox;

	private FlashingSprite mDevFlashingSprite;
	private FlashingSprite mNegFlashingSprite;
	private FlashingSprite mEmailFlashingSprite;

	/**
	 * Reads the scene's negotiations tab through refresh, so HomeScene must create that tab first.
	 */
	public HomeMenu(HomeScene s, GameActivity ga) {
		mScene = s;
		mGA = ga;
		mGM = ga.getGameModel();

		VertexBufferObjectManager v = ga.getGameModel().getGameActivity().getVertexBufferObjectManager();

		mButtons = new GameButton[6];
		for (int i = 0; i < mButtons.length; i++) {
			TextureRegion texture = null;
			if (i == 0) {
				texture = GameManager.getTexture(32);
			} else if (i == 1) {
				texture = GameManager.getTexture(32);
			} else if (i == 2) {
				texture = GameManager.getTexture(71);
			} else if (i == 3) {
				texture = GameManager.getTexture(66);
			} else if (i == 4) {
				texture = GameManager.getTexture(33);
			} else if (i == 5) {
				texture = GameManager.getTexture(34);
			}

			// Button 0 sits at x 460; the others step 210 apart from 610, so buttons 1 to 5 land
			// at 610, 820, 1030, 1240 and 1450.
			mButtons[i] = new GameButton(i == 0 ? 460 : (i - 1) * 210 + 610, 0, texture, v, i) {
				@Override
				public void onUp() {
					// Only tab 2 is gated, and only while negotiations are unfinished; any other
					// press, or tab 2 once negotiations finish, switches tabs directly.
					if (getIndex() == 2
							&& !mScene.getNegotiationsTab().isFinished()) {

						if (mGM.needsUpgrade()) {
							mScene.showPopup(PopUp.NEEDS_UPGRADE);
						} else if (mGM.needsDowngrade()) {
							mScene.showPopup(PopUp.NEEDS_DOWNGRADE);
						} else {
							mScene.setCurrentTab(getIndex(), this);
						}

					} else {
						mScene.setCurrentTab(getIndex(), this);
					}
				}
			};
			// Scaling about the top-left corner halves the button and keeps that corner at the
			// given coordinates.
			mButtons[i].setScaleCenter(0, 0);
			mButtons[i].setScale(0.5f);
			attachChild(mButtons[i]);
			s.registerTouchArea(mButtons[i]);

			// Button 0 shows no icon and is 280 wide.
			if (i == 0) {
				mButtons[i].getIcon().setVisible(false);
				mButtons[i].setWidth(280);
			}

			// Buttons 2, 3 and 4 each get a green flashing overlay; refresh decides which ones are
			// visible.
			if (i == 2) {
				mDevFlashingSprite = new FlashingSprite(mButtons[i], GameManager.getTexture(1), v);
				mDevFlashingSprite.setColor(0, 1, 0);
				mDevFlashingSprite.setStarted(true);
				mButtons[i].attachChild(mDevFlashingSprite);
			}
			if (i == 3) {
				mNegFlashingSprite = new FlashingSprite(mButtons[i], GameManager.getTexture(1), v);
				mNegFlashingSprite.setColor(0, 1, 0);
				mNegFlashingSprite.setStarted(true);
				mButtons[i].attachChild(mNegFlashingSprite);
			} else if (i == 4) {
				mEmailFlashingSprite = new FlashingSprite(mButtons[i], GameManager.getTexture(1), v);
				mEmailFlashingSprite.setColor(0, 1, 0);
				mEmailFlashingSprite.setStarted(true);
				mButtons[i].attachChild(mEmailFlashingSprite);
			}
		}
		// Every button receives the same list holding all six buttons.
		ArrayList<GameButton> buttons = new ArrayList<GameButton>();
		for (GameButton b : mButtons) {
			buttons.add(b);
		}
		for (GameButton b : mButtons) {
			b.setButtons(buttons);
		}

		TextureRegion tex;
		// The texture depends on whether the lite game is over, the season is over, or neither.
		if (liteGameOver()) {
			if (mGM.isSeasonOver()) {
				tex = GameManager.getTexture(79);
			} else {
				tex = GameManager.getTexture(79);
			}
		} else {
			if (mGM.isSeasonOver()) {
				tex = GameManager.getTexture(44);
			} else {
				tex = GameManager.getTexture(35);
			}
		}
		// Placed at x 1710, to the right of the last tab button at 1450.
		mNextRaceButton = new GameButton(1710, 0, tex, v, 0) {
			@Override
			public void onUp() {
				nextRaceButtonPressed();
			}
		};
		mNextRaceButton.setScaleCenter(0, 0);
		mNextRaceButton.setScale(0.5f);
		attachChild(mNextRaceButton);
		s.registerTouchArea(mNextRaceButton);

		Team userTeam = ga.getGameModel().getUserTeam();

		// The team-coloured copy is drawn first and the plain copy 4 pixels up and left on top of
		// it, which gives a drop shadow.
		mTeamNameShadow = new Text(24, 14, GameManager.getFont(Fonts.WHITE60_BOLD),
				userTeam.getName().toUpperCase(), v);
		mTeamNameShadow.setColor(userTeam.getColor());
		attachChild(mTeamNameShadow);

		mTeamName = new Text(mTeamNameShadow.getX() - 4, mTeamNameShadow.getY() - 4,
				GameManager.getFont(Fonts.WHITE60_BOLD), userTeam.getName().toUpperCase(), v);
		attachChild(mTeamName);

		// Players without pro get " (N left)" appended to the season line until the season ends.
		mSeason = new Text(mTeamName.getX(), mTeamName.getY() + 80, GameManager.getFont(Fonts.WHITE40_BOLD),
				mGM.getSeasonYear() + " Season " + mGM.getSeason()
						+ (!mGA.isPro() && !mGA.getGameModel().isSeasonOver() ? " (" + RacingUtils.getLiteSeasonsLeft(mGA.getGameModel()) + " left)"
								: ""),
				v);
		attachChild(mSeason);

		String raceText;
		if (mGM.isSeasonOver()) {
			raceText = "";
		} else {
			// Shows a 1-based race number; raceIndex 0 of 12 races gives "(1/12)". The label is
			// empty once the season is over.
			raceText = mGM.getRace().getName() + " (" + (mGM.getRaceIndex() + 1) + "/" + mGM.getRaces().length
					+ ")";
		}
		mRace = new Text(mSeason.getX(), mSeason.getY() + 60, GameManager.getFont(Fonts.WHITE40_BOLD), raceText, v);
		attachChild(mRace);
		for (Driver driver : ga.getGameModel().getDrivers()) {

		}

		// Sits 150 to the right of the email button (1240 + 150 = 1390) and 40 below the top of
		// the menu.
		mUnreadBack = new CenteredSprite(mButtons[4].getX() + 150, mButtons[1].getY() + 40, GameManager.getTexture(0),
				v);
		mUnreadBack.setColor(1, 0, 0);
		mUnreadBack.setScale(0.2f);
		attachChild(mUnreadBack);

		// AndEngine sizes a Text's character buffer from its initial string, so six spaces let
		// refresh write counts of up to six digits.
		mUnread = new CenteredText(mUnreadBack.getX(), mUnreadBack.getY(), GameManager.getFont(Fonts.WHITE40_BOLD),
				"      ", v);
		attachChild(mUnread);

		// Runs only after the badge and its text exist, because refresh writes to both.
		refresh();

		mCoinBox = new CoinBox(478, 20, 110, 110, GameManager.getTexture(69), v);
		attachChild(mCoinBox);
	}

	/**
	 * The checks run in a fixed order, and the first one that applies shows its popup and stops.
	 * Only when none applies does the season reset or a race start.
	 */
	protected void nextRaceButtonPressed() {
		if (liteGameOver()) {
			mGA.showSeasonOverUpgradeProDialog();
		} else {
			if (mGM.needsUpgrade()) {
				mScene.showPopup(PopUp.NEEDS_UPGRADE);
			} else if (mGM.needsDowngrade()) {
				mScene.showPopup(PopUp.NEEDS_DOWNGRADE);
			} else if (mGM.isSeasonOver() && mGM.getUserTeam().getCoins() > 0) {
				mScene.showPopup(PopUp.UNSPENT_COINS);
			} else if (TeamUtils.getUnactionedEmailCount(mGM.getUserTeam()) > 0) {
				mScene.showPopup(PopUp.EMAIL_ACTION);
			} else if (!mScene.getNegotiationsTab().isFinished()) {
				mScene.showPopup("Hire Drivers",
						"You must hire your drivers for next season before continuing, open the Drivers tab and select two Drivers.");
			} else if (mGM.isSeasonOver()) {
				// The reset is saved before the scene changes, so the new season persists.
				mGM.resetSeason();
				mGM.saveGame();
				mGA.setScene(SceneEnum.MANAGE_HOME);
			} else {
				mScene.showLoading();
				// Math.random() * 1.5 lies in [0, 1.5) and rounds to 0 only below 0.5, so players
				// without pro see an ad about one time in three.
				if (!mGA.isPro() && Math.round(Math.random() * 1.5) == 0) {
					mGA.displayAd(mScene);
				} else {
					mScene.startRace();
				}
			}
		}
	}

	/**
	 * True only for a player without pro whose season has ended with exactly one lite season left.
	 */
	public boolean liteGameOver() {
		return !mGA.isPro() && mGA.getGameModel().isSeasonOver() && RacingUtils.getLiteSeasonsLeft(mGA.getGameModel()) == 1;
	}

	public void refresh() {
		int unreadCount = mGM.getUserTeam().getUnreadEmailsSize();
		// The badge and its count hide together when there are no unread emails.
		mUnread.setVisible(unreadCount != 0);
		mUnreadBack.setVisible(unreadCount != 0);
		mUnread.setText(unreadCount + "");

		boolean actionEmails = TeamUtils.getUnactionedEmailCount(mGM.getUserTeam()) > 0;
		// The conditions give one priority order, matching nextRaceButtonPressed. Development
		// flashes when the season is over with coins left. Otherwise email flashes if any emails
		// need action, and otherwise negotiations flash if unfinished. So at most one overlay
		// shows.
		mNegFlashingSprite.setVisible((!mGM.isSeasonOver() || mGM.getUserTeam().getCoins() <= 0) && !actionEmails && !mScene.getNegotiationsTab().isFinished());
		mEmailFlashingSprite.setVisible((!mGM.isSeasonOver() || mGM.getUserTeam().getCoins() <= 0) && actionEmails);
		mDevFlashingSprite.setVisible(mGM.isSeasonOver() && mGM.getUserTeam().getCoins() > 0);
	}

	public void refreshCoins(int i) {
		mCoinBox.setCoins(i);
	}

	/**
	 * @return the buttons
	 */
	public GameButton[] getButtons() {
		// Returns the array itself; HomeScene uses it to select the initial tab's button.
		return mButtons;
	}

}
