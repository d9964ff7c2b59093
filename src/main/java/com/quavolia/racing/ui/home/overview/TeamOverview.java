/*
 * Builds an AndEngine panel for one team: its name, position or target, points, colour, speed,
 * cornering, development or last-season position, and two DriverOverview panels. The type constant
 * (MENU, GAME or CREATE) decides which widgets show and what touches do. The constructor builds
 * the widgets, registers their touch sprites on the scene and wires the touch handlers. Name,
 * colour, speed and cornering edits open an Android dialog on the UI thread. The result is applied
 * on the engine update thread and then redrawn through setTeam, which copies the current team into
 * every widget and reruns isValid. The arrows walk the sorted mTeams, and onSelect, onBack and
 * postUpgradeOrDowngrade are empty hooks.
 */
package com.quavolia.racing.ui.home.overview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.UpgradeEmpty;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CustomName;
import com.quavolia.racing.util.CustomNameUtils;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * setAlpha and setVisible are overridden so fading and touch registration reach the child widgets
 * as well as this entity.
 */
public class TeamOverview extends Entity
{
	/**
	 * mType holds one of these three values and is checked throughout to pick layout, labels and
	 * touch behaviour.
	 */
	public static final int MENU = 0;
	public static final int GAME = 1;
	public static final int CREATE = 2;

	Rectangle mBack;
	LabelButton mName;

