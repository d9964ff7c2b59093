/*
 * Builds the panel that shows one driver of a team and, depending on mType, lets the player
 * inspect or edit that driver. The constructor creates every button, wires its touch handler to
 * the given scene and prepares the choice lists for numbers, abilities and traits; setDriver must
 * then be called before any handler runs, because they all read mCurrentDriver. Edits are typed or
 * picked in Android dialogs on the UI thread and applied to the Driver on the engine update
 * thread. After each edit the handlers call the TeamOverview to redraw, which calls setDriver
 * again, and isValid flags fields still unset in CREATE mode.
 */
package com.quavolia.racing.ui.home.overview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.quavolia.common.CenteredText;
import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CustomName;
import com.quavolia.racing.util.CustomNameUtils;
import com.quavolia.racing.util.DriverNeo;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverOverview extends Entity {
	private Scene mScene;
	DriverLabelButton mName;
	StatButton mPoints;
	CenteredText mPosition;
	StatButton mMorale;
	StatButton mAge;
	StatButton mAbility;
	private AbilityButton mSetAbility;
	TraitsButton mTraitsButton;
	DriverCircle mDriverEntity;
	CenteredText mShortName;
	private LabelButton mMoreInfo;
	/**
	 * Filled only in GAME mode, so the morale lookups below run only in that mode.
	 */
	Vector<DriverNeo> mNeos;
	/**
	 * Compared against TeamOverview.CREATE, MENU and GAME to pick which buttons are shown,
	 * registered for touches and editable.
	 */
	private int mType;
	private VertexBufferObjectManager mVertexManager;
	private GameActivity mGA;
	/**
	 * Stays null until setDriver is first called; the touch handlers and getOtherDriver
	 * dereference it.
	 */
	private Driver mCurrentDriver;
	private TeamOverview mTeamOverview;
	/**
	 * One entry of the ability picker: the rolled ability is mValue minus a random whole number
	 * from 0 to mRandom, and toString gives the label the list shows.
	 */
	class SelectAbility { 
		public String mName;
		public int mValue;
		public int mRandom;
		public SelectAbility(String n, int v, int r) {
			mName = n;
			mValue = v;
			mRandom = r;
		}
		@Override
		public String toString() { return mName; }
	}
	public static final String[] TWENTY = { "20", "19", "18", "17", "16", "15", "14", "13", "12", "11", "10" };
	public static final String[] AGES = { "40", "39", "38", "37", "36", "35", "34", "33", "32", "31", "30", "29", "28", "27", "26", "25", "24", "23", "22", "21", "20", "19", "18" };
	/**
	 * Slot of this driver in the team (0 or 1), used to decide which half of a CustomName gets the
	 * newly typed value.
	 */
	private int mIndex;
	/**
	 * Stays empty unless mType is CREATE, so isValid then has nothing to loop over.
	 */
	private ArrayList<Validation> mValidations;
	private SelectAbility[] mAbilities;
	private DriverTrait[] mTraits;
	/**
	 * Snapshot taken at construction; numbers assigned later in this panel are not removed from
	 * it.
	 */
	private ArrayList<Integer> mNumbers;
	/**
	 * mScene must be a HomeScene when type is 1 and a MenuScene when it is 0 or 2, because the
	 * handlers cast it. Every team must have drivers at index 0 and 1.
	 */
	public DriverOverview(int index, Team[] teams, TeamOverview to, int type, GameActivity ga, Scene s) {
		mIndex = index;
		mValidations = new ArrayList<Validation>();
		
		// Ranges follow from the values: World Class always gives 20, Excellent 18 to 20, Mediocre
		// 15 to 17, Weak 10 to 15 and Random 10 to 20.
		mAbilities = new SelectAbility[]{ new SelectAbility("World Class", 20, 0), 
										  new SelectAbility("Excellent", 20, 2), 
										  new SelectAbility("Mediocre", 17, 2),  
										  new SelectAbility("Weak", 15, 5), 
										  new SelectAbility("Random", 20, 10)};
		// The list rows show SelectAbility.toString, which is the label; the chosen row index is
		// used to look the entry up again in mAbilities.
		ArrayAdapter<SelectAbility> abilitiesAdapter = new ArrayAdapter<SelectAbility>(ga, R.layout.list_layout, mAbilities);
		mTraits = DriverTrait.values();
		final CharSequence[] traitsAdapter = new CharSequence[mTraits.length];
		// Created once and held by the traits dialog, so ticks made in one opening are still there
		// the next time it opens.
		final boolean[] traitsSelections = new boolean[mTraits.length];
		for (int i = 0; i < mTraits.length; i++) {
			traitsAdapter[i] = mTraits[i].toString();
		}
		
		// Numbers 0-50 that no team's driver is using yet
		mNumbers = new ArrayList<Integer>();
		for (int i = 0; i <= 50; i++) { 
			mNumbers.add(i);
		}
		// Each team's numbers at driver slots 0 and 1 are taken out so that the picker only offers
		// numbers nobody holds.
		for (Team t : teams) {
			if (mNumbers.contains(t.getDriver(0).getNumber())) {
				// The Integer is boxed on purpose: remove(int) would delete by position instead of
				// by value.
				mNumbers.remove(new Integer(t.getDriver(0).getNumber()));
			}
			if (mNumbers.contains(t.getDriver(1).getNumber())) {
				mNumbers.remove(new Integer(t.getDriver(1).getNumber()));
			}
		}
		// Wraps the same mNumbers list, so a row index chosen in the dialog is also a valid index
		// into mNumbers.
		final ArrayAdapter<Integer> numbersAdapter= new ArrayAdapter<Integer>(ga, R.layout.list_layout, mNumbers);
		mTeamOverview = to;
		mType = type;
		mVertexManager = ga.getVertexBufferObjectManager();
		mGA = ga;
		mScene = s;
		if (mType == TeamOverview.GAME) {
			mNeos = RacingUtils.getDriverNeos(mGA.getGameModel(), false);
		}
		final float scale = .9f;   
		// Name button; its behaviour depends on the mode: typing a name in CREATE, renaming and
		// saving custom names in MENU, and opening the driver details in GAME.
		mName = new DriverLabelButton(mType, mGA, false, mScene, "                   ", 0, 30, 580, 100, mVertexManager, 1f, 0, 0) { @Override public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			boolean b = true;
			// In CREATE only touches past x 100 in the button's local space open the name dialog.
			if (mType == TeamOverview.CREATE && pTouchAreaLocalX > 100) {
				// The dialog is built on the Android UI thread, while the driver change is passed
				// back to the engine update thread, where the scene's entities are handled.
				mGA.runOnUiThread(new Runnable() { @Override public void run() {
					final EditText input = new EditText(mGA);
					input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
					new AlertDialog.Builder(mGA).setTitle("Choose Driver Name").setView(input).setPositiveButton("Okay", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) { mGA.runOnUpdateThread(new Runnable() { @Override public void run() {
						MenuScene ms = (MenuScene) mScene;
						String s = input.getText().toString();
						// A name needs at least 3 characters and, through the length filter, at
						// most 10, and it must differ from the teammate's name.
						if (s != null & s.length() >= 3) {
							Driver other = getOtherDriver();
							if (!other.getName().equals(s)) {
								mCurrentDriver.setName(s);
								// In CREATE the short name comes from the first 3 letters in upper
								// case, so "Smith" becomes "SMI".
								mCurrentDriver.setShortName(s.substring(0, 3).toUpperCase());
								// Setting the same team again redraws both driver panels with the
								// new values.
								mTeamOverview.setTeam(mTeamOverview.getCurrentTeam());
							} else {
								ms.showPopup("Driver Name Error", "Driver names must be different");
							}
						} else {
							ms.showPopup("Minimum 3 Characters", "Length of Driver names must be a minimum of 3");
						}
					} }); } } ) .show(); } }); 
			} else if (mType == TeamOverview.MENU) { 
				// Renaming in MENU is limited to pro; otherwise the upgrade dialog is shown and
				// the touch is reported as unhandled.
				if (mGA.isPro()) {
					mGA.runOnUiThread(new Runnable() { @Override public void run() {
						final EditText input = new EditText(mGA);
						input.setText(mCurrentDriver.getName());
						input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
						new AlertDialog.Builder(mGA).setTitle("Edit Driver Name").setView(input).setPositiveButton("Okay", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {
						mGA.runOnUpdateThread(new Runnable() { @Override public void run() {
							MenuScene ms = (MenuScene) mScene;
							String s = input.getText().toString();
							if (s != null & s.length() >= 3) {
								Driver other = getOtherDriver();
								if (!other.getName().equals(s)) {
									// The record keeps the team's and both drivers' original names
									// as they were and the current names, with the slot at mIndex
									// replaced by the new name.
									CustomName cn = new CustomName(mTeamOverview.getSeasonSet().getYear(),
																   mTeamOverview.getCurrentTeam().getOriginalName(),
																   mTeamOverview.getCurrentTeam().getName(),
																   mTeamOverview.getCurrentTeam().getDriver(0).getOriginalName(),
																   mTeamOverview.getCurrentTeam().getDriver(1).getOriginalName(),
																   mTeamOverview.getCurrentTeam().getDriver(0).getOriginalShortName(),
																   mTeamOverview.getCurrentTeam().getDriver(1).getOriginalShortName(),
																   mIndex == 0 ? s : mTeamOverview.getCurrentTeam().getDriver(0).getName(),
																   mIndex == 1 ? s : mTeamOverview.getCurrentTeam().getDriver(1).getName(),
																   mTeamOverview.getCurrentTeam().getDriver(0).getShortName(),
																   mTeamOverview.getCurrentTeam().getDriver(1).getShortName()); 
									// The record goes into the activity's custom name list and
									// that list is saved straight away, so the name is kept even
									// if the short name dialog is cancelled.
									CustomNameUtils.add(cn, mGA.getCustomNames().mCustomNames);
									mGA.saveCustomNames();
									mTeamOverview.setTeam(mTeamOverview.getCurrentTeam());
									ms.startNamesSaved();
									// Only after a valid name has been saved does a second dialog
									// open to edit the short name, seeded with the current one.
									mGA.runOnUiThread(new Runnable() { @Override public void run() {
									final EditText input = new EditText(mGA);	
									input.setText(mCurrentDriver.getShortName());
									input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
									new AlertDialog.Builder(mGA).setTitle("Edit Driver Short Name (3 Characters)").setView(input).setPositiveButton("Okay", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {
									mGA.runOnUpdateThread(new Runnable() { @Override public void run() {
										MenuScene ms = (MenuScene) mScene;
										String shortName = input.getText().toString(); 
										// The input is upper-cased before checking, so "abc" and
										// "ABC" compare the same against the teammate's short
										// name.
										if (shortName != null) { shortName = shortName.toUpperCase(); }
										// The filter caps input at 3 characters, and this check
										// rejects anything shorter.
										if (shortName != null & shortName.length() == 3) {
											Driver other = getOtherDriver();
											if (!other.getShortName().equals(shortName)) {
												// The short name record keeps both current full
												// names and replaces only the short name at slot
												// mIndex.
												CustomName cn = new CustomName(mTeamOverview.getSeasonSet().getYear(),
												   		   				 	   mTeamOverview.getCurrentTeam().getOriginalName(), 
								  				   				 			   mTeamOverview.getCurrentTeam().getName(),
												   				 			   mTeamOverview.getCurrentTeam().getDriver(0).getOriginalName(), 		// Regardless if changed or not
												   							   mTeamOverview.getCurrentTeam().getDriver(1).getOriginalName(), 		
												   							   mTeamOverview.getCurrentTeam().getDriver(0).getOriginalShortName(),
												   							   mTeamOverview.getCurrentTeam().getDriver(1).getOriginalShortName(),
												   							   mTeamOverview.getCurrentTeam().getDriver(0).getName(),
												   							   mTeamOverview.getCurrentTeam().getDriver(1).getName(),
												   							   mIndex == 0 ? shortName : mTeamOverview.getCurrentTeam().getDriver(0).getShortName(),
												   							   mIndex == 1 ? shortName : mTeamOverview.getCurrentTeam().getDriver(1).getShortName());
												CustomNameUtils.add(cn, mGA.getCustomNames().mCustomNames);
												mGA.saveCustomNames();
												mTeamOverview.setTeam(mTeamOverview.getCurrentTeam());
												ms.startNamesSaved();
												} else {
														ms.showPopup("Driver Name Error", "Driver short names must be different");
													}
										} else {
											ms.showPopup("3 Characters", "Length of Driver short names must be 3");
										}
										} 
									}); 
									} } ) .setNegativeButton("Cancel", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, 
													 int id) { dialog.cancel(); } }).show(); } }); 
								} else {
									ms.showPopup("Driver Name Error", "Driver names must be different");
								}
							} else {
								ms.showPopup("Minimum 3 Characters", "Length of Driver names must be a minimum of 3");
							}
						} }); } } ).setNegativeButton("Cancel", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, 
								 int id) { dialog.cancel(); } }).show(); } }); 
				} else {
					mGA.showEditTeamsUpgradeProDialog();
					// Returning false tells the caller that the touch led to no action.
					b = false;
				}
			} else if (mType == TeamOverview.GAME) {
				((HomeScene) mScene).showMoreInfo(mCurrentDriver);
			} else {
				b = false;
			}
			return b;
		} };
		// Touches reach the name button through the scene only after this registration.
		s.registerTouchArea(mName.getTouchSprite());
		attachChild(mName);
		if (mType == TeamOverview.MENU) {
			// In MENU a flashing green overlay at 25% alpha sits on the name button's touch
			// sprite.
			FlashingSprite fs = new FlashingSprite(mName.getTouchSprite(), GameManager.getTexture(1), mVertexManager, 
												   .3f, 0f, .01f);
			fs.setPosition(0, 0);
			fs.setColor(0f, 1f, 0f);
			fs.setAlpha(.25f);
			fs.setStarted(true);
			mName.attachChild(fs);
		}
		
		mPoints = new StatButton("POINTS", "          ", 0f, 150f, mVertexManager, scale, 0, -20);
		mPoints.getStatText().setScale(1.25f);
		attachChild(mPoints);
		mPoints.setVisible(mType == TeamOverview.GAME);
		// Position text sits under the points stat: x = 0 + 100 × 0.9 = 90 and y = 150 + 165 × 0.9
		// = 298.5.
		mPosition = new CenteredText(mPoints.getX() + 100f * scale, mPoints.getY() + 165f * scale, GameManager.getFont(Fonts.WHITE40_BOLD), 
									 "        ", mVertexManager);
		attachChild(mPosition);
		mPosition.setVisible(mType == TeamOverview.GAME);
		// In GAME the morale popup is picked from the driver's morale, -1, 0 or 1; any other value
		// shows nothing.
		mMorale = new StatButton("MORALE", "          ", 200f, 150f, mVertexManager, scale) { @Override public void onTouch() { 
			if (mType == TeamOverview.GAME) {
				DriverNeo neo = RacingUtils.getDriverNeo(mNeos, mDriverEntity.getDriver());
				switch (neo.getMorale()) {
				case -1:
					getHomeScene().showPopup(PopUp.SAD);
					break;
				case 0:
					getHomeScene().showPopup(PopUp.CONTENT);
					break;
				case 1:
					getHomeScene().showPopup(PopUp.HAPPY);
					break;
				}
			}

		}};
		attachChild(mMorale);
		// Not registered in CREATE, where morale is hidden and the ability picker takes its place
		// at x 200.
		if (mType != TeamOverview.CREATE) {
			mScene.registerTouchArea(mMorale.getSprite());
		}
		mMorale.setVisible(mType == TeamOverview.GAME);
		// In CREATE the age button moves to x 0, the spot the hidden points stat has in the other
		// modes.
		mAge = new StatButton("AGE", "          ", mType == TeamOverview.CREATE ? 0f : 400f, 150f, mVertexManager, scale) { @Override public void onTouch() {
			if (mType == TeamOverview.GAME) {
				getHomeScene().showPopup(PopUp.AGE);
			} else if (mType == TeamOverview.CREATE) {
				mGA.runOnUiThread(new Runnable() { @Override public void run() {
					new AlertDialog.Builder(mGA).setTitle("Choose Driver Age").setSingleChoiceItems(AGES, -1, new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, final int whichButton) { mGA.runOnUpdateThread(new Runnable() { @Override public void run() { 
							// The row index selects from AGES, which runs from 40 down to 18, so
							// row 0 sets age 40.
							mCurrentDriver.getDriverAgeModel().setAge(Integer.valueOf(AGES[whichButton]));
							// Positions are recomputed before the redraw because a change of age
							// can change them.
							mTeamOverview.refreshAllTeamPositions();
							mTeamOverview.setTeam(mTeamOverview.getCurrentTeam());
						} }); } } )
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				} }) .show();
				} });
			}
		}};
		mScene.registerTouchArea(mAge.getSprite());
		attachChild(mAge);
		
		// In CREATE this button shows and edits the race number rather than the ability.
		mAbility = new StatButton((mType == TeamOverview.CREATE ? "NUMBER" : "ABILITY"), "          ", 0f, 350f, mVertexManager, scale) { @Override public void onTouch() {
			if (mType == TeamOverview.GAME) {
				getHomeScene().showPopup(PopUp.ABILITY);
			} else if (mType == TeamOverview.CREATE) {
				mGA.runOnUiThread(new Runnable() { @Override public void run() {
					new AlertDialog.Builder(mGA).setTitle("Choose Driver Number").setSingleChoiceItems(numbersAdapter, -1,
																									   new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, final int whichButton) { mGA.runOnUpdateThread(new Runnable() { @Override public void run() { 
							// Only the teammate's number is rejected here; other teams' numbers
							// were already left out of mNumbers.
							int newNumber = mNumbers.get(whichButton);
							Driver other = getOtherDriver();
							if (other.getNumber() != newNumber) {
								mCurrentDriver.setNumber(newNumber);
								mTeamOverview.setTeam(mTeamOverview.getCurrentTeam());
							} else {
								mGA.runOnUiThread(new Runnable() { @Override public void run() { 
									new AlertDialog.Builder(mGA).setTitle("Driver Numbers Error").setMessage("Driver numbers must be different")
									.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
																	public     void onClick(DialogInterface dialog, int which) {
								} }) .show();
								} });
							}
						} }); } } ) 
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				} }) .show();
				} });
			}
		}};
		mScene.registerTouchArea(mAbility.getSprite());
		attachChild(mAbility);
		
		mSetAbility = new AbilityButton("ABILITY", "", 200, 150, mVertexManager, scale) { @Override public void onTouch() { 
			if (mType == TeamOverview.CREATE) {
				mGA.runOnUiThread(new Runnable() { @Override public void run() {
					new AlertDialog.Builder(mGA).setTitle("Choose Driver Ability").setSingleChoiceItems(abilitiesAdapter, -1,
					     new DialogInterface.OnClickListener() { 
								public void onClick(DialogInterface dialog, final int whichButton) { mGA.runOnUpdateThread(new Runnable() {
									@Override public void run() {
										// The random part is rounded before subtracting: Weak with
										// Math.random() at 0.7 gives 15 − round(3.5) = 15 − 4 =
										// 11.
										int ability = Math.round(mAbilities[whichButton].mValue - Math.round((Math.random() * mAbilities[whichButton].mRandom)));
										Log.i("Ability", mAbilities[whichButton].mName + " " + ability);
										// The button now shows the chosen label instead of "?",
										// which is what its validation looks at.
										mSetAbility.setText(mAbilities[whichButton].mName);
										mCurrentDriver.getDriverAgeModel().setAbility(ability);
										mTeamOverview.refreshAllTeamPositions();
										mTeamOverview.setTeam(mTeamOverview.getCurrentTeam());
									} }); } } )
							.setPositiveButton("Okay", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
					} }) .show();
					} });
			}
		}};	
		if (mType == TeamOverview.CREATE) {
			mScene.registerTouchArea(mSetAbility.getSprite());
		} else {
			mSetAbility.setVisible(false);
		}
		mSetAbility.setText("?");
		attachChild(mSetAbility);
		
		// The multi-choice dialog records each tick in traitsSelections; the empty click listener
		// is there only because the builder needs one.
		mTraitsButton = new TraitsButton("TRAITS", "", 200, 350, mVertexManager, scale) { @Override public void onTouch() { 
			if (mType == TeamOverview.CREATE) {
				mGA.runOnUiThread(new Runnable() { @Override public void run() {
					new AlertDialog.Builder(mGA).setTitle("Choose Driver Traits (Max 3)").setMultiChoiceItems(traitsAdapter, traitsSelections, new DialogInterface.OnMultiChoiceClickListener() {
								public void onClick(DialogInterface dialog, int which, boolean isChecked) {
																	  } } )
							.setPositiveButton("Okay", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { mGA.runOnUpdateThread(new Runnable() { @Override public void run() {
								ArrayList<DriverTrait> dt = new ArrayList<DriverTrait>();
								boolean over3Selected = false;
								// Ticks are taken in list order, not click order: with items 1, 4,
								// 6 and 7 ticked, items 1, 4 and 6 are kept and item 7 is unticked
								// in the shared array.
								for (int i = 0; i < traitsSelections.length; i++) {
									if (traitsSelections[i]) {
										if (dt.size() < 3) {
											dt.add(mTraits[i]);
										} else {
											traitsSelections[i] = false;
											over3Selected = true;
										}
									}
								}
								mCurrentDriver.setTraits(dt);
								// Calling setDriver again refreshes the traits button and the
								// other stats from the changed driver.
								setDriver(mCurrentDriver);
								if (over3Selected) {
									((MenuScene) mScene).showPopup("Maximum of 3 Traits Allowed", "The first 3 Traits selected have been applied");
								}
					} }); } }) .show();
					} });
			}
		}};
		mScene.registerTouchArea(mTraitsButton.getSprite());
		attachChild(mTraitsButton);
		// Starts with no driver; setDriver assigns one. It is shown only in MENU.
		mDriverEntity = new DriverCircle(null, DriverCircle.STATIC, mVertexManager);
		mDriverEntity.setPosition(210, 260);
		mDriverEntity.setScale(1.75f);
		mDriverEntity.setVisible(mType == TeamOverview.MENU);
		attachChild(mDriverEntity);
		mShortName = new CenteredText(210f, 165f, GameManager.getFont(Fonts.TABLE_FONT), "   ", mVertexManager);
		mShortName.setVisible(false);
		attachChild(mShortName);
		// Registered and attached only in GAME, where mScene is a HomeScene as the cast needs.
		mMoreInfo = new LabelButton("MORE INFO", 0f, 550f, 580, 50, mVertexManager, .5f, 0, 0) { @Override public boolean onUp(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) { 
			((HomeScene) mScene).showMoreInfo(mCurrentDriver);
			return true;
		}};
		if (mType == TeamOverview.GAME) {
			mScene.registerTouchArea(mMoreInfo.getTouchSprite());
			attachChild(mMoreInfo);
		}
		// Each Validation is tied to a button and the placeholder string it checks for; there is
		// one for the number, one for the ability and one for the name.
		if (mType == TeamOverview.CREATE) {
			mValidations.add(new Validation(mAbility, "?", mVertexManager));
			mValidations.add(new Validation(mSetAbility, mSetAbility.getValueText(), "?", mVertexManager));
			mValidations.add(new Validation(mName, "<Enter>", mVertexManager));
			for (Validation validation : mValidations) {
				attachChild(validation);
			}
		}
		// Runs once at the end of the constructor so the validation markers match the empty fields
		// from the start.
		isValid(true);
	}
	/**
	 * Picks the teammate: if this driver equals the team's driver 0 the result is driver 1,
	 * otherwise driver 0.
	 */
	private Driver getOtherDriver() {
		return mCurrentDriver.equals(mCurrentDriver.getTeam().getDriver(0)) ? mCurrentDriver.getTeam().getDriver(1) : mCurrentDriver.getTeam().getDriver(0);
	}
	/**
	 * Fades pass to each child on its own, including mMoreInfo even when it was not attached.
	 */
	@Override public void setAlpha(float pAlpha) { super.setAlpha(pAlpha); mName.setAlpha(pAlpha); mMorale.setAlpha(pAlpha); 
		mPoints.setAlpha(pAlpha); mAbility.setAlpha(pAlpha); mAge.setAlpha(pAlpha); mDriverEntity.setAlpha(pAlpha);
		mPosition.setAlpha(pAlpha); mTraitsButton.setAlpha(pAlpha); mSetAbility.setAlpha(pAlpha);
		mMoreInfo.setAlpha(pAlpha); mShortName.setAlpha(pAlpha); }
	public HomeScene getHomeScene() {
		return (HomeScene) mScene;
	}
	public MenuScene getMenuScene() {
		return (MenuScene) mScene;
	}
	public int getHomeSceneMode() {
		return getHomeScene().getMode();
	}
	/**
	 * Copies the driver's values into every widget; the dialogs call it indirectly through
	 * TeamOverview.setTeam after each edit.
	 */
	public void setDriver(Driver d) {
		mCurrentDriver = d;
		mName.setDriver(d);
		mPosition.setText(RacingUtils.getPosText(d.getPosition()));
		mPoints.setStat(d.getPoints() + "");
		if (mType == TeamOverview.CREATE) { 
			// A number of -1 means none has been picked yet and shows as "?".
			mAbility.setStat(d.getNumber() == -1 ? "?" : "" + d.getNumber());
		} else {
			// For drivers aged 18 or younger the ability is hidden behind "?".
			mAbility.setStat(d.getAge() <= 18 ? "?" : "" + d.getAbility());
		}
		mTraitsButton.setDriver(d);
			mAge.setStat("" + d.getAge());
			// The age turns red when the driver's age model says they retire next season, and is
			// reset to white otherwise so a reused panel does not keep the red.
			if (d.getDriverAgeModel().isRetiringNextSeason()) {
				mAge.getStatText().setColor(1, 0, 0);
			} else {
				mAge.getStatText().setColor(1, 1, 1);
			}
		mDriverEntity.setDriver(d, false);
		mShortName.setVisible(mType == TeamOverview.MENU);
		mShortName.setText(d.getShortName());
		if (mType == TeamOverview.GAME) {
			DriverNeo neo = RacingUtils.getDriverNeo(mNeos, d);
			int moraleTexture = 0;
			// The morale sprite index is picked from morale -1, 0 or 1; any other value leaves it
			// at 0.
			switch (neo.getMorale()) {
			case -1:
				moraleTexture = 62;
				break;
			case 0:
				moraleTexture = 61;
				break;
			case 1:
				moraleTexture = 60;
				break; 
			}
			mMorale.setSprite(moraleTexture, 0.5f);
		}
	}
	/**
	 * Returns false if the passed flag is false or any validation fails; failing markers are
	 * started and shown, passing ones stopped and hidden, and outside CREATE every marker is
	 * hidden.
	 */
	public boolean isValid(boolean b) {
		for (Validation v : mValidations) {
			if (mType == TeamOverview.CREATE) {
				if (!v.isValid()) {
					v.setStarted(true);
					v.setVisible(true);
					b = false;
				} else {
					v.setStarted(false);
					v.setVisible(false);
				}
			} else {
				v.setStarted(false);
				v.setVisible(false);
			}
		}
		return b;
	}
}
