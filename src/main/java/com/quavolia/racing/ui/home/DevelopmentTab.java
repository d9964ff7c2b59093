/*
 * Builds the garage tab, which shows a coin total, first-race helper text, boxes for the coins
 * earned in the previous race, a reset button, and three DevelopmentBoxes. refresh() derives the
 * displayed coin total from the team's real coins by undoing coin events still animating in and
 * adding coins that the boxes have not yet animated as spent. This makes the counter rise as
 * events land and fall as bars fill. The boxes call refresh() every frame and read
 * isBoxAnimationFinished() to hold back their downward animation.
 */
package com.quavolia.racing.ui.home;

import android.graphics.Point;

import com.quavolia.racing.gamemodel.CoinEvent;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DevelopmentTab extends Tab{

	private Text mCoins;
	private Text mHelperText;

	private ArrayList<CoinEventBox> mCoinEventBoxes;

	private HomeScene mScene;
	private Team mTeam;

	private DevelopmentBox mSpeed;
	private DevelopmentBox mCornering;
	private DevelopmentBox mNextCar;

	private LabelButton mReset;

	private GameActivity mGA;

	private boolean mResetEnabled;

	private boolean mBoxAnimationFinished = false;

	public DevelopmentTab(HomeScene hs, GameActivity ga){
		super("Development Tab");
		mScene = hs;
		mGA = ga;
		VertexBufferObjectManager v = ga.getGameModel().getGameActivity().getVertexBufferObjectManager();

		mTeam = ga.getGameModel().getUserTeam();

		mCoins = new Text(20, 50, GameManager.getFont(Fonts.WHITE40_BOLD), "                 ", v);
		mCoins.setScale(1.0f);

		String helperText = "";
		// The helper text is shown only before the first race of an unfinished season. Otherwise
		// it is empty.
		if (!ga.getGameModel().isSeasonOver() && ga.getGameModel().getRaceIndex() == 0){
			helperText = "You will be taken to the Garage after each race to spend the Coins you have earnt in your previous race.\n\nBalance between upgrading this years car and investing in next years.  You can earn Coin bonuses by finishing above your Season Target.  Check your emails for more details.";
		}
		helperText = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40_BOLD), helperText, 500);
		mHelperText = new Text(100, 50, GameManager.getFont(Fonts.WHITE40_BOLD), helperText, v);
		attachChild(mHelperText);

		mCoinEventBoxes = new ArrayList<CoinEventBox>();

		// Uses the previous race, so race index 3 gives races[2]. When the season is over, the
		// index is incremented back and races[3] is used. At race index 0 with the season still
		// running, no event boxes are made.
		int raceIndex = ga.getGameModel().getRaceIndex()-1;
		if (raceIndex >= 0 || ga.getGameModel().isSeasonOver()){
			Race[] races = ga.getGameModel().getRaces();
			if (ga.getGameModel().isSeasonOver()) raceIndex++;
			Race r = races[raceIndex];
			for (final CoinEvent e : CoinUtils.getTeamCoinEvents(ga.getGameModel(), ga.getGameModel().getUserTeam(), r)){
				Point p = new Point(100, mCoinEventBoxes.size()*110+50);
				// The boxes are stacked 110 apart from y 50, each starting 600 left of its final
				// x.
				CoinEventBox ceb = new CoinEventBox(this, mGA, e, p.x-600, p.y, p.x, p.y, mCoinEventBoxes.size()*40){
					@Override
					public boolean onAreaTouched(TouchEvent te, float x, float y){
						if (te.isActionUp()){
							mScene.showPopup(e.getCoinsExtendedString(), e.getDescription());
							return true;
						}
						return false;
					}
				};
				hs.registerTouchArea(ceb);
				attachChild(ceb);
				mCoinEventBoxes.add(ceb);
			}
		}

		mReset = new LabelButton("Reset", 1740, 50, 160, 100, v, 0.75f, 0, 0){
			@Override
			public boolean onUp(TouchEvent e, float x, float y){
				if (mResetEnabled){
					// After restoring the backup, each box reloads both its current and target
					// state from the model, so nothing animates back.
					mTeam.restoreBackup();

					mSpeed.refreshAllDevValues();
					mCornering.refreshAllDevValues();
					mNextCar.refreshAllDevValues();

					mSpeed.refresh();
					mCornering.refresh();
					mNextCar.refresh();

					mScene.getHomeMenu().refreshCoins(mTeam.getCoins());
					refreshResetButton();
					mScene.getHomeMenu().refresh();
				}
				return true;
			}
		};
		attachChild(mReset);
		hs.registerTouchArea(mReset.getTouchSprite());

		mSpeed = new DevelopmentBox(mTeam.getSpeedDevelopment(), 1060, 50, this, hs, ga);
		mCornering = new DevelopmentBox(mTeam.getCorneringDevelopment(), 1060, 300, this, hs, ga);	
		mNextCar = new NextCarDevelopmentBox(mTeam.getNextCarDevelopment(), 1060, 600, this, hs, ga);

		attachChild(mSpeed);
		attachChild(mCornering);
		attachChild(mNextCar);

		refresh();
	}

	public void setResetEnabled(boolean b){
		mResetEnabled = b;
		// Alpha 0 only hides the button. onUp still fires but does nothing while mResetEnabled is
		// false.
		mReset.setAlpha(b ? 1 : 0);
	}

	/**
	 * Must not run before the three boxes exist, since it reads them. The constructor calls it
	 * last.
	 */
	public void refresh(){
		int coins = mTeam.getCoins();
		boolean anyAnimating = false;
		for (CoinEventBox b : mCoinEventBoxes){
			if (!b.isFinishedAnimating()){
				anyAnimating = true;
				// Coins from events still animating are removed so they appear to arrive when
				// their box finishes.
				coins -= b.getCoinEvent().getCoins();
			}
		}
		mBoxAnimationFinished = !anyAnimating;

		coins += calculateOffset(mSpeed);
		coins += calculateOffset(mCornering);
		coins += calculateOffset(mNextCar);

		refresh(coins);
		refreshResetButton();
	}

	public void refreshResetButton(){
		setResetEnabled(mSpeed.getDevelopment().isChanged() || mCornering.getDevelopment().isChanged() || mNextCar.getDevelopment().isChanged());
	}

	// Coins still to be shown as spent while the box animates from its current to its target state
	private int calculateOffset(DevelopmentBox d){
		int offset = 0;
		int valueOffset = d.getTargetValue() - d.getCurrentValue();
		int increment = (valueOffset > 0 ? 1 : -1);
		int counter;
		for (counter = 0; d.getCurrentValue()+counter != d.getTargetValue(); counter += increment){
			offset += d.getDev().getLimit(d.getCurrentValue()+counter) * increment;
		}

		return offset + (d.getTargetCoins() - d.getCurrentCoins());
	}

	public void refresh(int coins){
		mSpeed.refresh();
		mCornering.refresh();
		mNextCar.refresh();
		mCoins.setText(coins+" Coins");
		mScene.getHomeMenu().refreshCoins(coins);
		mScene.getHomeMenu().refresh();
	}

	public boolean isBoxAnimationFinished(){
		return mBoxAnimationFinished;
	}

}
