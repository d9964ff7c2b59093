/*
 * Full-camera overlay that dims whatever lies behind it with 80%-opaque black and shows a loading
 * message in bold white text at (960,540) inside the rectangle.
 */
package com.quavolia.racing.ui;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LoadingBox extends Rectangle {
    private CenteredText mLoadingText;
    
    public LoadingBox(VertexBufferObjectManager vbo) {
        // Sized to the camera dimensions from (0,0), so the tint covers the whole view.
        super(0,0,GameActivity.CAMERA_WIDTH,GameActivity.CAMERA_HEIGHT,vbo);
        setColor(0,0,0);
        setAlpha(0.8f);
        mLoadingText=new CenteredText(960,540,GameManager.getFont(Fonts.WHITE60_BOLD),"LOADING PLEASE WAIT...",vbo);
        attachChild(mLoadingText);
    }
}
