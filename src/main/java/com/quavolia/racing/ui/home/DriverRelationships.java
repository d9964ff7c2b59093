/*
 * Builds a grey panel listing the teams a driver favours, with a title above it, an icon, a help
 * button and, for non-pro players, an upgrade overlay. The constructor creates and attaches every
 * piece once and registers the touchable ones with the owning HomeScene. setDriver is then called
 * whenever the shown driver changes and only rewrites the text line. When isPro is false,
 * setDriver leaves the text untouched, so the overlay sits over an empty panel.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.home.stats.DriversChampionship;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverRelationships extends Entity {
	
	private VertexBufferObjectManager mVertexManager;
	private Text mText;
	private Rectangle mBack;
	public static int WIDTH = 750;
	public static int HEIGHT = 235;
	private Driver mCurrentDriver;
	private GameModel mGM;
	private CenteredSprite mRelationships;
	private HomeScene mScene;
	private LabelButton mHelp;
	
	public DriverRelationships(HomeScene s, GameModel gm) {
		mVertexManager = gm.getGameActivity().getVertexBufferObjectManager();
		mScene = s;
		mGM = gm;
		
		/* background rectangle */
		mBack = new Rectangle(-7, -DriversChampionship.DRIVER_HEIGHT * 2, WIDTH, HEIGHT, mVertexManager);
		mBack.setColor(60 / 255f, 60 / 255f, 60 / 255f);
		attachChild(mBack);
		
		/* title */
		Text title = new Text(10, -DriversChampionship.DRIVER_HEIGHT - 60, GameManager.getFont(Fonts.TABLE_FONT), "FAVOURITE TEAMS", mVertexManager);
		attachChild(title);
		
		/* text */
		mText = new Text(10, 60, GameManager.getFont(Fonts.WHITE40), "                                                                                                                                                           ", mVertexManager);
		mBack.attachChild(mText);
		
		/* relationships icon */
		mRelationships = new CenteredSprite(WIDTH - 35, 25, GameManager.getTexture(81), mVertexManager);
		mRelationships.setScale(0.2f);
		mBack.attachChild(mRelationships);
		
		/* help button */
		mHelp = new LabelButton("?", WIDTH - 110, HEIGHT - 110, 100, 100, mVertexManager, 1f, 0, 0) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y){
				mScene.showPopup(PopUp.RELATIONSHIPS);
				return true;
			}
		};
		// Without this registration the scene never routes touches to the help button, and onUp
		// would not fire.
		mScene.registerTouchArea(mHelp.getTouchSprite());
		mHelp.setScale(1f);
		mBack.attachChild(mHelp);
		
		/* upgrade */
		if(!gm.getGameActivity().isPro()) {
			UpgradeEmpty ue = new UpgradeEmpty(gm.getGameActivity(), "Relationships with drivers for a longer lasting partnership!", mBack.getWidth() / 2f - 30f, mBack.getHeight() / 2f + 10f, mVertexManager, true);
			mScene.registerTouchArea(ue);
			ue.setScale(0.8f);
			mBack.attachChild(ue);
		}
	}	

	/** 
	 * Sets and updates the driver displayed
	 * @param d the driver displayed
	 */
	public void setDriver(Driver d) {
		
		this.mCurrentDriver = d;
		
		if(mGM.getGameActivity().isPro()) {
			String relString = "";
			
			// A driver with no team relationships shows a single dash instead of an empty line.
			if(d.getTeamRels().size() == 0) {
				relString = "-";
			}
			else {
				for (Team t : d.getTeamRels()) {
					// Only the entry equal to the first list element is written without a leading
					// comma, so teams A, B, C become "A, B, C".
					if(t.equals(d.getTeamRels().get(0))) {
						relString += t.getName();
					}
					else {
						relString += ", " + t.getName();
					}
				}
			}
			
			// Passes the joined names through getNormalizedText with the WHITE40 font used by
			// mText and a width of 596 pixels (750 - 34 - 120).
			relString = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE40), relString, WIDTH - 34 - 120);
			
			mText.setText(relString);
		}
	}

}