	/**
	 * Speed and cornering choices run from highest to lowest, so a dialog index maps back through
	 * Integer.valueOf: index 0 gives 20, index 19 gives 1.
	 */
	public final static String[] TWENTY = {"20", "19", "18", "17", "16", "15", "14", "13", "12", "11", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"};

	/**
	 * Filled only in CREATE mode and checked by isValid.
	 */
	ArrayList<Validation> mValidations = new ArrayList<Validation>();

	StatButton mPosition;
	StatButton mPoints;
	StatButton mColour;

	StatButton mSpeed;
	/**
	 * Created only in GAME; setMode colours and flashes it, so setMode needs GAME mode.
	 */
	private FlashingSprite mSpeedBack;

	StatButton mCornering;
	private StatButton mDev;
	private FlashingSprite mCorneringBack;

	private DriverOverview mDriver1, mDriver2;

	private Arrow mLeftArrow, mRightArrow;
	private LabelButton mBackButton, mSelectButton, mClearNamesButton;

	private GameActivity mGA;

	private int mType;

	private Team[] mTeams;
	
	private Team mCurrentTeam;
	private Scene mScene;
	private UpgradeEmpty mUpgradeEmpty;
	private SeasonSet mSeasonSet;
	/**
	 * Each colour string goes to Color.parseColor, which accepts #RRGGBB or one of its known
	 * colour names. The constructor sorts the array by display name.
	 */
	private SelectColour[] mColours = new SelectColour[]
		{
			new SelectColour("Black", "black"),
			new SelectColour("Red", "#FF0000"),
			new SelectColour("Dark Red", "#8B0000"),
			
			new SelectColour("Orange", "#FF8C00"),
			new SelectColour("Tomato", "#FF6347"),
			new SelectColour("Blue", "#0000FF"),
			
			new SelectColour("Navy", "#000080"),
			new SelectColour("Maroon", "#800000"),
			new SelectColour("Green", "#008000"),
			
			new SelectColour("Teal", "#008080"),
			new SelectColour("Gray", "gray"),
			new SelectColour("Cyan", "cyan"),
			
			new SelectColour("Magenta", "magenta"),
			new SelectColour("Yellow", "#d1d100"),
			new SelectColour("Olive", "#808000"),
			
			
			new SelectColour("Purple", "#800080"),
			new SelectColour("Gold", "#DAA520"),
			new SelectColour("Dark Gray", "darkgray"),
			
		};

	public TeamOverview(final int type, final GameActivity ga, SeasonSet ss, final Scene s, Team[] teams)
	{
		// Sorting must come before the adapter is built, because the colour dialog's click index
		// reads mColours directly and both must use the same order.
		Arrays.sort(mColours);
		final ArrayAdapter<SelectColour> coloursAdapter = new ArrayAdapter<SelectColour>(ga,R.layout.list_layout,mColours); 
		
		VertexBufferObjectManager vbo = ga.getVertexBufferObjectManager();

		mType = type;

		mGA = ga;
		mScene = s;
		mSeasonSet = ss;

		// Team background; setTeam tints it with the team colour at half alpha.
		mBack = new Rectangle(-20,10,880*2f,580,vbo);
		this.attachChild(mBack);

		float scale = 0.9f;
		int yOffset = -20;
		int height = 340;
		
		mName = new LabelButton("                   ",0,30, vbo)
		{
			@Override
			public boolean onUp(TouchEvent e, float x, float y)
			{
				// CREATE: picks a brand-new name for the team being built.
				if(mType == TeamOverview.CREATE)
				{
					mGA.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							final EditText input = new EditText(mGA);
							// LengthFilter stops input past 11 characters, matching the dialog
							// message.
							input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
							new AlertDialog.Builder(mGA)
							.setTitle("Choose Team Name")
							.setMessage("Max length 11 characters")
							.setView(input)
							.setPositiveButton("Okay", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int whichButton) 
								{
									// The click arrives on the UI thread; the change to the team
									// and the widgets is posted to the engine's update thread.
									mGA.runOnUpdateThread(new Runnable()
									{

										@Override
										public void run() 
										{
											String newName = input.getText().toString();
											
											boolean teamMatch = false;
											// Case-insensitive check against every team in mTeams
											// with no team skipped, so "ALPHA" and "alpha" clash.
											for(Team t : mTeams)
											{
												if(t.getName().toUpperCase().equals(newName.toUpperCase()))
												{
													teamMatch = true;
												}
											}
											// On a clash the popup goes back to the UI thread and
											// the team is left unchanged.
											if(teamMatch)
											{
												mGA.runOnUiThread(new Runnable()
												{
													@Override
													public void run() 
													{
														((MenuScene)mScene).showPopup("Team Name Error", "Team name already exists, choose another");
													}
												});
												
											}
											else
											{
												// An empty string is stored as is; setTeam then
												// shows it as "<Enter>".
												getCurrentTeam().setName(newName);
												setTeam(getCurrentTeam());
											}
										}
										
									});
								}
							}).show();
						}
					});
					// The touch is consumed as soon as the dialog is posted, before the user
					// answers.
					return true;
				}
				else if(mType == TeamOverview.MENU)
				{
					// MENU editing is pro-only; other users get the upgrade dialog and the touch
					// is not consumed.
					if(!mGA.isPro())
					{
						mGA.showEditTeamsUpgradeProDialog();
						return false;
					}
					// Only touches more than 50 units in from either end of the touch sprite open
					// the editor. With a width of 600, x must be strictly between 50 and 550.
					float leftBound = 50;
					float rightBound = getTouchSprite().getWidth()-50;
					if(x > leftBound && x < rightBound)
					{
						mGA.runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								final EditText input = new EditText(mGA);
								input.setText(getCurrentTeam().getName());
								input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
								new AlertDialog.Builder(mGA)
							    .setTitle("Edit Team Name")
							    .setMessage("Max length 11 characters")
							    .setView(input)
							    .setPositiveButton("Okay", new DialogInterface.OnClickListener() 
							    {
							        public void onClick(DialogInterface dialog, int whichButton) 
							        {
							        	mGA.runOnUpdateThread(new Runnable()
							        	{
											public void run() 
											{
												String newName = input.getText().toString();
												boolean teamMatch = false;
												for(Team t : mTeams)
												{
													// The current team is skipped by identity, so
													// keeping its own name, in any case, is allowed.
													if(t != getCurrentTeam() && t.getName().toUpperCase().equals(newName.toUpperCase()))
													{
														teamMatch = true;
													}
												}
												if(teamMatch)
												{
													mGA.runOnUiThread(new Runnable()
													{
														@Override
														public void run() 
														{
															((MenuScene)mScene).showPopup("Team Name Error", "Team name already exists, choose another");
														}
													});
												}
												else
												{
													// A zero-length name is refused with a popup and
													// nothing is saved.
													if(newName != null & newName.length() >= 1)
													{
														// The record holds the season year, the original
														// team and driver names and the current driver
														// names. The rename is stored as a custom name
														// instead of through setName.
														CustomName cn = new CustomName(getSeasonSet().getYear(), getCurrentTeam().getOriginalName(), newName, 
																getCurrentTeam().getDriver(0).getOriginalName(),
																getCurrentTeam().getDriver(1).getOriginalName(),
																getCurrentTeam().getDriver(0).getOriginalShortName(),
																getCurrentTeam().getDriver(1).getOriginalShortName(),
																getCurrentTeam().getDriver(0).getName(),
																getCurrentTeam().getDriver(1).getName(),
																getCurrentTeam().getDriver(0).getShortName(),
																getCurrentTeam().getDriver(1).getShortName());
														// The list is added to, then saved. setTeam follows,
														// and in MENU it first runs
														// TeamUtils.setTeamCustomName with the saved names
														// before reading the label.
														CustomNameUtils.add(cn, mGA.getCustomNames().mCustomNames);
														mGA.saveCustomNames();
														setTeam(getCurrentTeam());
														((MenuScene)mScene).startNamesSaved();
													}
													else
													{
														((MenuScene)mScene).showPopup("Minimum 1 Character", "Length of Team names must be a minimum of 1");
													}
												}
											}
							        	});
							        }
							    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
							    {
							        public void onClick(DialogInterface dialog, int id) 
							        {
							            // Cancel closes the dialog with no change.
							            dialog.cancel();
							        }
							    }).show();
							}
						});
						return true;
					}
					
				}
				return false;
			}
		};
		
		// Registered in every mode; the handler returns false in GAME.
		s.registerTouchArea(mName.getTouchSprite());
		this.attachChild(mName);
		if(type == MENU)
		{
			// MENU only: a flashing green overlay sits on the name's touch sprite.
			final FlashingSprite fs = new FlashingSprite(mName.getTouchSprite(), GameManager.getTexture(1), vbo, 0.3f, 0,0.01f);
			fs.setPosition(0,0);
			fs.setColor(0,1,0);
			fs.setAlpha(0.25f);
			this.setColor(0,1,0);
			fs.setStarted(true);
			mName.attachChild(fs);
		}
		
		// Labelled POSITION in GAME and TARGET otherwise; setTeam fills in the matching value.
		mPosition = new StatButton(mType == GAME ? "POSITION":"TARGET","          ",20,150,vbo,scale,0,yOffset);
		mPosition.getSprite().setHeight(height);
		this.attachChild(mPosition);
		
		mPoints = new StatButton("POINTS","          ",220,150,vbo,scale,0,yOffset);
		mPoints.getSprite().setHeight(height);
		this.attachChild(mPoints);
		// Points (GAME only) and colour (CREATE only) share the slot at x 220, so at most one is
		// visible.
		mPoints.setVisible(mType == GAME);
		
		mColour = new StatButton("COLOUR","          ",220,150,vbo,scale,0,yOffset)
		{
			@Override
			public void onTouch() 
			{
				// Colour only changes in CREATE; other modes ignore the touch.
				if(mType == CREATE)
				{
					mGA.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							new AlertDialog.Builder(mGA)
						    .setTitle("Choose Team Colour")
						    .setSingleChoiceItems(coloursAdapter, -1, new DialogInterface.OnClickListener()
						    {
						        public void onClick(DialogInterface dialog, final int whichButton) 
						        {
						        	mGA.runOnUpdateThread(new Runnable()
						        	{
										@Override
										public void run() 
										{
											// whichButton indexes the sorted mColours, and
											// Color.parseColor turns its string into an int colour
											// for the team.
											getCurrentTeam().setColor(Color.parseColor(mColours[whichButton].mColor));
											mColour.getStatText().setText(mColours[whichButton].mName);
											setTeam(getCurrentTeam());
										}
									});
						        }
						    }).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
						    {
						        // The Okay button only closes the dialog; the choice was applied
						        // when the row was tapped.
						        public void onClick(DialogInterface dialog, int whichButton) 
						        {
						        }
						    }).show();
						}
					});
				}
			}
		};
		mColour.getSprite().setHeight(height);
		mColour.getStatText().setScale(0.5f);
		mColour.getStatText().setText("Black");
		this.attachChild(mColour);
		s.registerTouchArea(mColour.getSprite());
		mColour.setVisible(mType == CREATE);
		
		mSpeed = new StatButton("SPEED","          ",20,320,vbo,scale,0,yOffset)
		{
			@Override
			public void onTouch() 
			{
				// GAME: in UPGRADE or DOWNGRADE mode each touch changes speed by 1 and then calls
				// the postUpgradeOrDowngrade hook. In NORMAL it shows the speed popup.
				if(mType == GAME)
				{
					if(getHomeSceneMode() != HomeScene.NORMAL)
					{
						if(getHomeSceneMode() == HomeScene.UPGRADE)
						{
							mCurrentTeam.addSpeed(1);
						}
						else if(getHomeSceneMode() == HomeScene.DOWNGRADE)
						{
							mCurrentTeam.addSpeed(-1);
						}
						postUpgradeOrDowngrade();
					}
					else getHomeScene().showPopup(PopUp.SPEED);
				
				}
				else if(mType == CREATE)
				{
					mGA.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							new AlertDialog.Builder(mGA)
						    .setTitle("Choose Speed")
						    .setSingleChoiceItems(TWENTY, -1, new DialogInterface.OnClickListener()
						    {
						        public void onClick(DialogInterface dialog, final int whichButton) 
						        {
						        	mGA.runOnUpdateThread(new Runnable()
						        	{
										@Override
										public void run() 
										{
											// The first row, for example, applies TWENTY[0], which
											// is 20.
											getCurrentTeam().setSpeed(Integer.valueOf(TWENTY[whichButton]));
											// A new speed changes the targets, so they are
											// recomputed before the redraw.
											refreshAllTeamPositions();
											setTeam(getCurrentTeam());
										}
									});
						        }
						    }).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
						    {
						        public void onClick(DialogInterface dialog, int which) 
						        {
						        }
						    }).show();
						} 
					});
				}

			}
		};
		mSpeed.getSprite().setHeight(height);
		s.registerTouchArea(mSpeed.getSprite());
		this.attachChild(mSpeed);
		
		if(mType == GAME)
		{
			// A flashing layer over the speed button, sized from its scaled bounds; it stays
			// inactive until setMode starts it.
			mSpeedBack = new FlashingSprite(mSpeed.getX(), mSpeed.getY(), mSpeed.getSprite().getWidthScaled(), mSpeed.getSprite().getHeightScaled(), GameManager.getTexture(1), vbo);
			this.attachChild(mSpeedBack);
		}

		mCornering = new StatButton("CORNERING","          ",220,320,vbo,scale,0,yOffset)
		{
			@Override
			public void onTouch() 
			{
				if(mType == GAME)
				{
					if(getHomeSceneMode() != HomeScene.NORMAL)
					{
						// Same rule as speed: +1 in UPGRADE, -1 in DOWNGRADE, then the hook.
						if(getHomeSceneMode() == HomeScene.UPGRADE)	mCurrentTeam.addCornering(1);
						else if(getHomeSceneMode() == HomeScene.DOWNGRADE) mCurrentTeam.addCornering(-1);
						postUpgradeOrDowngrade();
					}
					else getHomeScene().showPopup(PopUp.CORNERING);
				}
				else if(mType == CREATE)
				{
					mGA.runOnUiThread(new Runnable()
					{
						@Override
						public void run() 
						{
							new AlertDialog.Builder(mGA)
						    .setTitle("Choose Cornering")
						    .setSingleChoiceItems(TWENTY, -1, new DialogInterface.OnClickListener()
						    {
						        public void onClick(DialogInterface dialog, final int whichButton) 
						        {
						        	mGA.runOnUpdateThread(new Runnable()
						        	{
										@Override
										public void run() 
										{
											// Maps back through TWENTY the same way as speed, for
											// example row 19 gives 1.
											getCurrentTeam().setCornering(Integer.valueOf(TWENTY[whichButton]));
											refreshAllTeamPositions();
											setTeam(getCurrentTeam());
										}
									});
						        	
						        }
						    }).setPositiveButton("Okay", new DialogInterface.OnClickListener() 
						    {
						        public void onClick(DialogInterface dialog, int which) 
						        {
						        }
						    }).show();
						} 
					});
				}

			}
		};
		mCornering.getSprite().setHeight(height);
		
		s.registerTouchArea(mCornering.getSprite());
		this.attachChild(mCornering);

		// In GAME the label is next season's year, so season 2000 gives "2001 DEVELOPMENT"; other
		// modes use "Last Season Position". The sprite is hidden and only the text shows.
		mDev = new StatButton(mType == GAME ? (mGA.getGameModel().getSeasonYear()+1) + " DEVELOPMENT":"Last Season Position","                           ",130,475,vbo,scale,0,yOffset);
		mDev.getSprite().setHeight(240);
		mDev.getSprite().setWidth(700);
		mDev.getSprite().setVisible(false);
		mDev.getStatText().setScale(.75f);
		this.attachChild(mDev);
		

		if(mType == GAME)
		{
			mCorneringBack = new FlashingSprite(mCornering.getX(), mCornering.getY(), mCornering.getSprite().getWidthScaled(), mCornering.getSprite().getHeightScaled(), GameManager.getTexture(1), vbo);
			this.attachChild(mCorneringBack);
		}
		
		// setTeams must run before the driver panels and the first setTeam. Arrays.sort works in
		// place, so the same teams array passed to DriverOverview is already sorted.
		this.setTeams(teams);

		mDriver1 = new DriverOverview(0, teams, this, mType, ga, s);
		mDriver1.setPosition(500,0);
		this.attachChild(mDriver1);
		
		mDriver2 = new DriverOverview(1, teams, this, mType, ga, s);
		mDriver2.setPosition(1140,0);
		this.attachChild(mDriver2);
		
		mLeftArrow = new Arrow(Arrow.LEFT, -30,80,vbo)
		{
			@Override
			public boolean onUp(TouchEvent e, float x, float y)
			{
				// MENU moves on any up callback. GAME moves only with no popup showing, the scene
				// in NORMAL mode and an action-up event.
				if(mType == MENU || (mType == GAME && !getHomeScene().isPopUpVisible() && getHomeScene().getMode() == HomeScene.NORMAL && e.isActionUp()))
				{
					// indexOf uses equals; from index 0, or -1 if the team is not in the list,
					// this wraps to the last team.
					int index = Arrays.asList(mTeams).indexOf(mCurrentTeam);
					if (index > 0)
						setTeam(mTeams[index-1]);
					else setTeam(mTeams[mTeams.length-1]);
				}
				else return false;
				return true;
			}
		};
		mLeftArrow.setScale(1);
		mLeftArrow.setColor(0,0,0);
		// Both arrows are still built in CREATE because setVisible registers their touch sprites
		// in every mode.
		if (mType != CREATE) this.attachChild(mLeftArrow);
		if(mType == MENU) mLeftArrow.setGrowingStarted(true);

		mRightArrow = new Arrow(Arrow.RIGHT, 450,80,vbo)
		{
			@Override
			public boolean onUp(TouchEvent e, float x, float y)
			{
				if(mType == MENU || (mType == GAME && !getHomeScene().isPopUpVisible() && getHomeScene().getMode() == HomeScene.NORMAL && e.isActionUp()))
				{
					int index = Arrays.asList(mTeams).indexOf(mCurrentTeam);
					// Past the last team it wraps to mTeams[0] through resetSelection; an index of
					// -1 moves to mTeams[1].
					if (index < mTeams.length-1)
						setTeam(mTeams[index+1]);
					else resetSelection();
	
				}
				else return false;
				return true;
			}
		};
		mRightArrow.setScale(1);
		mRightArrow.setColor(0, 0, 0);
		if (mType != CREATE) this.attachChild(mRightArrow);
		if(mType == MENU) mRightArrow.setGrowingStarted(true);
	
		
		if(mType == MENU || mType == CREATE)
		{
			// Back and Start exist only in MENU and CREATE; setVisible and setTeam touch them only
			// in those modes.
			mBackButton = new LabelButton("BACK", 170, 620, 300,130,vbo, 1.5f, 0, 0)
			{
				@Override
				public boolean onUp(TouchEvent e, float x, float y)
				{
					if(e.isActionUp())
					{
						onBack();
						return true;
					}
					return false;
				}
			};
			this.attachChild(mBackButton);
			
			mSelectButton = new LabelButton("START", 1220, 620, 300,130,vbo, 1.5f, 0, 0)
			{
				@Override
				public boolean onUp(TouchEvent e, float x, float y)
				{
					if(e.isActionUp())
					{
						// This isVisible is the button's own, so a hidden START ignores touches
						// even though it stays registered.
						if(isVisible())
						{
							if(mType == CREATE)
							{
								// In CREATE, isValid also starts flashing every unfinished field,
								// so the user can see what is missing.
								if(isValid())
								{
									onSelect();
								}
								else
								{
									((MenuScene)mScene).showPopup("Fill in all highlighted fields", "You have not finished, fill in all fields still highlighted red to continue");
								}
							}
							else onSelect();
							return true;							
						}
					}
					return false;
				}
			};
			this.attachChild(mSelectButton);
			
			// For non-pro users START is hidden in CREATE and for any season other than the
			// default one.
			if(!mGA.isPro() && (mType == CREATE || mSeasonSet.getYear() != RaceModel.DEFAULT_SEASON.getYear()))
			{
				mSelectButton.setVisible(false);
			}
			
		}
		
		// Built in every mode but registered for touch only in MENU; setTeam decides its
		// visibility.
		mClearNamesButton = new LabelButton("Clear All Custom Names", 0, 0, 800,100, vbo)
		{
			@Override
			public boolean onUp(TouchEvent e, float x, float y)
			{
				if(e.isActionUp())
				{
					// With no custom names the touch is still consumed, but no dialog opens.
					if(mGA.getCustomNames().mCustomNames.size() > 0)
					{
						mGA.runOnUiThread(new Runnable()
						{
							@Override
							public void run() 
							{
								new AlertDialog.Builder(mGA)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("Are you sure you want to clear all custom names?")
								.setMessage("This will clear all your custom names from all seasons and reset them to default, but will not affect games currently in progress")
								.setPositiveButton("Yes", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which) 
									{
										// Reset and redraw run on the update thread, like the
										// other edits.
										mGA.runOnUpdateThread(new Runnable() { @Override public void run() {
										mGA.resetCustomNames();
										setTeam(getCurrentTeam());
										} });
									}
								  })
								  .setNegativeButton("No", null)
								  .show();
							}
						});
						
					}
					return true;
				}
				return false;
			}
		};
		// Centred on x 960 from the width at scale 1, before the 0.75 scale is applied.
		mClearNamesButton.setPosition(960 - mClearNamesButton.getTouchSprite().getWidthScaled()/2, 600);
		mClearNamesButton.setScale(0.75f);
		if(mType == MENU) s.registerTouchArea(mClearNamesButton.getTouchSprite());
		this.attachChild(mClearNamesButton);
		
		// Hidden at first; setTeam shows it for non-pro users in MENU on a non-default season.
		mUpgradeEmpty = new UpgradeEmpty(ga,"Manage in Classic Seasons 1993 and much more!",600,200,vbo);
		s.registerTouchArea(mUpgradeEmpty);
		attachChild(mUpgradeEmpty);
		mUpgradeEmpty.setVisible(false);
		
		// GAME opens on the user's team; other modes open on the first team in sorted order.
		if(mType == GAME) setTeam(mGA.getGameModel().getUserTeam());
		else resetSelection();
		// Must follow creation of the arrows and buttons, since setVisible(true) registers their
		// touch sprites.
		this.setVisible(true);
		
		// Non-pro CREATE gets an upgrade panel and a dimmed view; ue is not kept in a field, so
		// nothing here hides it again.
		if(!mGA.isPro() && mType == CREATE)
		{
			UpgradeEmpty ue = new UpgradeEmpty(ga,"Create your own team, drivers and much more!",600,200,vbo);
			s.registerTouchArea(ue);
			attachChild(ue);
			this.setAlpha(0.3f);
		}
				
		if(mType == CREATE)
		{
			// Added after the first setTeam, so the isValid call below is the first to check these
			// markers.
			mValidations.add(new Validation(mSpeed,"?", vbo));
			mValidations.add(new Validation(mCornering,"?", vbo));
			mValidations.add(new Validation(mName,"<Enter>", vbo));
			
			for(Validation validation : mValidations)
			{
				attachChild(validation);	
			}
		}
		isValid();
	}
	
	/**
	 * Forwards to the stat widgets and driver panels only; arrows, buttons and upgrade panels keep
	 * their own alpha.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		super.setAlpha(alpha);
		mName.setAlpha(alpha);
		mDev.setAlpha(alpha);
		mPosition.setAlpha(alpha);
		mPoints.setAlpha(alpha);
		mSpeed.setAlpha(alpha);
		mCornering.setAlpha(alpha);
		mColour.setAlpha(alpha);
		mDriver1.setAlpha(alpha);
		mDriver2.setAlpha(alpha);
	}
	
	
	/**
	 * Appends the current team to a copy of mTeams, so with 10 teams the targets are set over 11;
	 * mTeams is unchanged.
	 */
	protected void refreshAllTeamPositions()
	{
		Team[] teams = Arrays.copyOf(mTeams, mTeams.length+1);
		teams[mTeams.length] = getCurrentTeam();
		RacingUtils.setPreSeasonTargets(0, teams);
		setTeam(getCurrentTeam());
		
	}

	/**
	 * Sorts in place with Team's natural order, so the caller's array is reordered too.
	 */
	public void setTeams(Team[] teams)	{
		mTeams = teams;
		Arrays.sort(mTeams);
	}

	/**
	 * mTeams must not be empty, or the index 0 read throws.
	 */
	public void resetSelection()
	{
		setTeam(mTeams[0]);
	}
	
	protected void postUpgradeOrDowngrade()
	{
	}
	
	/**
	 * Returns -1 when the current team is not in mTeams.
	 */
	public int getCurrentTeamIndex()
	{
		return Arrays.asList(mTeams).indexOf(mCurrentTeam);
	}
	
	public void onSelect()
	{
	}
	
	public void onBack()
	{
	}
	
	protected void setCurrentTeam(Team t)
	{
		mCurrentTeam = t;
	}
	
	public void setTeam(Team t)
	{
		setCurrentTeam(t);
		// Only in MENU are saved custom names applied to the team before its name is read.
		if(mType == MENU)
		{
			TeamUtils.setTeamCustomName(mGA, mTeams, t, getSeasonSet().getYear());
		}
		// Every mode tints the background with the team colour at half alpha.
		mBack.setColor(t.getColor());
		mBack.setAlpha(0.5f);
		// An empty name shows "<Enter>", otherwise the name in upper case.
		mName.setLabel(t.getName().equals("")?"<Enter>":t.getName().toUpperCase());
		// In CREATE a value of 0 means not chosen yet and shows "?".
		mSpeed.setStat(mType == CREATE && t.getSpeed() == 0?"?":t.getSpeed()+"");
		mCornering.setStat(mType == CREATE && t.getCornering() == 0?"?":t.getCornering()+"");
		
		// GAME shows the text for next season's car development; other modes show the first-season
		// position.
		if(mType == GAME) mDev.setStat(t.getNextCarDevelopment().getDescription(t.getNextCarDevelopment().getValue()));
		else mDev.setStat(RacingUtils.getPosText(t.getFirstSeasonPosition()));
		// Positioned from the stored base each time, so the 10-unit upward nudge never builds up
		// over repeated calls.
		mDev.getStatText().setPosition(mDev.getStatText().mBaseX,mDev.getStatText().mBaseY-10);
		mPoints.setStat((t.getDriver(0).getPoints()+t.getDriver(1).getPoints())+"");
		// CREATE shows the season target, or "-" while it is 0; other modes show the current
		// position text.
		mPosition.setStat(mType == CREATE ? t.getSeasonTarget() == 0? "-" : RacingUtils.getPosText(t.getSeasonTarget()) : RacingUtils.getPosText(t.getPosition()));
		
		if(mType == CREATE)
		{
			// mDev was already filled above from the old first-season position, so this new value
			// only shows on the next setTeam call. The speed and cornering handlers call setTeam
			// twice in a row, once through refreshAllTeamPositions and once directly.
			getCurrentTeam().setFirstSeasonPosition(getCurrentTeam().getSeasonTarget());
		}
		
		
		
		mDriver1.setDriver(t.getDriver(0));
		mDriver2.setDriver(t.getDriver(1));

		
		// Non-pro MENU: the default season, or no season set, is fully usable. Any other season is
		// dimmed to 0.3, shows the upgrade panel and hides START.
		if(!mGA.isPro() && mType == MENU)
		{
			if(mSeasonSet == null || mSeasonSet.getYear() == RaceModel.DEFAULT_SEASON.getYear())
			{
				setAlpha(1);
				mUpgradeEmpty.setVisible(false);
				mSelectButton.setVisible(true);
			}
			else
			{
				setAlpha(0.3f);
				mUpgradeEmpty.setVisible(true);
				mSelectButton.setVisible(false);
			}
		}
		// Runs after every redraw so the markers follow the latest values.
		isValid();

		// Shown only in MENU and only while at least one custom name is saved.
		mClearNamesButton.setVisible(mType == MENU && mGA.getCustomNames().mCustomNames.size() > 0);
	}
	
	/**
	 * Markers are checked only in CREATE, where failing ones are started and shown. In any other
	 * mode every marker is stopped and hidden.
	 */
	public boolean isValid()
	{
		boolean valid = true;
		for(Validation v : mValidations)
		{
			if(mType == CREATE && !v.isValid())
			{
				valid = false;
				v.setStarted(true);
				v.setVisible(true);
			}
			else
			{
			
				v.setStarted(false);
				v.setVisible(false);
			}
		}
		// The running result passes through both driver panels, so the panel counts as valid only
		// if they agree.
		valid = mDriver1.isValid(valid);
		valid = mDriver2.isValid(valid);
		return valid;
	}
	
	protected Team[] getTeams()
	{
		return mTeams;
	}
	
	/**
	 * Showing registers the arrows and, in MENU or CREATE, Back and Start. Hiding unregisters only
	 * the two arrows.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if(visible)
		{
			mScene.registerTouchArea(mRightArrow.getTouchSprite());
			mScene.registerTouchArea(mLeftArrow.getTouchSprite());
			if(mType == MENU || mType == CREATE)
			{
				mScene.registerTouchArea(mBackButton.getTouchSprite());
				mScene.registerTouchArea(mSelectButton.getTouchSprite());
			}
		}
		else
		{
			mScene.unregisterTouchArea(mRightArrow.getTouchSprite());
			mScene.unregisterTouchArea(mLeftArrow.getTouchSprite());
			if(mType != MENU)
			{
			}
		}
	}
	 
	/**
	 * Uses the GAME-only flashing layers: green for UPGRADE, red for DOWNGRADE, stopped and hidden
	 * for NORMAL. Any other value changes nothing.
	 */
	public void setMode(int mode)
	{
		if(mode == HomeScene.UPGRADE)
		{
			mCorneringBack.setColor(0f, 1f, 0f);
			mSpeedBack.setColor(0f, 1f, 0f);
			
			mCorneringBack.setVisible(true);
			mSpeedBack.setVisible(true);
			
			mCorneringBack.setStarted(true);
			mSpeedBack.setStarted(true);
		}
		if(mode == HomeScene.DOWNGRADE)
		{
			mCorneringBack.setColor(1f, 0f, 0f);
			mSpeedBack.setColor(1f, 0f, 0f);
			
			mCorneringBack.setVisible(true);
			mSpeedBack.setVisible(true);
			
			mCorneringBack.setStarted(true);
			mSpeedBack.setStarted(true);
		}
		if(mode == HomeScene.NORMAL)
		{
			mCorneringBack.setVisible(false);
			mSpeedBack.setVisible(false);
			
			mCorneringBack.setStarted(false);
			mSpeedBack.setStarted(false);
		}
	}
	
	/**
	 * The cast needs the scene to be a HomeScene, as it is for the GAME paths that call this.
	 */
	public HomeScene getHomeScene()
	{
		return (HomeScene)mScene;
	}
	
	public int getHomeSceneMode()
	{
		return getHomeScene().getMode();
	}
	public Team getCurrentTeam()
	{
		return mCurrentTeam;
	}

	public void setSeasonSet(SeasonSet seasonSet)
	{
		mSeasonSet = seasonSet;
	}
	
	public SeasonSet getSeasonSet()
	{
		return mSeasonSet;
	}
	
	public DriverOverview getDriver1()
	{
		return this.mDriver1;
	}
	public DriverOverview getDriver2()
	{
		return this.mDriver2;
	}
	
	/**
	 * ArrayAdapter shows each item through toString, so the dialog lists display names, and
	 * compareTo sorts on them.
	 */
	class SelectColour implements Comparable
	{
		public String mName;
		public String mColor;
		public SelectColour(String name, String colour)
		{
			mName = name;
			mColor = colour;
		}
		
		@Override
		public String toString()
		{
			return mName;
		}

		@Override
		public int compareTo(Object another)
		{
			SelectColour sc = (SelectColour)another;
			// String.compareTo is case-sensitive; every name here starts with a capital, so the
			// order is alphabetical, with "Dark Gray" before "Dark Red".
			return this.toString().compareTo(sc.toString());
		}
	}
}
