/*
 * Shows one car development as a labelled value, a progress bar of coins toward the next level up
 * or down, and four buttons that spend team coins on it. Clicks write coins into the Development
 * model, and the box then animates its displayed state (mCurrentValue, mCurrentCoins) one coin per
 * frame toward the model's state (mTargetValue, mTargetCoins). The owning DevelopmentTab is
 * refreshed after every click and every animation frame, and it gates downward animation through
 * isBoxAnimationFinished().
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.Development;
import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DevelopmentBox extends Entity{

	private Development mDev;

	private LabelButton mLabel;
	/**
	 * Value label, created blank and set to the current value by refresh().
	 */
	private DevCoinLabelButton mValue;
	
	/**
	 * Shared layout constants for every box: the bar spans START_X to START_X+WIDTH, with its
	 * centre at START_X+WIDTH/2.
	 */
	public static int START_X = -350;
	public static int WIDTH = 800;
	
	private Rectangle mBox;
	private Rectangle mBoxBackground;
	private Rectangle mCoinBox;
	private Sprite mBoxBack;
	private Text mDowngradeLabel;
	private RightAlignedText mUpgradeLabel;
	
	private CoinLabelButton mOneCoinButton;
	private CoinLabelButton mFiveCoinButton;
	private CoinLabelButton mAllCoinButton;
	private UpgradeCoinLabelButton mUpgradeCoinButton;
	
	/**
	 * While true, the update handler keeps stepping the displayed state. It is cleared once the
	 * displayed and target states match.
	 */
	private boolean mAnimate;
	
	private DevelopmentTab mTab;

	private HomeScene mScene;

	/**
	 * The state drawn on screen, which lags the model during animation.
	 */
	private int mCurrentCoins, mCurrentValue;
	/**
	 * The model's state, read from mDev.getValue() and mDev.getCoins().
	 */
	private int mTargetCoins, mTargetValue;

	private Team mTeam;

	private GameActivity mGA;
	
	public DevelopmentBox(Development d, int x, int y, final DevelopmentTab tab, final HomeScene hs, final GameActivity ga){
		super();
		this.setPosition(x, y);

		mAnimate = true;
		mGA = ga;

		mScene = hs;
		mTab = tab;
		mDev = d;

		mTeam = ga.getGameModel().getUserTeam();
		
		VertexBufferObjectManager v = ga.getVertexBufferObjectManager();
		mLabel = new LabelButton(d.getName(), START_X, 0, 200, 100, v, 0.65f, 0, 0);
		mLabel.getLabelText().setAlpha(0.8f);
		attachChild(mLabel);

		mValue = new DevCoinLabelButton("                      ", START_X+210, 0, 100, 100, v); 
		attachChild(mValue);

		mBox = new Rectangle(START_X, 110, WIDTH, 50, v);
		mBox.setColor(0, 0, 0);
		mBox.setAlpha(0.5f);
		attachChild(mBox);

		mBoxBackground = new Rectangle(START_X, 110, WIDTH, 50, v);
		mBoxBackground.setColor(75f/255f, 75f/255f, 75f/255f);
		attachChild(mBoxBackground);

		// Starts at zero width from the bar's centre. refresh() sizes it, and a negative coin
		// count gives a negative width that extends left of centre.
		mCoinBox = new Rectangle(START_X+WIDTH/2, 110, 0, 50, v);
		mCoinBox.setAlpha(0.75f);
		attachChild(mCoinBox);

		// Children are attached in this order, so the sprite is added after the rectangles.
		mBoxBack = new Sprite(START_X, 110, WIDTH, 50, GameManager.getTexture(72), v);
		attachChild(mBoxBack);

		mDowngradeLabel = new Text(START_X+25, 110-6, GameManager.getFont(Fonts.TABLE_FONT), "        ", v);
		attachChild(mDowngradeLabel);

		mUpgradeLabel = new RightAlignedText(START_X+WIDTH-25, 110-6, GameManager.getFont(Fonts.TABLE_FONT), "        ", v);
		attachChild(mUpgradeLabel);

		// Each button's onUp shows a popup instead of spending when isEnabled() is false, choosing
		// the message by whether the development is still available.
		mOneCoinButton = new CoinLabelButton("-1", 60, 0, 100, 100, v, 0.65f, -4, 25){
			@Override
			public boolean onUp(TouchEvent e, float x, float y){
				if (isEnabled()){
					mDev.setCoins(mTeam, mDev.getCoins()+1);
					afterClick();
				}else if (!mDev.isAvailable(mGA.getGameModel())){
					mScene.showPopup("Cannot Upgrade Car After Last Race", "The season is over, you cannot Upgrade your car anymore, spend all of your coins on next years car instead.");			
				}else{
					mScene.showPopup("More Coins Needed", "You need at least one Coin to use this button");			
				}
				return true;
			}
			
			@Override
			public boolean isEnabled(){
				return mDev.isAvailable(mGA.getGameModel()) && mTeam.getCoins() >= 1;
			}
		};

		mFiveCoinButton = new CoinLabelButton("-5", 205, 0, 100, 100, v, 0.65f, -4, 25){
			@Override
			public boolean onUp(TouchEvent e, float x, float y){
				if (isEnabled()){
					// Spends at most five coins, so a team holding 3 coins adds 3.
					mDev.setCoins(mTeam, mDev.getCoins()+Math.min(mTeam.getCoins(), 5));
					afterClick();
				}else if (!mDev.isAvailable(mGA.getGameModel())){
					mScene.showPopup("Cannot Upgrade Car After Last Race", "The season is over, you cannot Upgrade your car anymore, spend all of your coins on next years car instead.");			
				}else{
					mScene.showPopup("More Coins Needed", "You need at least one Coin to use this button");			
				}
				return true;
			}
			
			@Override
			public boolean isEnabled(){
				return mDev.isAvailable(mGA.getGameModel()) && mTeam.getCoins() >= 1;
			}
		};

		mAllCoinButton = new CoinLabelButton("All", 350, 0, 100, 100, v, 0.65f, -4, 25){
			@Override
			public boolean onUp(TouchEvent e, float x, float y){
				if (isEnabled()){
					mDev.setCoins(mTeam, mDev.getCoins()+mTeam.getCoins());
					afterClick();
				}else if (!mDev.isAvailable(mGA.getGameModel())){
					mScene.showPopup("Cannot Upgrade Car After Last Race", "The season is over, you cannot Upgrade your car anymore, spend all of your coins on next years car instead.");			
				}else{
					mScene.showPopup("More Coins Needed", "You need at least one Coin to use this button");			
				}
				return true;
			}
			
			@Override
			public boolean isEnabled(){
				return mDev.isAvailable(mGA.getGameModel()) && mTeam.getCoins() >= 1;
			}
		};
		
		// Spends exactly enough to reach the current level's limit. With limit 5, 2 coins already
		// in and 7 team coins, it adds 3.
		mUpgradeCoinButton = new UpgradeCoinLabelButton("Upgrade", START_X+WIDTH+10, 0, 200, 160, v, 0.65f, -4, 21){
			@Override
			public boolean onUp(TouchEvent e, float x, float y){
				if (isEnabled()){
					int nextUpgrade = Math.min(mTeam.getCoins(), mDev.getLimit()-mDev.getCoins());
					mDev.setCoins(mTeam, mDev.getCoins()+nextUpgrade);
					afterClick();
				}else if (!mDev.isAvailable(mGA.getGameModel())){
					mScene.showPopup("Cannot Upgrade Car After Last Race", "The season is over, you cannot Upgrade your car anymore, spend all of your coins on next years car instead.");			
				}else{
					mScene.showPopup("More Coins Needed", "You need at least one Coin to use this button");			
				}
				return true;
			}
			
			@Override
			public boolean isEnabled(){
				// Enabled only if the team can cover the whole remainder to the limit and the
				// value is not already at its maximum.
				return mDev.isAvailable(mGA.getGameModel()) && mTeam.getCoins() >= (mDev.getLimit()-mDev.getCoins()) && mDev.getValue() != mDev.getMaxValue();
			}
		};

		// Registering with the scene is what routes touches to the buttons. Attaching only makes
		// them visible.
		hs.registerTouchArea(mOneCoinButton.getTouchSprite());
		hs.registerTouchArea(mFiveCoinButton.getTouchSprite());
		hs.registerTouchArea(mAllCoinButton.getTouchSprite());
		hs.registerTouchArea(mUpgradeCoinButton.getTouchSprite());

		attachChild(mOneCoinButton);
		attachChild(mFiveCoinButton);
		attachChild(mAllCoinButton);
		attachChild(mUpgradeCoinButton);

		refreshAllDevValues();
		// Passing false skips the value label animation on first display.
		this.refresh(false);
		
		// Steps the displayed coins towards the target one per frame, rolling over levels via refreshLimits()
		this.registerUpdateHandler(new IUpdateHandler(){
			private int mDelay = 0;
			@Override
			public void onUpdate(float s) {
				if (!mAnimate) return;
				// Upward steps run at once, but downward steps wait until the tab's coin event
				// boxes have finished animating.
				if (mTab.isBoxAnimationFinished() || mCurrentValue<mTargetValue || mCurrentCoins < mTargetCoins){
					if (mDelay > 0){
						mDelay--;
					}else{
						// Coins are stepped until refreshLimits() rolls the value over. For
						// example, going from value 2 with 3 coins to value 3 with 1 coin, with
						// limit 4: coins reach 4 and roll to value 3 with 0 coins, then step to 1,
						// and then mAnimate is cleared.
						if (mCurrentValue != mTargetValue){
							if (mCurrentValue < mTargetValue){
								mCurrentCoins++;
								refreshLimits();
							}else if (mCurrentValue > mTargetValue){
								mCurrentCoins--;
								refreshLimits();
							}
						}else if (mCurrentCoins != mTargetCoins){
							if (mCurrentCoins < mTargetCoins){
								mCurrentCoins++;
								refreshLimits();
							}else if (mCurrentCoins > mTargetCoins){
								mCurrentCoins--;
								refreshLimits();
							}
						}else{
							mAnimate = false;
						}
						mDelay = 0;
					}
					// Refreshes the tab every frame, which redraws all boxes and the animated coin
					// total.
					mTab.refresh();
				}
			}

			@Override
			public void reset() {
			}
		});
	}
	
	private void afterClick(){
		// The last target becomes the new starting point, so only the change from this click is
		// animated, not everything since the old values.
		mAnimate = true;
		changeCurrentDevValues();
		refreshTargetDevValues();

		mTab.refresh();
		mScene.refresh();
	}

	private void changeCurrentDevValues(){
		mCurrentValue = mTargetValue;
		mCurrentCoins = mTargetCoins;
	}

	/**
	 * Animates from the development's old value and coins up to its present ones.
	 */
	public void refreshAllDevValues(){
		refreshCurrentDevValues();
		refreshTargetDevValues();
	}

	private void refreshCurrentDevValues(){
		mCurrentValue = mDev.getOldValue();
		mCurrentCoins = mDev.getOldCoins();
	}

	private void refreshTargetDevValues(){
		mTargetValue = mDev.getValue();
		mTargetCoins = mDev.getCoins();
	}

	/**
	 * Rolls one level when the coins reach plus or minus the limit for the displayed value. The
	 * coins reset to 0, and the roll does not go past the min or max value.
	 */
	protected void refreshLimits(){
		if (mCurrentCoins == mDev.getLimit(getCurrentValue()) && mCurrentValue != mDev.getMaxValue()){
			mCurrentCoins = 0;
			mCurrentValue++;
		}else if (mCurrentCoins == -mDev.getLimit(getCurrentValue()) && mCurrentValue != mDev.getMinValue()){
			mCurrentCoins = 0;
			mCurrentValue--;
		}
	}

	public void refresh(){
		refresh(true);
	}

	public void refresh(boolean allowAnimations){
		// The down label shows negative coins as a positive count, and the up label shows positive
		// coins. Each shows the value over the limit.
		mDowngradeLabel.setText(""+(Math.min(mCurrentCoins,0)*-1)+"/"+mDev.getLimit(getCurrentValue()));
		mUpgradeLabel.setText(""+Math.max(mCurrentCoins,0)+"/"+mDev.getLimit(getCurrentValue()));

		if (mCurrentCoins > 0){
			mCoinBox.setColor(227f/255f, 215f/255f, 77f/255f, 0.75f);
		}else{
			mCoinBox.setColor(1, 0, 0, 0.75f);
		}
		// The width is the fraction of the limit times half the bar width. For example, 2 coins
		// with limit 4 gives 200.
		mCoinBox.setWidth(((float)mCurrentCoins/mDev.getLimit(getCurrentValue())) * (WIDTH/2));

		if (allowAnimations){
			if (this instanceof NextCarDevelopmentBox){
				NextCarDevelopment dev = (NextCarDevelopment)getDevelopment();
				if (!mValue.getLabelText().getText().equals("0") && !mValue.getLabelText().getText().equals(""+dev.getDescription(mCurrentValue))){

					if (allowAnimations){
						mValue.startAnimation();
					}
				}
			}else{
				// Animates only when the text about to be set differs from the label's text.
				if (!mValue.getLabelText().getText().equals(""+mCurrentValue)){
					mValue.startAnimation();
				}
			}
		}

		mValue.setLabel(mCurrentValue+"");

		// Disabled buttons stay touchable but are dimmed to half alpha.
		mOneCoinButton.setAlpha(mOneCoinButton.isEnabled() ? 1 : 0.5f);
		mFiveCoinButton.setAlpha(mFiveCoinButton.isEnabled() ? 1 : 0.5f);
		mAllCoinButton.setAlpha(mAllCoinButton.isEnabled() ? 1 : 0.5f);
		mUpgradeCoinButton.setAlpha(mUpgradeCoinButton.isEnabled() ? 1 : 0.5f);
	}

	public Development getDevelopment() {
		return mDev;
	}

	public Development getDev(){
		return mDev;
	}

	public LabelButton getLabel(){
		return mLabel;
	}

	public LabelButton getValue(){
		return mValue;
	}

	public int getCurrentCoins(){
		return mCurrentCoins;
	}

	public int getTargetCoins(){
		return mTargetCoins;
	}

	public int getCurrentValue(){
		return mCurrentValue;
	}

	public int getTargetValue(){
		return mTargetValue;
	}
}
