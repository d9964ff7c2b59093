/*
 * Draws a financial projection table for the user's team, with one row per income or cost source
 * giving next-race and rest-of-season coin amounts, then a projected balance row and a development
 * chart to its right. init builds a FinanceTabItems for each of nine indices; each item scans the
 * remaining races using the drivers' race targets and picks its amounts by index. The first eight
 * rows are summed through their getters, and the ninth receives the team's current coins plus
 * those sums. The season balance is handed to FinanceTabProjectedDev, and both panels show an
 * explanatory popup when tapped.
 */
package com.quavolia.racing.ui.home;

import android.opengl.GLES20;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.CoinEvent;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FinanceTab extends Tab {

	private VertexBufferObjectManager mVertexManager;
	
	private Rectangle mBack;
	private FinanceTabItems[] mList;
	private GameActivity mGA;
	private GameModel mGM;
	/**
	 * Row y positions are START_GAP + n * LIST_GAP, with n running from 1 to 8 for item rows and
	 * 10 for the balance row.
	 */
	public static final int LIST_GAP = 60;
	public static final int START_GAP = 50;
	private HomeScene mScene;
	
	public FinanceTab(final HomeScene s, final GameActivity ga) {
		super("Finance Tab");
		
		mScene = s;
		mGA = ga;
		mGM = mGA.getGameModel();
		mVertexManager = ga.getVertexBufferObjectManager();
		
		init();
	}
	
	public void init() {
				
		// Tapping anywhere on the table opens a help popup on release; other touch actions return
		// false, so they are not consumed.
		mBack = new Rectangle(50, 50, 1200, 775, mVertexManager) {
			@Override
		    public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if(e.isActionUp()) {
					mScene.showPopup("Financal Projections", "This table shows you your future earnings over the next race and the rest of the season");
					return true;
				}			
				return false;
			}
		};		
		mBack.setColor(0.24f, 0.24f, 0.24f);
		attachChild(mBack);
		mScene.registerTouchArea(mBack);
		
		/* items */
		mList = new FinanceTabItems[9];
		// counter is the one-based row number; projectedNext and projected accumulate the
		// next-race and season totals of rows 0 to 7.
		int counter = 0;
		int projectedNext = 0;
		int projected = 0;
		
		for (FinanceTabItems i : mList) {
			counter++;
			i = new FinanceTabItems(counter - 1);
			
			boolean last = false;
			// Every row except the last adds to the totals; the last (index 8) is the balance row
			// and gets current coins plus those totals, e.g. 500 coins with +120 projected for the
			// season shows 620.
			if(counter != mList.length) {
				projectedNext += i.getNextRaceCoins(mGM);
				projected += i.getSeasonCoins(mGM);
			}
			else {
				i.nextRaceCoins = mGM.getUserTeam().getCoins() + projectedNext;
				i.seasonCoins = mGM.getUserTeam().getCoins() + projected;
				last = true;
			}
			
			// the balance row is placed one row further down
			int y = START_GAP + (counter + (last ? 1 : 0)) * LIST_GAP;
			
			// Worked positions: row 1 sits at y = 110 and row 8 at 530, while the balance row
			// lands at 650 instead of 590, leaving an empty gap above it.
			Line l = new Line(20, y, mBack.getWidth() - 40, y, mVertexManager);
			l.setAlpha(0.15f);
			l.setLineWidth(4f);
			mBack.attachChild(l);
			
			Text t = new Text(20, y, GameManager.getFont(Fonts.WHITE40_BOLD), i.name, mVertexManager);
			// Item rows are dimmed to 75% opacity so the balance row stands out at full opacity.
			if(!last) {
				t.setAlpha(0.75f);
			}
			mBack.attachChild(t);
			
			// The boxes read their values through the getters, so the final-race and end-of-season
			// rules apply both to what is shown and to the totals.
			CoinBox cb = new CoinBox(i.getNextRaceCoins(mGM));
			cb.setPosition(775, y);
			mBack.attachChild(cb);
			
			CoinBox cb2 = new CoinBox(i.getSeasonCoins(mGM));
			cb2.setPosition(1075, y);
			mBack.attachChild(cb2);
			
		}
		
		Text title = new Text(20, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "FINANCIAL PROJECTIONS", mVertexManager);
		mBack.attachChild(title);
		
		RightAlignedText text = new RightAlignedText(807, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "RACE", mVertexManager);
		mBack.attachChild(text);
		
		RightAlignedText text2 = new RightAlignedText(1107, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "SEASON", mVertexManager);
		mBack.attachChild(text2);
				
		// The projected season-end balance drives the development chart, placed 100 pixels to the
		// right of the table and level with its top.
		FinanceTabProjectedDev dev = new FinanceTabProjectedDev(mGM.getUserTeam().getCoins() + projected, mScene, mGA);
		dev.setPosition(mBack.getX() + mBack.getWidth() + 100, mBack.getY());
		attachChild(dev);
	}

	/**
	 * One table row: its label and its coin amounts for the next race and for the rest of the
	 * season, with index 0 to 8 choosing which source it represents.
	 */
	class FinanceTabItems {
		
		private String name;
		private int nextRaceCoins;
		private int seasonCoins;
		private int index;
		
		public FinanceTabItems(int i) {
			
			Team t = mGA.getGameModel().getUserTeam();
			GameModel gm = mGA.getGameModel();
			// The current race is counted too, so with raceIndex 0 in a 10-race season racesLeft
			// is 10.
			int racesLeft = gm.getRaces().length - gm.getRaceIndex();
			
			index = i;
			
			name = "";
			nextRaceCoins = 0;
			seasonCoins = 0;
			
			int oneTwoCounter = 0;
			int nextOneTwoCounter = 0;
			int winCounter = 0;
			int nextWinCounter = 0;
			int podiumCounter = 0;
			int nextPodiumCounter = 0;
			
			// Each remaining race, from the current one on, is classified from both drivers'
			// targets; the next* counters record only the current race.
			for (int j = gm.getRaceIndex(); j < gm.getRaces().length; j++) {
				Race r = gm.getRaces()[j];
				
				// Targets 1 and 2 in either order count only as a one-two and add no win or
				// podium; otherwise each driver is checked alone, so targets 1 and 3 give one win
				// and one podium.
				if((t.getDriver(0).getTarget(r) == 1 && t.getDriver(1).getTarget(r) == 2) ||
						t.getDriver(0).getTarget(r) == 2 && t.getDriver(1).getTarget(r) == 1){
					if(j == gm.getRaceIndex()) {
						nextOneTwoCounter++;
					}
					oneTwoCounter++;
				}
				else {
					if(t.getDriver(0).getTarget(r) == 1) {
						if(j == gm.getRaceIndex()) {
							nextWinCounter++;
						}
						winCounter++;
					}
					else if(t.getDriver(0).getTarget(r) > 1 && t.getDriver(0).getTarget(r) <= 3) {
						if(j == gm.getRaceIndex()) {
							nextPodiumCounter++;
						}
						podiumCounter++;
					}
					
					if(t.getDriver(1).getTarget(r) == 1) {
						if(j == gm.getRaceIndex()) {
							nextWinCounter++;
						}
						winCounter++;
					}
					else if(t.getDriver(1).getTarget(r) > 1 && t.getDriver(1).getTarget(r) <= 3) {
						if(j == gm.getRaceIndex()) {
							nextPodiumCounter++;
						}
						podiumCounter++;
					}
				}
			}
			
			// Every row runs the full race scan above, though only rows 2 to 4 use its counters.
			switch (i) {
			case 0:
				name = "Last Season Prize Money";
				nextRaceCoins = t.getFundingCoins(gm, gm.getSeason());
				// Per-race funding is repeated for every remaining race, the next one included.
				seasonCoins = t.getFundingCoins(gm, gm.getSeason()) * racesLeft;
				break;
			case 1:
				name = "Driver Salaries";
				// Salaries are a cost paid per race, so the sum of both drivers' salaries is
				// negated.
				nextRaceCoins = -(t.getDriver(0).getSalary() + t.getDriver(1).getSalary());
				seasonCoins = -(t.getDriver(0).getSalary() + t.getDriver(1).getSalary()) * racesLeft;
				break;
			case 2:
				name = "One-Two Finishes";
				nextRaceCoins += CoinEvent.RACE_ONE_TWO.getCoins() * nextOneTwoCounter;
				seasonCoins += CoinEvent.RACE_ONE_TWO.getCoins() * oneTwoCounter;
				break;
			case 3:
				name = "Race Wins";
				nextRaceCoins += CoinEvent.RACE_WIN.getCoins() * nextWinCounter;
				seasonCoins += CoinEvent.RACE_WIN.getCoins() * winCounter;
				break;
			case 4:
				name = "Race Podiums";
				nextRaceCoins += CoinEvent.RACE_PODIUM.getCoins() * nextPodiumCounter;
				seasonCoins += CoinEvent.RACE_PODIUM.getCoins() * podiumCounter;
				break;
			case 5:
				name = "Drivers Championship";
				// Championship positions earn only a season bonus and nothing for the next race; a
				// driver in first place takes precedence over a teammate in second.
				if(t.getDriver(0).getPosition() == 1 || t.getDriver(1).getPosition() == 1) {
					seasonCoins += CoinEvent.SEASON_DRIVERS.getCoins();
				}
				else if(t.getDriver(0).getPosition() == 2 || t.getDriver(1).getPosition() == 2) {
					seasonCoins += CoinEvent.SEASON_DRIVERS_RUNNER.getCoins();
				}
				break;
			case 6:
				name = "Constructors Championship";
				if(t.getPosition() == 1) {
					seasonCoins += CoinEvent.SEASON_CONSTRUCTORS.getCoins();
				}
				else if(t.getPosition() == 2) {
					seasonCoins += CoinEvent.SEASON_CONSTRUCTORS_RUNNER.getCoins();
				}
				break;
			case 7:
				String extra;
				// Lower position numbers are better, so a position below the target counts as
				// exceeded; missing the target adds nothing.
				if(t.getPosition() == t.getSeasonTarget()) {
					extra = "Met";
					seasonCoins += CoinEvent.SEASON_TARGET_MET.getCoins();
				}
				else if(t.getPosition() < t.getSeasonTarget()) {
					extra = "Exceeded";
					seasonCoins += CoinEvent.SEASON_TARGET_EXCEEDED.getCoins();
				}
				else {
					extra = "Missed";
				}
				name = "Season Target " + extra;
				break;
			// Index 8 and above is the balance row, whose amounts the caller fills in.
			default:
				name = "PROJECTED BALANCE";
				nextRaceCoins = 0;
				seasonCoins = 0;
				break;
			}
		}	
		
		public int getNextRaceCoins(GameModel gm) {
			// On the final race the next race is the whole rest of the season, so item rows report
			// their season amount, or 0 once the season is over; the balance row keeps its own
			// value.
			if(gm.getRaceIndex() == gm.getRaces().length - 1 && index != 8) {
				if(gm.isSeasonOver())
					return 0;
				else
					return seasonCoins;
			}

			return nextRaceCoins;
		}
		
		public int getSeasonCoins(GameModel gm) {
			// After the season ends every item row shows 0 in the season column, while the balance
			// row keeps its value.
			if(gm.isSeasonOver() && index != 8) return 0;
			return seasonCoins;
		}
	}
	
	/**
	 * Shows a coin amount right-aligned just left of a coin icon.
	 */
	class CoinBox extends Entity {
		
		private RightAlignedText mCoins;
		private Sprite mCoin;
		
		public CoinBox(final int i) {
			
			mCoins = new RightAlignedText(-20, 0, GameManager.getFont(Fonts.WHITE40_BOLD), CoinUtils.getCoinsString(i), mVertexManager);
			// Negative amounts are tinted red; zero amounts are faded to half opacity together
			// with their icon.
			if(i < 0) mCoins.setColor(1f, 100 / 255f, 100 / 255f);
			attachChild(mCoins);
			
			mCoin = new Sprite(0, 10, 40, 40, GameManager.getTexture(69), mVertexManager);
			mCoin.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mCoin);
			
			if(i == 0) {
				mCoins.setAlpha(0.5f);
				mCoin.setAlpha(0.5f);
			}
			
		}
	}
	
}
