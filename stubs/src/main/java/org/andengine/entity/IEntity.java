// Stand-in for AndEngine's IEntity: the type of a scene-graph node; Entity is its only implementation.
package org.andengine.entity;

public interface IEntity {

	public float getX();

	public float getY();

	public void setVisible(boolean pVisible);

	public boolean isVisible();

	public int getChildCount();

	public IEntity getChildByIndex(int pIndex);

	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	public void setScale(float pScale);

	public void setColor(float pRed, float pGreen, float pBlue);
}
