// Stand-in for AndEngine's Line: an entity at the line's start (x1, y1); nothing is drawn.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {

	public Line(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1);
	}

	// The width changes only how the line would be drawn, and nothing is drawn.
	public void setLineWidth(float pLineWidth) {
	}
}
