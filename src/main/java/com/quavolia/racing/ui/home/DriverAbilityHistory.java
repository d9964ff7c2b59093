/*
 * Draws a panel plotting one driver's ability against age, race by race, across the seasons the
 * driver has had. The constructor builds the fixed parts once: the background, the title, the axis
 * labels and, for non-pro players, an upgrade prompt over the graph area. setDriver clears and
 * rebuilds the grid and the plotted line inside mGraph, so it can be called again for another
 * driver. The plot is drawn only for pro players, and only for drivers older than 18. A pro player
 * with a younger driver sees a notice instead.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.stats.DriversChampionship;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverAbilityHistory extends Entity
{
	public static int HEIGHT = 400;
	public static int WIDTH = 750;	
	
	/**
	 * The graph area is 250 by 600, which leaves a 150 margin on each axis for labels.
	 */
	public static int GRAPH_HEIGHT = HEIGHT - 150;
	public static int GRAPH_WIDTH = WIDTH - 150;
	
	private VertexBufferObjectManager mVertexManager;
	
	private HomeScene mScene;
	private GameModel mGM;
	private Rectangle mBack;
	private Rectangle mGraph;
	
	public DriverAbilityHistory(HomeScene s, GameModel gm)
	{
		mVertexManager = gm.getGameActivity().getVertexBufferObjectManager();
		
		mScene = s;
		mGM = gm;
		
		mBack = new Rectangle(-7, -DriversChampionship.DRIVER_HEIGHT*2, WIDTH, HEIGHT, mVertexManager);
		mBack.setColor(0.23529412f, 0.23529412f, 0.23529412f);
		attachChild(mBack);
		
		Text title = new Text(10,-DriversChampionship.DRIVER_HEIGHT-60,GameManager.getFont(Fonts.TABLE_FONT),"DRIVER ABILITY HISTORY",mVertexManager);		
		attachChild(title);
		
		// The offset is 50 + 75 = 125 on both axes, so the graph sits inside mBack with room
		// before it on each axis for the ability and age labels.
		mGraph = new Rectangle(50+(HEIGHT-GRAPH_HEIGHT)/2f,50+(HEIGHT-GRAPH_HEIGHT)/2f,GRAPH_WIDTH,GRAPH_HEIGHT,mVertexManager);
		mGraph.setColor(0.15686275f, 0.15686275f, 0.15686275f);
		mBack.attachChild(mGraph);
		
		CenteredText age = new CenteredText(mGraph.getX()+mGraph.getWidth()/2,-DriversChampionship.DRIVER_HEIGHT,GameManager.getFont(Fonts.TABLE_FONT),"AGE",mVertexManager);
		age.setAlpha(0.75f);
		attachChild(age);

		CenteredText ability = new CenteredText(mGraph.getX()-145,(HEIGHT-GRAPH_HEIGHT)/2f-2,GameManager.getFont(Fonts.TABLE_FONT),"ABILITY",mVertexManager);
		ability.setAlpha(0.75f);
		ability.setRotation(90);
		attachChild(ability);
		
		// The overlay follows mGraph's position but is a child of this entity rather than of
		// mGraph, so the detachChildren call in setDriver never removes the upgrade prompt.
		final Entity overlay = new Entity();
		attachChild(overlay);
		overlay.setPosition(mGraph);
		
		if( !gm.getGameActivity().isPro() )
		{
			UpgradeEmpty ue = new UpgradeEmpty(gm.getGameActivity(),"See driver development over time and much more!",mGraph.getWidth()/2,mGraph.getHeight()/2-100,mVertexManager,true);
			mScene.registerTouchArea(ue);
			ue.setScale(0.8f);
			overlay.attachChild(ue);
		}
	}
	
	public void setDriver(Driver d)
	{
		// Removes the previous driver's grid, labels and plot so that repeated calls do not stack
		// drawings on top of each other.
		mGraph.detachChildren();
		
		int driverAge = d.getAge();		
		int driverSeasons = d.getDriverSeasons().size();		
		// The ability axis runs from lowAbility up to a fixed 20. Capping lowAbility at 15 keeps
		// at least five rows, so xlines is never zero in the divisions below. Drivers aged 18 or
		// under always get the 15 to 20 range.
		int lowAbility = Math.min(d.getDriverAgeModel().getStartAbility(),d.getDriverAgeModel().getCurrentAbility());
		lowAbility = Math.min(lowAbility,15);
		if( driverAge <= 18 )
		{
			lowAbility = 15;
		}
		
		int topAbility = 20;
		
		int xlines = topAbility-lowAbility;
		for(int i=0;i<=xlines;i++)
		{
			// Row i is labelled topAbility - i. For example, with lowAbility 12, xlines is 8, the
			// rows are 250/8 = 31.25 px apart, and they are labelled 20 down to 12.
			int y = Math.round(GRAPH_HEIGHT/(float)xlines * i);
			Line l = new Line(0,y,GRAPH_WIDTH,y,mVertexManager);
			l.setAlpha(0.25f);
			mGraph.attachChild(l);
			
			Text t = new Text(-50,y-30,GameManager.getFont(Fonts.TABLE_FONT),""+(topAbility-i),mVertexManager);
			t.setAlpha(0.5f);
			mGraph.attachChild(t);
		}	
		
		// Draws one column per season, using driverSeasons + 1 boundary lines.
		for(int i=0;i<=driverSeasons;i++)
		{
			int x = Math.round(GRAPH_WIDTH/(float)driverSeasons * i);
			Line l = new Line(x,0,x,GRAPH_HEIGHT,mVertexManager);
			l.setAlpha(0.25f);
			mGraph.attachChild(l);

			// Each boundary is labelled with an age, counting back from the current age. For a
			// driver aged 25 with 5 seasons, boundaries i = 0..5 are labelled 21..26. From 12
			// seasons on, only the even boundaries get a label.
			if( driverSeasons < 12 || i % 2 == 0 )
			{
				CenteredText t = new CenteredText(x,-40,GameManager.getFont(Fonts.TABLE_FONT),""+(d.getAge() - (driverSeasons - (i+1))),mVertexManager);
				t.setAlpha(0.5f);
				mGraph.attachChild(t);
			}
		}
		
		if( mGM.getGameActivity().isPro() )
		{
			if( driverAge > 18 )
			{
				// Plot the ability from each race to the next
				for(int i=0;i<driverSeasons;i++)
				{
					for(int j=0;j<mGM.getRaces().length;j++)
					{
						// Maps column i to a game season, so that the last column is the current
						// season, mGM.getSeason().
						int season = mGM.getSeason()-driverSeasons+1+i;
						// Earlier seasons plot every race, while the current season plots only the
						// races before getRaceIndex().
						if( i < driverSeasons-1 || (i == driverSeasons-1 && j < mGM.getRaceIndex()) )
						{
							int ability = Math.round(RacingUtils.getDriverAbility(d.getDriverAgeModel(),season,j,mGM.getRaces().length));
							
							// x is the start of the column plus the race's fraction of the column
							// width. With 5 seasons the columns are 120 px wide, and with 10
							// races, race 3 of column 2 starts at 240 + 36 = 276.
							int x = (int)(Math.round(GRAPH_WIDTH/(float)driverSeasons * i) + GRAPH_WIDTH/(float)driverSeasons * (j/(float)mGM.getRaces().length));
							int y = Math.round(GRAPH_HEIGHT/(float)xlines * (topAbility-ability));
							
							int ability2;
							// The segment from a season's last race ends at race 0 of the next
							// season, which lands on the start of the next column.
							if( j == mGM.getRaces().length-1 )
							{
								ability2 = Math.round(RacingUtils.getDriverAbility(d.getDriverAgeModel(),season+1,0,mGM.getRaces().length));
							}
							else
							{
								ability2 = Math.round(RacingUtils.getDriverAbility(d.getDriverAgeModel(),season,j+1,mGM.getRaces().length));
							}
							
							int x2 = (int)(Math.round(GRAPH_WIDTH/(float)driverSeasons * i) + GRAPH_WIDTH/(float)driverSeasons * ((j+1)/(float)mGM.getRaces().length));
							int y2 = Math.round(GRAPH_HEIGHT/(float)xlines * (topAbility-ability2));
							
							Line l = new Line(x,y,x2,y2,mVertexManager);
							
							l.setLineWidth(2);
							mGraph.attachChild(l);
						}
					}
				}
			}
			else
			{
				CenteredText t = new CenteredText(GRAPH_WIDTH/2,GRAPH_HEIGHT/2,GameManager.getFont(Fonts.TABLE_FONT),"ABILITY UKNOWN WHILE\nDRIVER IS 18 OR YOUNGER",mVertexManager);
				mGraph.attachChild(t);
			}
		}
	}
}
