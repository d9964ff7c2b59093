/*
 * Label button with a small coin icon attached to its touch sprite, whose alpha follows the
 * button's own.
 */
package com.quavolia.racing.ui.home;

import javax.microedition.khronos.opengles.GL10;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.util.GameManager;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinLabelButton extends LabelButton {
    private CenteredSprite mCoin;
    
    public CoinLabelButton(String text, int x, int y, int wd, int ht, 
	    VertexBufferObjectManager vbo, float width, int xOffset, int yOffset) {
	super(text,x, y, wd, ht, vbo, width, xOffset, yOffset);
	// Horizontally centred on the touch sprite at y=30 and scaled to one eighth.
	mCoin = new CenteredSprite(getTouchSprite().getWidth()/2,30,GameManager.getTexture(69),vbo);
	mCoin.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	mCoin.setScale(0.125f);
	getTouchSprite().attachChild(mCoin);
    }
    
    @Override
    public void setAlpha(float alpha) {
	super.setAlpha(alpha);
	// Keeps the coin fading together with the label.
	mCoin.setAlpha(alpha);
    }
    
    public boolean isEnabled() { 
	return true;
    }
}
