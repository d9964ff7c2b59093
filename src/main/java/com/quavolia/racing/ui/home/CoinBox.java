/*
 * Sprite with a scaled BANK caption in its middle and a coin amount shown just below its bottom
 * edge, which setCoins rewrites, resizes and recolours.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CoinBox extends Sprite {
    private IEntity mBank;
    private CenteredText mCoins;
    
    public CoinBox(float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, 
	    VertexBufferObjectManager pVBO) {
	super(pX,pY,pWidth,pHeight,pTextureRegion,pVBO);
	mBank = new CenteredText(pWidth/2,getHeight()/2,GameManager.getFont(Fonts.WHITE40_BOLD),"BANK",pVBO);
	mBank.setScale(0.8f);
	attachChild(mBank);
	mCoins = new CenteredText(pWidth/2-8,getHeight()+36,GameManager.getFont(Fonts.WHITE40_BOLD),"      ",pVBO);
	attachChild(mCoins);
    }

    public void setCoins(int coins) {
	// Positive amounts get a leading plus, zero prints as 0, and negatives keep their own minus
	// and are tinted light red below.
	mCoins.setText((coins>0?"+":"")+coins);
	// Scale follows the box width: a 100-wide box gives 100/40/2 = 1.25.
	mCoins.setScale((getWidth()/Float.valueOf(40))/2);
	mCoins.setPosition(getWidth()/2, getHeight()+36);
	if (coins<0) mCoins.setColor(1, 100/255f,100/255f);
	else mCoins.setColor(1, 1, 1);
    }
}
