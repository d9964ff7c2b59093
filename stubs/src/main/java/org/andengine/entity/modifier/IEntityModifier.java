// Stand-in for AndEngine's IEntityModifier: a change of an entity run over engine ticks until it is finished.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {

	public void onUpdate(float pSecondsElapsed, IEntity pItem);

	public boolean isFinished();
}
