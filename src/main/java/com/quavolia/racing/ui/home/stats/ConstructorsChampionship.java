/*
 * Builds a scrollable constructors' standings table: a background, a header row, one
 * ConstructorsChampionshipTeam row per team inside a leaderboard entity, and a draggable scroll
 * handle. Dragging the handle maps its y between SCROLL_LOW and SCROLL_HIGH to a leaderboard
 * offset from 0 to -mScrollHeight. The leaderboard's overridden setPosition then fades or hides
 * the rows near the top and bottom of a 600-unit window. setSeason refills the same rows with one
 * season's results, and the constructor loads the season before the model's current one.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ConstructorsChampionship extends Entity {

	private ConstructorsChampionshipTeam[] mItems;
	private Entity mLeaderboard;
	private Rectangle mBack;
	private Scene mScene;
	private GameModel mGM;
	private Entity mEntity;
	private CenteredSprite mScroll;
	private CenteredAnimatedSprite mScrollSprite;
	private int mScrollHeight;

	public ConstructorsChampionship(Scene scene, GameModel gm) {
		mScene = scene;
		mGM = gm;
		mEntity = new Entity();

		// The rows are created once with fixed position labels; setSeason only changes their
		// contents.
		mItems = new ConstructorsChampionshipTeam[gm.getTeams().length];
		VertexBufferObjectManager vertexManager = gm.getGameActivity().getVertexBufferObjectManager();
		mBack = new Rectangle(-7, -DriversChampionship.DRIVER_HEIGHT * 2, 952, DriversChampionship.DRIVER_HEIGHT + 600,
				vertexManager);
		mBack.setColor(0.23529412f, 0.23529412f, 0.23529412f);
		attachChild(mBack);

		Text title = new Text(10, -DriversChampionship.DRIVER_HEIGHT - 60,
				GameManager.getFont(Fonts.TABLE_FONT), "CONSTRUCTORS CHAMPIONSHIP", vertexManager);
		attachChild(title);

		Text mPosText = new Text(10, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT), "P",
				vertexManager);
		mPosText.setAlpha(0.75f);
		attachChild(mPosText);
		Text mNameText = new Text(130, -DriversChampionship.DRIVER_HEIGHT + 8, GameManager.getFont(Fonts.TABLE_FONT),
				"TEAM", vertexManager);
		mNameText.setAlpha(0.75f);
		attachChild(mNameText);
		RightAlignedText mPointsText = new RightAlignedText(510, -DriversChampionship.DRIVER_HEIGHT + 8,
				GameManager.getFont(Fonts.TABLE_FONT), "POINTS", vertexManager);
		mPointsText.setAlpha(0.75f);
		attachChild(mPointsText);
		RightAlignedText mAvgPosText = new RightAlignedText(650, -DriversChampionship.DRIVER_HEIGHT + 8,
				GameManager.getFont(Fonts.TABLE_FONT), "AVG", vertexManager);
		mAvgPosText.setAlpha(0.75f);
		attachChild(mAvgPosText);
		RightAlignedText mTimeText = new RightAlignedText(780, -DriversChampionship.DRIVER_HEIGHT + 8,
				GameManager.getFont(Fonts.TABLE_FONT), "TRGT", vertexManager);
		mTimeText.setAlpha(0.75f);
		attachChild(mTimeText);

		Sprite mNameCoin = new CenteredSprite(839, -DriversChampionship.DRIVER_HEIGHT + 40,
				GameManager.getTexture(69), vertexManager);
		mNameCoin.setScale(1f / 12);
		attachChild(mNameCoin);

		// Sorts the array returned by getTeams in place, by the teams' natural ordering.
		Arrays.sort(gm.getTeams());

		// Each time it moves, every row's centre (pos) is checked. Below 0 the row is hidden;
		// within the first row height it fades in as pos divided by DRIVER_HEIGHT, so a centre at
		// half a row height gives alpha 0.5. Beyond 600 minus a row height the row is hidden;
		// anything else is fully opaque.
		mLeaderboard = new Entity() {
			@Override
			public void setPosition(float x, float y) {
				super.setPosition(x, y);
				for (ConstructorsChampionshipTeam i : mItems) {
					float pos = i.getY() + y + (Leaderboard.DRIVER_HEIGHT / 2);
					if (pos < 0) {
						if (i.isVisible())
							i.setVisible(false);
						i.setAlpha(0);
					} else if (pos < Leaderboard.DRIVER_HEIGHT) {
						if (!i.isVisible())
							i.setVisible(true);
						i.setAlpha(pos / Leaderboard.DRIVER_HEIGHT);
					} else if (pos > 600 - Leaderboard.DRIVER_HEIGHT) {
						if (i.isVisible())
							i.setVisible(false);
						i.setAlpha(0);
					} else {
						if (!i.isVisible())
							i.setVisible(true);
						i.setAlpha(1);
					}
				}
			}
		};

		// The scroll range is the row height times the number of rows beyond ten, never less than
		// 0. For example, 12 teams give two row heights of travel, while 8 teams give 0, so
		// dragging moves nothing.
		mScrollHeight = Math.max(mItems.length * DriversChampionship.DRIVER_HEIGHT
				- DriversChampionship.DRIVER_HEIGHT * 10, 0);

		for (int i = 0; i < mItems.length; i++) {
			mItems[i] = new ConstructorsChampionshipTeam(gm, i + 1, vertexManager);
			mItems[i].setPosition(10, Leaderboard.DRIVER_HEIGHT * i + 10);
			mLeaderboard.attachChild(mItems[i]);
		}

		// Shows the season before the model's current season number.
		setSeason(gm.getSeason() - 1);

		TextureRegion texture = GameManager.getTexture(1);
		mScroll = new CenteredSprite(908, DriversChampionship.SCROLL_LOW, texture, vertexManager) {
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if (e.isActionMove()) {
					// The touch y is made local by subtracting the table's scene y. Moves that
					// would take the handle outside SCROLL_LOW to SCROLL_HIGH are ignored rather
					// than clamped, so the handle stops at its last in-range point.
					float newY = e.getY() - ConstructorsChampionship.this.convertLocalToSceneCoordinates(0, 0)[1];
					if (newY >= DriversChampionship.SCROLL_LOW && newY <= DriversChampionship.SCROLL_HIGH) {
						mScroll.setPosition(getX(), newY);
						mScrollSprite.setPosition(mScroll.getX(), mScroll.getY());
						// A linear map: the handle at SCROLL_LOW gives offset 0, at SCROLL_HIGH it
						// gives -mScrollHeight, and halfway gives half of that.
						mLeaderboard.setPosition(
								0,
								-mScrollHeight
										* ((mScroll.getY() - DriversChampionship.SCROLL_LOW) / (DriversChampionship.SCROLL_HIGH - DriversChampionship.SCROLL_LOW)));
					}
					return true;
				}
				return false;
			}
		};
		mScroll.setScale(0.5f);
		mScroll.setColor(0, 0, 0);
		// The black touch sprite is hidden. mScrollSprite, which the drag handler moves to the
		// same point, is what is drawn as the handle.
		mScroll.setVisible(false);
		mScene.registerTouchArea(mScroll);

		// Re-applying the current position runs the overridden setPosition once, so the rows get
		// their first visibility and alpha before any drag.
		mLeaderboard.setPosition(mLeaderboard.getX(), mLeaderboard.getY());
		attachChild(mLeaderboard);
		attachChild(mScroll);
		attachChild(mEntity);

		// Attached last, so the visible handle draws above the table and rows.
		mScrollSprite = new CenteredAnimatedSprite(mScroll.getX(), mScroll.getY(), GameManager.getTiledTexture(30),
				vertexManager);
		attachChild(mScrollSprite);
	}

	/**
	 * Sorts the season's team results by their natural ordering and gives the i-th result to row
	 * i. This expects at least as many results as rows, and passes each result's positions length
	 * on as the count used for its average.
	 */
	public void setSeason(int season) {
		ArrayList<TeamSeason> teamSeasons = RacingUtils.getTeamSeasons(mGM, season);
		Collections.sort(teamSeasons);
		for (int i = 0; i < mItems.length; i++) {
			mItems[i].setTeamSeason(teamSeasons.get(i), teamSeasons.get(i).getPositionsLength());
		}
	}

}
