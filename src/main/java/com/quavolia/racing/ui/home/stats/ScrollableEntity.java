/*
 * Generic holder for the scroll state the championship tables keep for themselves: a typed item
 * list, a list entity, a handle, a sprite and a scroll range.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.ui.home.HomeScene;

import java.util.ArrayList;

import org.andengine.entity.Entity;

public class ScrollableEntity <T extends Entity> extends Entity
{
    private ArrayList<T> mItems;
    private Entity mLeaderboard;
    private CenteredSprite mScroll;
	private Entity mScrollSprite;
	private Object mScrollHeight;

    
    public ScrollableEntity(HomeScene homeScene) {
	}

       
	/**
	 * Same range rule as the tables: the rows past the first ten, times 48. For example, 12 items
	 * give 96, and the result is boxed into the Object field.
	 */
	public void setScrollHeight()
    {
        mScrollHeight = Math.max(mItems.size()*DriversChampionship.DRIVER_HEIGHT - (DriversChampionship.DRIVER_HEIGHT*10), 0);
    }

}
