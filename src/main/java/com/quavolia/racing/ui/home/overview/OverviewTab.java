/*
 * Assembles the home screen's overview tab from the game model. It always shows a team overview,
 * and a race overview only while the season is still running. In the lower right it shows the news
 * box for pro users and an upgrade sprite otherwise. The public methods pass team and mode changes
 * through to the team overview.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.Tab;
import com.quavolia.racing.ui.home.email.EmailView;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class OverviewTab extends Tab{

	private RaceOverview mRaceOverview;
	private TeamOverview mTeamOverview;
	private GameActivity mGA;
	private HomeScene mScene;
	private NewsBox mNews;
	private EmailView mEmailView;

	public OverviewTab(HomeScene scene, GameActivity ga) {
		super("Overview Tab");
		
		mScene = scene;
		mGA = ga;
		
		VertexBufferObjectManager vertexBufferObjectManager = ga.getGameModel().getGameActivity().getVertexBufferObjectManager();
		
		mTeamOverview = new TeamOverview(TeamOverview.GAME,mGA,mGA.getGameModel().getSeasonSet(),scene,mGA.getGameModel().getTeams());
		mTeamOverview.setPosition(100,20);
		attachChild(mTeamOverview);
		
		// When the season is over, mRaceOverview stays null.
		if (!mGA.getGameModel().isSeasonOver()){
			mRaceOverview = new RaceOverview(mGA,scene,mGA.getGameModel());
			mRaceOverview.setPosition(100,640);
			attachChild(mRaceOverview);
		}

		if (mGA.isPro()){
			mNews = new NewsBox(1300,640,500,200,vertexBufferObjectManager,mGA.getGameModel());
			attachChild(mNews);
		}
		
		// The sprite only reacts because it is registered as a touch area on the scene. A release
		// starts the upgrade and marks the touch handled; other actions pass through.
		if (!mGA.isPro()){
			Sprite upgrade = new Sprite(1264, 640, GameManager.getTexture(80), vertexBufferObjectManager){
				
				@Override
				public boolean onAreaTouched(TouchEvent e, float x, float y) {

					boolean ret = false;

					if (e.isActionUp()){
						mGA.upgradeToPro();
						ret = true;
					}

					return ret;
				}
				
			};
			scene.registerTouchArea(upgrade);
			attachChild(upgrade);
		}
		
		
	}

	public void setTeam(Team t){
		mTeamOverview.setTeam(t);
	}

	public void setMode(int mode) {
		mTeamOverview.setMode(mode);
	}

	public Team getTeam() {
		return mTeamOverview.getCurrentTeam();
	}


	
}
