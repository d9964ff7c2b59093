/*
 * Builds the driver negotiation panel for one seat of the user's team. It draws column headers, a
 * row for the seat's current driver and up to four candidate rows in a list. Candidates are a swap
 * partner, drivers who want the user team, and a youth option when the current driver retires.
 * Rows share the outer state: mFinished and mSelected record whether a choice has been made and
 * which driver was chosen. Tapping a row's action button runs the contract checks, then
 * setFinished, which dims the other rows and may swap drivers in the game model.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredText;
import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.DriverNeo;
import com.quavolia.racing.util.DriverSwap;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class NegotiationsTabDrivers extends Entity {
	private NegotiationsTab mNegTab;
	/**
	 * Candidate rows plus, once init ends, the current row, so setFinished can dim and reset every
	 * row in one loop.
	 */
	private ArrayList<NegotiationsTabDriver> mNew;
	private NegotiationsTabDriver mCurrent;
	
	private HomeScene mScene;
	private GameModel mGM;
	private VertexBufferObjectManager mVertexManager;
	private int mSeat;
	private Driver mDriver;
	private LabelButton mAge;
	
	/**
	 * Shared by the header and each row's name button so the name column lines up with the
	 * Ability, Age and Action columns at x 500, 610 and 720.
	 */
	private static final int NAME_WIDTH = 480;
	private Vector<DriverNeo> mNeos;
	private ArrayList<DriverSwap> mSwaps;
	/**
	 * Set by setFinished; once true after the season, action buttons ignore taps.
	 */
	private boolean mFinished;
	/**
	 * Driver of the row passed to setFinished; stays null until a choice is made.
	 */
	private Driver mSelected;
	
	public NegotiationsTabDrivers(int seat, NegotiationsTab tab, HomeScene s, GameModel gm, Driver driver, VertexBufferObjectManager v) {
		super();
		mNegTab = tab;
		mScene = s;
		mGM = gm;
		mVertexManager = v;
		mDriver = driver;
		mSeat = seat;
		init();
	}
	
	/**
	 * Detaches the drawn children and unregisters the name and action touch areas of the current
	 * row and of each listed row, so the scene stops routing touches to them.
	 */
	public void detachAll() {
		detachChildren();
		mCurrent.delete();

		for (NegotiationsTabDriver i : mNew)
			i.delete();
	}
	
	public void init() {
		LabelButton title = new LabelButton("Season " + (mGM.getSeasonYear()+1) + " Seat " + mSeat, 10, -80, NAME_WIDTH, 80, mVertexManager, 0.8f, 0, 0);
		attachChild(title);
		
		LabelButton title1 = new LabelButton("Ability", 500, -80, 100, 80, mVertexManager, 0.5f, 0, 0);
		attachChild(title1);

		mAge = new LabelButton("Age", 610, -80, 100, 80, mVertexManager, 0.5f, 0, 0);
		attachChild(mAge);
		
		LabelButton title2 = new LabelButton("Action", 720, -80, 150, 80, mVertexManager, 0.5f, 0, 0);
		attachChild(title2);
		
		mNeos = RacingUtils.getDriverNeos(mGM, false);
		mSwaps = RacingUtils.getDriverSwaps(mGM, mNeos);

		// The current driver's row stays at the entity origin, just under the headers drawn at y
		// -80.
		mCurrent = new NegotiationsTabDriver(this, mDriver, RacingUtils.getDriverNeo(mNeos, mDriver).getMorale());

		mScene.registerTouchArea(mCurrent.getNameButton().getTouchSprite());
		mScene.registerTouchArea(mCurrent.getActionButton().getTouchSprite());
		attachChild(mCurrent);

		// The add override accepts a row if its driver is new and the list holds fewer than 4,
		// because && binds tighter than ||. A youth row (null driver) or the current driver's row
		// is always accepted, skipping both limits.
		mNew = new ArrayList<NegotiationsTabDriver>() {
			public boolean add(NegotiationsTabDriver o) {
				return (!contains(o) && size() < 4 || o.mDriver == null || o.mDriver.equals(mCurrent.mDriver))
					?	super.add(o)
					:	false;
			};
			
			// Matches rows by driver equality rather than row identity, and skips rows with a null
			// driver, so youth rows never count as duplicates.
			public boolean contains(Object o) {
				final NegotiationsTabDriver match = (NegotiationsTabDriver) o;
				boolean b = false;
				for (NegotiationsTabDriver ntd : this) {
					if (ntd.mDriver != null && ntd.mDriver.equals(match.mDriver)) {
						b = true;
					}
				}
				return b;
			}
		};

		// Partner of the current driver in a pending swap, or null when the driver is in none.
		Driver swapDriver = getDriverSwapping(mSwaps, mDriver);

		if (swapDriver != null) {
			NegotiationsTabDriver ntd = new NegotiationsTabDriver(
					this, swapDriver, RacingUtils.getDriverNeo(mNeos, swapDriver).getMorale());
			ntd.setPosition(0, mNew.size() * 110 + 150);

			// Touch areas are registered only for rows the list accepted.
			if (mNew.add(ntd)) {
				mScene.registerTouchArea(ntd.getNameButton().getTouchSprite());
				mScene.registerTouchArea(ntd.getActionButton().getTouchSprite());
			}
		}
		
		// Candidate rows are offered only if the current driver has no swap partner or is happy.
		// Otherwise a message explains that he is leaving.
		if (swapDriver == null || RacingUtils.getDriverNeo(mNeos, mDriver).mIsDriverHappy) {
			for (int i = 0; i < mNeos.size(); i++) {
				// Retiring drivers are never offered.
				if (mNeos.get(i).mDriver.getDriverAgeModel().isRetiringNextSeason()) {
					continue;
				}
				
				if (mNeos.get(i).mDriverWantsTeams.contains(mGM.getUserTeam())) {
					Driver eachSwapDriver = getDriverSwapping(mSwaps, mNeos.get(i).mDriver);
					// A candidate already in a swap is offered only if the partner's team is no
					// faster than the user team, compared by race speed factor.
					if (eachSwapDriver == null || eachSwapDriver.getTeam().getTeamAndDriverRaceSpeedFactor() <= mGM.getUserTeam().getTeamAndDriverRaceSpeedFactor()) {
						NegotiationsTabDriver ntd = new NegotiationsTabDriver(
								this, mNeos.get(i).mDriver, mNeos.get(i).getMorale());
						if (mNew.add(ntd)) {
							mScene.registerTouchArea(ntd.getNameButton().getTouchSprite());
							mScene.registerTouchArea(ntd.getActionButton().getTouchSprite());
						}
					}
				}
			}
		} else {
			String msg;
			if (mGM.isSeasonOver()) {
				msg = mDriver.getName() + " is unhappy with our car and has already agreed to join " + swapDriver.getTeam().getName() + " beyond our control.";
			} else {
				msg = mDriver.getName() + " is unhappy with our car and is in negotiations with " + swapDriver.getTeam().getName() + ".  Change his mind by upgrading the car.";
			}
			
			// Wraps the message to a width of mAge.getX() + 100, which is 710, so it ends before
			// the Action column.
			msg = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40), msg, mAge.getX() + 100);
			
			// Placed on the row slot after the rows added so far, each row being 110 high and
			// starting at y 150.
			Text text = new Text(10, mNew.size() * 110 + 150, GameManager.getFont(Fonts.WHITE40_BOLD), msg, mVertexManager);

			attachChild(text);
		}
		
		// offer a youth driver when the current driver retires
		if (mDriver.getDriverAgeModel().isRetiringNextSeason()) {
			NegotiationsTabDriver ntd = new NegotiationsTabDriver(this, null, 0);

			ntd.setPosition(0, mNew.size() * 110 + 150);
			if (mNew.add(ntd)) {
				mScene.registerTouchArea(ntd.getNameButton().getTouchSprite());
				mScene.registerTouchArea(ntd.getActionButton().getTouchSprite());
			}
		}

		// A fixed seed gives the same order on every rebuild, so the rows don't jump around
		// between visits.
		Collections.shuffle(mNew, new Random(0));
		
		int counter = 0;
		for (NegotiationsTabDriver c : mNew) {
			// Final layout: the row at index 2 gets y = 2 * 110 + 150 = 370.
			c.setPosition(0, counter * 110 + 150);
			
			attachChild(c);
			counter++;
		}
		
		// Appended after layout so it is not attached or placed twice. Its driver matches
		// mCurrent's, so the size cap doesn't reject it.
		mNew.add(mCurrent);
		
		// During the season the current driver is marked as kept, which dims all other rows. After
		// the season the panel opens unfinished, with nothing selected.
		if (!mGM.isSeasonOver()) {
			setFinished(true, mCurrent);
		} else {
			setFinished(false, null);
		}
	}
	
	public Vector<DriverNeo> getDriverNeos() {
		return mNeos;
	}
	
	public ArrayList<DriverSwap> getDriverSwaps() {
		return mSwaps;
	}
	
	/**
	 * Scans swaps in order and returns the other side of the first swap that includes d, or null
	 * if none does.
	 */
	public Driver getDriverSwapping(ArrayList<DriverSwap> swaps, Driver d) {
		for (DriverSwap ds : swaps) {
			if (ds.mFirstNeo.mDriver.equals(d))
				return ds.mSecondNeo.mDriver;

			if (ds.mSecondNeo.mDriver.equals(d))
				return ds.mFirstNeo.mDriver;
		}
		return null;
	}
	
	/**
	 * When b is true, selected must be non-null because its equals is called. Passing false only
	 * clears the flag and leaves the rows as they are.
	 */
	protected void setFinished(boolean b, NegotiationsTabDriver selected) {
		mFinished = b;
		
		if (selected != null)
			mSelected = selected.mDriver;
		
		if (b) {
			for (NegotiationsTabDriver ntd : mNew) {
				// Each row but the selected one is dimmed. After the season their action buttons
				// are also hidden, so no further choice can be made.
				if (!ntd.equals(selected)) {
					ntd.setAlpha(0.5f);
					if (mGM.isSeasonOver()) {
						ntd.mAction.setVisible(false);
					}
				}

				ntd.mFlash.setVisible(false);
			}
			
			// Picking a different named driver swaps him into the current driver's place in the
			// game model. Picking the youth row or the current driver changes no assignment here.
			if (!selected.equals(mCurrent) && selected.mDriver != null) {
				RacingUtils.swapDrivers(mGM, selected.mDriver, mCurrent.mDriver, false);
			}
		}
	}	
	
	public boolean isFinished() {
		return mFinished;
	}
	
	public Driver getSelectedDriver() {
		return mSelected;
	}
	
	/**
	 * One table row: name button with flag, team name and morale icon, then ability, age and an
	 * action button showing the salary cost.
	 */
	class NegotiationsTabDriver extends Entity {
		private Driver mDriver;
		
		private NegotiationsTabDrivers mTab;
		
		private LabelButton mName;
		
		private Sprite mFlag;
		
		private CenteredText mTeamNameTextBack;
		private CenteredText mTeamNameText;
		
		private Sprite mMorale;

		private LabelButton mAbility;
		private LabelButton mAge;
		private LabelButton mAction;
		
		private Sprite mCoins;
		private Text mCoinsText;
		
		private Sprite mRelationships;

		private FlashingSprite mFlash;
		
		public NegotiationsTabDriver(NegotiationsTabDrivers tab, final Driver d, int morale) {
			super();
			
			mDriver = d;
			mTab = tab;

			// A youth row has no flag, so its label padding differs from a driver row's.
			mName = new LabelButton("                   ", 10, 10, NAME_WIDTH, 100, mVertexManager, 0.7f, 10, d == null ? 0 : 10) {
				public boolean onUp(TouchEvent e, float x, float y) {
					if (mDriver != null) {
						mScene.showMoreInfo(mDriver);
					}

					return true;
				}
			};

			mName.getLabelText().setText((d == null ? "Youth Driver" : d.getName()));
			attachChild(mName);
			
			if (d != null) {
				mFlag = new Sprite(10, 25, GameManager.getTexture(d.getNation().getTexture()), mVertexManager);
				mFlag.setWidth(100);
				mFlag.setHeight(50);
				mFlag.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				mName.attachChild(mFlag);

				// The team name is drawn twice, offset by 4 pixels and tinted in the team colour
				// behind the plain copy, giving a shadowed label.
				mTeamNameTextBack = new CenteredText(mName.getTouchSprite().getWidth() / 2 + 10 + 4, 24, GameManager.getFont(Fonts.WHITE40_BOLD), d.getTeam().getName(), mVertexManager);
				mTeamNameTextBack.setColor(d.getTeam().getColor());
				mTeamNameText = new CenteredText(mName.getTouchSprite().getWidth() / 2 + 10, 20, GameManager.getFont(Fonts.WHITE40_BOLD), d.getTeam().getName(), mVertexManager);
				mName.attachChild(mTeamNameTextBack);
				mName.attachChild(mTeamNameText);
				
				DriverNeo neo = RacingUtils.getDriverNeo(mNeos, d);
				int moraleTexture = 0;
				// Morale values 1, 0 and -1 each pick their own texture. Any other value falls
				// back to texture 0.
				switch (neo.getMorale()) {
				case 1:
					moraleTexture = 60;
					break;
				case 0:
					moraleTexture = 61;
					break;
				case -1:
					moraleTexture = 62;
					break;
				}
				
				mMorale = new Sprite(mName.getTouchSprite().getWidth() - 85, 10, GameManager.getTexture(moraleTexture), mVertexManager);
				mMorale.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				mMorale.setWidth(75);
				mMorale.setHeight(75);
				mName.attachChild(mMorale);
			}

			// Ability is hidden as "?" for the youth row and for drivers aged 18 or under.
			mAbility = new LabelButton("" + (d == null || d.getAge() <= 18 ? "?" : d.getAbility()), 500, 10, 100, 100, mVertexManager);
			mAge = new LabelButton("" + (d == null ? "18" : d.getDriverAgeModel().getAge()), 610, 10, 100, 100, mVertexManager);
			
			// A red age warns that this driver retires after the season.
			if (d != null && d.getDriverAgeModel().isRetiringNextSeason()) {
				mAge.getLabelText().setColor(1, 0, 0);
			}
			
			attachChild(mAbility);
			attachChild(mAge);

			mAction = new LabelButton("        ", 720, 10, 150, 100, mVertexManager, 0.75f, 0, -20) {
				public boolean onUp(TouchEvent e, float x, float y) {
					// During the season any tap only shows a notice. After the season, taps are
					// handled until a choice sets mFinished.
					if (!mFinished || !mGM.isSeasonOver()) {
						if (!mGM.isSeasonOver()) {
							mScene.showPopup("Season In Progress", "You must wait until the end of the season before hiring a driver.");
						} else if (TeamUtils.getUnactionedEmailCount(mGM.getUserTeam()) > 0) {
							mScene.showPopup(PopUp.EMAIL_ACTION);
						}  else if (mDriver == null) {
							mScene.showPopup("Youth driver to be hired", "A search has begun to find a youth driver for next season.");

							setFinished(true, NegotiationsTabDriver.this);
						} else {
							DriverNeo neo = RacingUtils.getDriverNeo(mTab.getDriverNeos(), mDriver);
							int salary;

							boolean saved = false;
							String discountText = "";
							if (mDriver.getTeamRels().contains(mGM.getUserTeam())) {
								// For a driver with a relationship to the user team, the full
								// figure is the salary divided by 0.8. For example, 40 becomes 50,
								// which is quoted as the pre-discount amount.
								salary = Math.round(TeamUtils.getFloatSalary(mDriver, mDriver.getTeam(), mDriver.getDriverAgeModel().getCurrentAbility(), 0) / 0.8f);

								if (salary > 0) {
									saved = true;
									discountText = " Salary requirements were reduced from " + salary + " Coins per Race due to your good relationship.";
								}
							}

							// Refuses a driver already chosen by the panel of the user team's
							// other seat.
							if (neo.mDriver.equals(mNegTab.getOtherNegDriver(NegotiationsTabDrivers.this).getSelectedDriver())) {
								mScene.showPopup(neo.mDriver.getName() + " already joined", "You can't sign the same driver twice.");
							} else if (neo.mDriver.getDriverAgeModel().isRetiringNextSeason()) {
								mScene.showPopup(neo.mDriver.getName() + " is retiring", "You will need to choose another driver for next season.");
							} else if (neo.mDriver.getTeam().equals(mGM.getUserTeam())) {
								if (!neo.mIsDriverHappy) {
									Driver swapDriver = getDriverSwapping(mTab.getDriverSwaps(), mDriver);
									if (swapDriver != null) {
										mScene.showPopup(
												mDriver.getName() + " Rejects Contract",
												mDriver.getName() + " has already found a team interested in him and is determined to leave and has turned down the offer.");
									} else {
										mScene.showPopup(
												mDriver.getName() + " Pens New Deal",
												mDriver.getName() + " is unhappy at " + mDriver.getTeam().getName() + " but has no other options and has signed a new deal."
												+ (saved ? discountText : ""));

										// setFinished runs before the salary is stored, so any
										// swap into the user team happens first.
										setFinished(true, NegotiationsTabDriver.this);
										mDriver.setSalary(TeamUtils.getSalary(mDriver, mDriver.getTeam(), mDriver.getDriverAgeModel().getCurrentAbility(), 0));
									}
								} else {
									mScene.showPopup(
											mDriver.getName() + " Pens New Deal",
											mDriver.getName() + " is happy to have signed a new deal with " + mDriver.getTeam().getName() + "."
											+ (saved ? discountText : ""));

									setFinished(true, NegotiationsTabDriver.this);
									mDriver.setSalary(TeamUtils.getSalary(mDriver, mDriver.getTeam(), mDriver.getDriverAgeModel().getCurrentAbility(), 0));
								}
							} else if (!neo.mIsDriverHappy) {
								mScene.showPopup(
										mDriver.getName() + " Pens Deal",
										mDriver.getName() + " is unhappy with the setup at " + mDriver.getTeam().getName() + " and is happy to be moving to " + mGM.getUserTeam().getName() + "."
										+ (saved ? discountText : ""));

								setFinished(true, NegotiationsTabDriver.this);
								mDriver.setSalary(TeamUtils.getSalary(mDriver, mDriver.getTeam(), mDriver.getDriverAgeModel().getCurrentAbility(), 0));
							} else {
								mScene.showPopup(
										mDriver.getName() + " Pens Deal",
										mDriver.getName() + " is being forced out of " + mDriver.getTeam().getName() + " and reluctantly joins " + mGM.getUserTeam().getName() + "."
										+ (saved ? discountText : ""));
								
								setFinished(true, NegotiationsTabDriver.this);
								mDriver.setSalary(TeamUtils.getSalary(mDriver, mDriver.getTeam(), mDriver.getDriverAgeModel().getCurrentAbility(), 0));
							}
						}

						// Refreshes the home menu after every handled post-season tap, whatever
						// the outcome.
						mScene.getHomeMenu().refresh();
					}

					return true;
				}
			};

			String actionText;
			// Drivers already on the user team are offered KEEP; all others, including the youth
			// row, get HIRE.
			if (d != null && d.getTeam().equals(mGM.getUserTeam())) {
				actionText = "KEEP";
			} else {
				actionText = "HIRE";
			}

			mAction.getLabelText().setText(actionText);
			attachChild(mAction);
			
			mCoins = new Sprite(25, mAction.getTouchSprite().getHeight() - 40, 30, 30, GameManager.getTexture(69), mVertexManager);
			mCoins.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mAction.getTouchSprite().attachChild(mCoins);

			if (mDriver == null) {
				mCoinsText = new Text(65, mAction.getTouchSprite().getHeight() - 53, GameManager.getFont(Fonts.WHITE40_BOLD), CoinUtils.getSalaryCoinsString(0), mVertexManager);
			} else {
				// Shows the salary this driver would cost the user team as a negative amount; the
				// youth row shows zero.
				mCoinsText = new Text(65, mAction.getTouchSprite().getHeight() - 53, GameManager.getFont(Fonts.WHITE40_BOLD), 
						CoinUtils.getSalaryCoinsString(-TeamUtils.getSalary(mDriver, mGM.getUserTeam(), mDriver.getDriverAgeModel().getCurrentAbility(), 0)), mVertexManager);
			}
			
			mAction.getTouchSprite().attachChild(mCoinsText);

			mRelationships = new Sprite(110, 60, GameManager.getTexture(81), mVertexManager);
			mRelationships.setScaleCenter(0, 0);
			mRelationships.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mRelationships.setScale(0.15f);
			mAction.getTouchSprite().attachChild(mRelationships);
			
			// Shown on the same condition that grants the salary discount in the action handler.
			mRelationships.setVisible(d != null && d.getTeamRels().contains(mGM.getUserTeam()));

			mFlash = new FlashingSprite(mAction.getTouchSprite(), GameManager.getTexture(1), mVertexManager);
			mFlash.setColor(0, 1, 0);
			mAction.attachChild(mFlash);
			mFlash.setStarted(true);
			
			// The green flash only invites a choice once the season is over; setFinished hides it
			// on every row.
			if (mGM.isSeasonOver()) {
				mFlash.setVisible(true);
			} else {
				mFlash.setVisible(false);
			}
		}
		
		public LabelButton getNameButton() {
			return mName;
		}
		
		public LabelButton getActionButton() {
			return mAction;
		}
		
		@Override
		public void setAlpha(float alpha) {
			mName.setAlpha(alpha);
			
			mAbility.setAlpha(alpha);
			mAge.setAlpha(alpha);
			
			mAction.setAlpha(alpha);
			
			mCoins.setAlpha(alpha);
			mCoinsText.setAlpha(alpha);

			mRelationships.setAlpha(alpha);

			if (mDriver != null) {
				mTeamNameTextBack.setAlpha(alpha);
				mTeamNameText.setAlpha(alpha);
				mFlag.setAlpha(alpha);
				mMorale.setAlpha(alpha);
			}
		}
		
		/**
		 * Unregisters both touch areas that init registered with the scene.
		 */
		public void delete() {
			mScene.unregisterTouchArea(mName.getTouchSprite());
			mScene.unregisterTouchArea(mAction.getTouchSprite());
		}
	}
}
