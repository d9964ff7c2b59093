/*
 * Animated panel for one coin event. It waits a number of update ticks, slides right in 20-pixel
 * steps to a target x, tells the development tab to refresh, then sprays coin particles from its
 * coin icon. A single update handler drives both phases through mAnimate and mDelay, and stops
 * spawning once the particles counted by the expire initializer reach the event's coin total.
 * mParticleSystem is created after the handler is registered, but the handler only uses it once
 * mAnimate is false.
 */
package com.quavolia.racing.ui.home;

import javax.microedition.khronos.opengles.GL10;

import android.graphics.Point;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.CoinEvent;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinEventBox extends Sprite {
    public static int WIDTH = 500;

    private Text mTitle;
    private RightAlignedText mCoins;
    private Sprite mCoin;
    private BatchedPseudoSpriteParticleSystem mParticleSystem;
    private boolean mAnimate;
    /**
     * Counted down once per update tick, not in seconds.
     */
    private int mDelay;
    private Point mTarget;
    private GameActivity mGA;
    private CoinEvent mCoinEvent;
    private int mParticleCount;
    private DevelopmentTab mDevTab;

    public CoinEventBox(DevelopmentTab devTab, GameActivity ga, CoinEvent ce, int x1, int y1, int x2, int y2, int delay) {
	super(0,0,GameManager.getTexture(70),ga.getVertexBufferObjectManager());
	setPosition(x1,y1);
	mDevTab = devTab;
	mAnimate = true;
	mDelay = delay;
	mTarget = new Point(x2,y2);
	mGA = ga;
	mCoinEvent = ce;

	VertexBufferObjectManager vbo = ga.getVertexBufferObjectManager();	
	mTitle = new Text(12,4,GameManager.getFont(Fonts.WHITE40_BOLD),ce.getName(),vbo);
	mTitle.setAlpha(0.8f);
	// Negative leading pulls wrapped lines closer; the name is then set again, normalized to 350
	// pixels of width in the same font.
	mTitle.setLeading(-18);
	mTitle.setText(GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40_BOLD),ce.getName(),350));

	attachChild(mTitle);

	mCoins = new RightAlignedText(WIDTH-20,40,GameManager.getFont(Fonts.WHITE60_BOLD),ce.getCoinsString(),vbo);
	mCoins.setScale(0.65f);
	// Negative events tint the amount light red; others are left untinted.
	if (ce.getCoins()<0) mCoins.setColor(1, 100/255f,100/255f);
	attachChild(mCoins);

	mCoin = new Sprite(WIDTH-10-50,10,40,40,GameManager.getTexture(69),vbo);
	attachChild(mCoin);

	registerUpdateHandler(new IUpdateHandler() {
	    private boolean mDone = false;

	    @Override
	    public void onUpdate(float pSecondsElapsed) {
		if (mAnimate) {
		    int x = Math.round(getX());
		    if (mDelay>0) mDelay--;
		    else if (x<mTarget.x) x += 20;
		    else { 
			x = mTarget.x; 
			mAnimate = false;
			mDevTab.refresh();
		    }
		    setPosition(x,getY());
		}
		else if (getX() >= mTarget.x - 80) {
		    if (mParticleCount>=mCoinEvent.getCoins())
			mParticleSystem.setParticlesSpawnEnabled(false);
		    else if (!mParticleSystem.isParticlesSpawnEnabled() && mCoinEvent.getCoins()>0)
			mParticleSystem.setParticlesSpawnEnabled(true);
		}
	    }

	    @Override
	    public void reset() { }
	});

	mParticleSystem = new BatchedPseudoSpriteParticleSystem(
		new PointParticleEmitter(mCoin.getX(),mCoin.getY()), 100f, 100f, 100, 
		GameManager.getTexture(69), vbo);
	mParticleSystem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	mParticleSystem.addParticleInitializer(new VelocityParticleInitializer<Entity>(
		-160,160,-160,-320));
	mParticleSystem.addParticleInitializer(new RotationParticleInitializer<Entity>(
		0.0f, 0.0f));
	mParticleSystem.addParticleInitializer(new AccelerationParticleInitializer<Entity>(
		0, 0, 1500, 1500));
	mParticleSystem.addParticleInitializer(new ExpireParticleInitializer<Entity>(2) {
	    @Override
	    public void onInitializeParticle(Particle<Entity> pParticle) {
		// Counts every spawned particle; the count is never reset, so once spawning stops it is
		// not enabled again.
		super.onInitializeParticle(pParticle); mParticleCount++;
	    }
	});
	mParticleSystem.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f,0.1f));
	mParticleSystem.setParticlesSpawnEnabled(false); //enabled once the box has reached its target
	attachChild(mParticleSystem);		
    }

    public boolean isFinishedAnimating() {
	return !mAnimate;
    }

    public boolean isAnimatingFor2Seconds() {
	return false;
    }

    public CoinEvent getCoinEvent() {
	return mCoinEvent;
    }

}
