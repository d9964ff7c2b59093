/*
 * Directional arrow button built from two stacked sprites: a hidden, half-scaled back sprite that
 * reports touch releases, and a visible arrow whose texture is chosen by direction. A release on
 * the back sprite calls onUp, which does nothing here, so the button's behaviour comes from
 * subclasses overriding it.
 */
package com.quavolia.racing.ui.home;

import javax.microedition.khronos.opengles.GL10;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Arrow extends GrowingEntity {
    public static int UP = 0;
    public static int DOWN = 1;
    public static int LEFT = 2;
    public static int RIGHT = 3;
    
    public CenteredSprite mBackSprite;
    public CenteredSprite mSprite;
    
    
    public Arrow(int direction, float centreX, float centreY, VertexBufferObjectManager vbo) {
	setPosition(centreX,centreY);
	mBackSprite = new CenteredSprite(0,0,GameManager.getTexture(0),vbo) {
	    @Override
	    public boolean onAreaTouched(TouchEvent event, float touchX,float touchY) {
		if (event.isActionUp()) {
		    Arrow.this.onUp(event,touchX,touchY);
		    return true;
		} else return false;
	    }
	};
	mBackSprite.setVisible(false);
	mBackSprite.setScale(0.5f);	
	attachChild(mBackSprite);
	
	TextureRegion t;
	// Any direction value other than UP, DOWN or LEFT gets the RIGHT texture.
	if (direction==UP) t=GameManager.getTexture(26);
	else if (direction==DOWN) t=GameManager.getTexture(27);
	else if (direction==LEFT) t=GameManager.getTexture(28);
	else t=GameManager.getTexture(29);
	mSprite = new CenteredSprite(0,0,t,vbo);
	// Standard alpha blending, so the arrow's transparent pixels show what lies beneath.
	mSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	attachChild(mSprite);
    }

    public boolean onUp(TouchEvent event, float touchX,float touchY) {
	return false;
    }
    
    public Sprite getArrowSprite() {
	return mSprite;
    }
    
    public Sprite getTouchSprite() {
	return mBackSprite;
    }

}
