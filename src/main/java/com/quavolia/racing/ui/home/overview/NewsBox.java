/*
 * Builds a short list of generated headlines once, at construction, from the game model's current
 * state, then shows them one at a time with a typing effect. refreshNews writes pre-season
 * predictions when no race has been counted yet, and otherwise writes results, standings and
 * team-form stories using the lookup helpers below. An update handler keeps a per-frame counter.
 * setNewsItem turns that counter into a growing prefix of the body plus a blinking cursor, and
 * getNextNewsItem moves through the list each time the counter wraps to zero. Each item's source
 * is a random handle picked when the item is made.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class NewsBox extends Sprite {

	private Text mBodyText;
	private RightAlignedText mSourceText;
	
	private GameModel mGM;
	private ArrayList<NewsItem> mNews;

	private NewsItem mCurrentNewsItem;
	
	public NewsBox(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager vertexBufferObjectManager, GameModel gm) {
		super(pX, pY, pWidth, pHeight,GameManager.getTiledTexture(8),vertexBufferObjectManager);
		
		// mGM must be set before refreshNews runs, because that method reads the season year, race
		// name and teams through mGM rather than through its gm argument.
		mGM = gm;
		
		// The index passed is one below the model's race index, so it is negative until the first
		// race is counted, and that selects the pre-season branch.
		mNews = refreshNews(gm, gm.getRaceIndex()-1);
		
		mSourceText = new RightAlignedText(getWidth()-40,5,GameManager.getFont(Fonts.WHITE30_BOLD),"                            ",vertexBufferObjectManager);
		mSourceText.setAlpha(0.7f);
				
		attachChild(mSourceText);
		
		// AndEngine sizes a Text's buffer from its initial string, so the length of this blank
		// placeholder fixes how many characters setText may later take; setNewsItem's
		// 200-character cut bounds what is passed in.
		mBodyText = new Text(15,45,GameManager.getFont(Fonts.WHITE30_BOLD),"                                                                                                                                                                                                                ",vertexBufferObjectManager);
		attachChild(mBodyText);
		// Runs once per engine update, so the counter counts frames. Frame zero of each cycle
		// moves to the next item, and each later frame reveals one more character of the same
		// item.
		registerUpdateHandler(new IUpdateHandler(){
			
			private boolean mDone = false;

			private int mCounter = 0;

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The first update finds mCurrentNewsItem null, so getNextNewsItem starts from the
				// list's first entry.
				if (mCounter == 0){
					setNewsItem(getNextNewsItem(mCurrentNewsItem),mCounter);
				}
				else {
					setNewsItem(mCurrentNewsItem,mCounter);
				}
				mCounter++;
				
				// Each item stays for three frames per body character, with a floor of 100 frames.
				// A 20-character body shows for 100 frames and a 50-character one for 150. The
				// check follows the increment, so the counter runs from 0 up to the limit minus
				// one.
				if (mCounter == Math.max(100,mCurrentNewsItem.length*3)){
					mCounter = 0;
				}
			}

			@Override
			public void reset() {}
			
		});
		
		
	}

	/**
	 * indexOf relies on NewsItem's inherited identity equality, so it finds the exact object held.
	 * After the last entry it wraps to index 0, so with three items index 2 is followed by 0.
	 */
	private NewsItem getNextNewsItem(NewsItem n) {
		NewsItem item = null;
		if (n == null){
			item = mNews.get(0);
		}
		else {
			int index = mNews.indexOf(n);
			if (index+1 == mNews.size()) index = 0;
			else index++;
			
			item = mNews.get(index);
			
		}
		return item;
	}

	/**
	 * The source line is only rewritten at counter zero, while the body is rebuilt from the full
	 * text on every frame.
	 */
	private void setNewsItem(NewsItem n, int counter) {
		mCurrentNewsItem = n;
		if (counter == 0) mSourceText.setText(n.source);
		
		// Quotes are added here, so NewsItem.length, taken from the bare body, is two shorter than
		// the string being revealed.
		String body = "\"" + n.body + "\"";
		body = GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE30_BOLD), body, getWidth()-30);
		
		// Shows the first counter characters; once the counter passes the body length, the full
		// text stays up until the cycle ends.
		String s = body.substring(0, Math.min(counter, body.length()));
		// The cursor alternates every ten frames: frames 0 to 9 show it, 10 to 19 hide it, and 20
		// to 29 show it again.
		int tickerCount = counter/10;
		s = s + ((tickerCount % 2 == 0) ? "_" : "");
		
		if (s.length() > 200) s = s.substring(0, 200);
		
		mBodyText.setText(s);
	}

	/**
	 * Returns a fresh list and does not touch mNews, so the caller decides where the list is
	 * stored.
	 */
	private ArrayList<NewsItem> refreshNews(GameModel gm, int raceIndex) {
		
		ArrayList<NewsItem> news = new ArrayList<NewsItem>();
		
		// Pre-season: compares the first two teams in getTeams order, then tips the drivers whose
		// speed factor is close to the best.
		if (raceIndex < 0){
			
			Team t1 = null;
			Team t2 = null;

			// Keeps the first team seen in t1 and the second in t2; any later teams are ignored.
			for (Team t: gm.getTeams()){
				
				if (t1 == null) t1 = t;
				else {
					if (t2 == null) t2 = t;
				}
				
			}
			
			if (t1.getTeamAndDriverRaceSpeedFactor() == t2.getTeamAndDriverRaceSpeedFactor()){
				news.add(new NewsItem("Sources claim nothing to seperate " + t1.getName() + " and " + t2.getName()));
			}
			else {
				String s;
				// The difference is t1 minus t2. For example, factors 5.5 and 4.0 (gap 1.5) give
				// the narrow-lead headline, while 8 and 5 give the domination one.
				if (t1.getTeamAndDriverRaceSpeedFactor() - t2.getTeamAndDriverRaceSpeedFactor() < 2){
					s = "All eyes on " + t1.getName() + " as they narrowly lead from " + t2.getName() + " in practice for " + mGM.getRace().getName();
				}
				else {
					s = t1.getName() + " likely to dominate coming season";
				}
				news.add(new NewsItem(s,getRandomSource()));
			}
			
			// The clone is sorted so that the model's own array is not reordered. The comparator
			// puts the highest speed factor first and returns 0 for equal factors.
			Driver[] drivers = gm.getDrivers().clone();
			Arrays.sort(drivers, new Comparator<Driver>(){

				@Override
				public int compare(Driver d1, Driver d2) {
					int result = 0;
					{
						if (d1.getTeamAndDriverRaceSpeedFactor() > d2.getTeamAndDriverRaceSpeedFactor()) result = -1;
						else if (d1.getTeamAndDriverRaceSpeedFactor() < d2.getTeamAndDriverRaceSpeedFactor()) result = 1;
					}
					return result;
				}
				
			});
			
			// print list of top contenders
			ArrayList<Driver> contenders = new ArrayList<Driver>();
			Driver topDriver = null;
			for (Driver d:drivers){
				if (topDriver == null){
					topDriver = d;
					contenders.add(d);
				}
				else {
					// Every driver within 1 of the leader's factor joins. The first driver is
					// always added, so the list is never empty when any driver exists.
					if (topDriver.getTeamAndDriverRaceSpeedFactor() - d.getTeamAndDriverRaceSpeedFactor() <= 1){
						contenders.add(d);
					}
				}
			}
			
			if (contenders.size() > 0){
				String s = "";
				// Shuffling varies which contender is named first each time the news is built.
				Collections.shuffle(contenders);
				// Joins names as "A", "A and B" or "A, B and C". With more than two names, " all"
				// is appended, as in "A, B and C all tipped for ... title".
				for (int i=0; i<contenders.size();i++){
					Driver d = contenders.get(i);
					if (i == 0) s = d.getName();
					else if (i < contenders.size()-1) s = s + ", " + d.getName();
					else s = s + " and " + d.getName();
				}
				s = s + ((contenders.size() > 2) ? " all" : "");
				s = s + " tipped for " + mGM.getSeasonYear() + " title";
				news.add(new NewsItem(s,getRandomSource()));
			}
			
		}
		
		else {

			// Once the season is over, the race read is the one at the model's race index itself
			// rather than the one before it.
			Race r = gm.getRaces()[raceIndex + (gm.isSeasonOver()?1:0)];
			Driver winner = getRaceWinner(gm, r);
			
			int target = getRaceTarget(gm,r,winner);
			int qualy = getQualy(gm,r,winner);
	
			String winnerText = "";
			
			// The headline depends on the winner's pre-race target. Target 1 reports a predicted
			// win with the consecutive run, targets 2 to 4 a snatched win, and 5 or worse a shock;
			// a total of one win marks it as the first ever.
			if (target == 1){
				int wins = getConsectiveWins(gm,r,winner);
				winnerText = winner.getName() + " delivers predicted " + (wins > 1 ? RacingUtils.getPosText(wins) + " consecutive " : "") + "win in " + r.getName(); 
			}
			else if (target < 5){
				winnerText = winner.getName() + " snatches " + (winner.getTotalWins() == 1 ? "first ever " : "") + "win in " + r.getName(); 
			}
			else {
				winnerText = "SHOCK as " + winner.getName() + (winner.getTotalWins() == 1 ? " grabs first ever win" : " wins") + " in " + r.getName();
			}
			
			news.add(new NewsItem(winnerText,getRandomSource()));
			

			Driver driverOfDay = getDriverOfDay(gm, r);
			// The driver of the day gets a separate story only when that driver is not the race
			// winner.
			if (driverOfDay != null && !driverOfDay.equals(winner)){
				String article = "Fantastic drive from " + driverOfDay.getName() + " as he finishes " + RacingUtils.getPosText(driverOfDay.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition) + " in " + r.getName();
				news.add(new NewsItem(article,getRandomSource()));
			}
			
			if (gm.isSeasonOver()){
				
				Driver[] drivers = gm.getDrivers();
				// gm.getDrivers() gives a new array each call, so the sorted one is read below.
				Arrays.sort(drivers);
				
				Driver champion = drivers[0];
				String margin;
				// The title win is called narrow when the champion's lead over second is under
				// half of RacingUtils.getPoints(seasonSet, 1, 0). If that gave 25, a 10-point lead
				// would be narrow and a 15-point lead comfortable.
				if (champion.getPoints() - drivers[1].getPoints() < RacingUtils.getPoints(mGM.getSeasonSet(), 1, 0)/2){
					margin = "narrowly";
				}
				else {
					margin = "comfortably";
				}
				
				String s = champion.getName() + " "+margin+" wins " + RacingUtils.getPosText(champion.getTotalChampionships()) + " Championship at " + gm.getRace().getName() + "!";
				news.add(new NewsItem(s,getRandomSource()));
				
			}
			else if (raceIndex >= 1){
				// The mid-season standings story needs a previous race to compare with, so it
				// starts from the second race index. Two rankings are built: points before this
				// race, found by subtracting the race's points from each total, and current
				// points.
				DriverPoints[] lastDrivers = new DriverPoints[gm.getDrivers().length];
				DriverPoints[] currentDrivers = new DriverPoints[gm.getDrivers().length];

				// build sorted lists
				for (int i=0; i<lastDrivers.length;i++){
					Driver d = gm.getDrivers()[i];
					lastDrivers[i] = new DriverPoints(d,d.getPoints() - d.getPoints(r));
					currentDrivers[i] = new DriverPoints(d,d.getPoints());
				}
				
				Arrays.sort(lastDrivers);
				Arrays.sort(currentDrivers);
				
				// Example: leader 100 and second 90 before the race (gap 10), then 118 and 100
				// after (gap 18), gives the extended-lead headline. A shrinking gap gives the
				// closing one, and an equal gap the plain lead one.
				int lastDiff = lastDrivers[0].points - lastDrivers[1].points;
				int currDiff = currentDrivers[0].points - currentDrivers[1].points;
				
				int diff = currDiff - lastDiff;
				
				String s = "";
				if (currentDrivers[0].driver.equals(lastDrivers[0].driver)){
					String margin;
					// Here the lead counts as narrow when it is under the full value of
					// RacingUtils.getPoints(seasonSet, 1, 0), not half of it as in the champion
					// headline.
					if (currDiff < RacingUtils.getPoints(mGM.getSeasonSet(), 1, 0)){
						margin = "narrow";
					}
					else {
						margin = "huge";
					}
					if (lastDiff > currDiff){
						s = currentDrivers[1].driver.getName() + " eats into " + currentDrivers[0].driver.getName() + "'s "+margin+" championship lead as gap closes to " + currDiff + " points";
					}
					else if (lastDiff < currDiff){
						s = currentDrivers[0].driver.getName() + " extends " + margin      + " lead of championship to " + currDiff + " points";
					}
					else {
						s = currentDrivers[0].driver.getName() + " leads championship by " + currDiff + " points from " + currentDrivers[1].driver.getName();
					}
				}
				else {
					String verb;
					
					// A change of leader is explained by the former leader's result at raceIndex:
					// a retirement reads as crashing out, and otherwise the headline gives his
					// finishing position.
					DriverSeasonRace dsr = lastDrivers[0].driver.getCurrentDriverSeason().getDriverSeasonRaces().get(raceIndex);
					if (dsr.retired) verb = "crashes out";
					else verb = "takes " + RacingUtils.getPosText(dsr.racePosition);
					
					s = currentDrivers[0].driver.getName() + " takes lead of championship as " + lastDrivers[0].driver.getName() + " " + verb;
				}
				news.add(new NewsItem(s, getRandomSource()));
				

				// Seeded from the model's hash code, season and race index, so rebuilding the news
				// for the same model and race gives the same optional stories.
				Random random = new Random(mGM.hashCode() + (mGM.getSeason() * 1000) + mGM.getRaceIndex());

				// Each of the two team-form stories has its own one-in-five draw and needs a race
				// index above 1. Both draws take values from the seeded stream in a fixed order.
				if (random.nextInt(5) == 0 && mGM.getRaceIndex() > 1){
					
					Team underTeam = null;
					for (int i=0; i<mGM.getTeams().length&&underTeam==null;i++){
						
						Team t = mGM.getTeams()[i];
						// Chooses the first team in array order that has scored and sits below its
						// season target, meaning a higher position number.
						if (t.getPoints() > 0 && t.getPosition() > t.getSeasonTarget()){
							underTeam = t;
						}
						
					}

					if (underTeam != null){
						s = "Trouble at " + underTeam.getName() + "? Questions asked of " + "underachievers";
						news.add(new NewsItem(s, getRandomSource()));
					}

				}				

				if (random.nextInt(5) == 0 && mGM.getRaceIndex() > 1){
					
					Team overTeam = null;
					for (int i=0; i<mGM.getTeams().length&&overTeam==null;i++){
						
						Team t = mGM.getTeams()[i];
						// The reverse case: the first scoring team placed above its target, for
						// example position 3 against target 6.
						if (t.getPoints() > 0 && t.getPosition() < t.getSeasonTarget()){
							overTeam = t;
						}
						
					}
					
					if (overTeam != null){

						Driver topDriver;
						// Picks the team's driver with more points; on a tie, the second driver is
						// named.
						if (overTeam.getDriver(0).getPoints() > overTeam.getDriver(1).getPoints()){
							topDriver = overTeam.getDriver(0);
						}
						else {
							topDriver =  overTeam.getDriver(1);
						}
						
						s = topDriver.getName() + " leads charge for overacheivers " + overTeam.getName();
						news.add(new NewsItem(s, getRandomSource()));
						
					}

				}				

				
			
				
			}
		}
		
		return news;
	}

	/**
	 * Walks back from the race before r. Every read counts, including the non-win that ends the
	 * walk, which stands for r itself. So wins in races 2 and 1 after a loss in 0 give 3 for race
	 * 3. A walk that reaches the season's start on a win counts r as well: wins in races 0 to 2
	 * give 3 for race 2, and race 0 gives 1.
	 */
	private int getConsectiveWins(GameModel gm, Race r, Driver winner) {
		int index = r.getIndex()-1;
		int counter = 0;
		int lastPos = 1;
		
		while (index >= 0 && lastPos == 1){
			
			lastPos = winner.getCurrentDriverSeason().getDriverSeasonRaces().get(index--).racePosition;
			counter++;
			
		}
		
		if (lastPos == 1) counter++;
		
		return counter;
	}

	/**
	 * If no driver has position 1 for this race, the result is null. If several do, the last one
	 * in getDrivers order is returned.
	 */
	private Driver getRaceWinner(GameModel gm, Race r) {
		Driver winner = null;
		for (Driver d: gm.getDrivers()){
			if ( d.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition == 1){
				winner = d;
			}
		}
		return winner;
	}

	/**
	 * Holds one story. headline stays null for every item built here, and length is the bare
	 * body's length, used to time the display.
	 */
	class NewsItem {
		
		String headline;
		String body;
		int length;
		
		String source;
		
		public NewsItem(String headline, String body, String source){
			this.headline = headline;
			this.body = body;
			this.length = body.length();
			this.source = source;
		}
		
		public NewsItem(String body, String source){
			this(null,body,source);
		}
		
		/**
		 * As an inner class, it can call the enclosing NewsBox's getRandomSource to fill in the
		 * source.
		 */
		public NewsItem(String body){
			this(body,getRandomSource());
		}

		
	}

	/**
	 * Scores each driver by target minus finishing position: a driver with target 12 who finishes
	 * 6th scores 6, while one with target 4 finishing 3rd scores 1. The first driver in the list
	 * is taken unconditionally. Later drivers replace it only with a strictly higher score and a
	 * finish of 10th or better, so ties keep the earlier driver.
	 */
	private Driver getDriverOfDay(GameModel gm, Race r) { 
		Driver driverOfDay = null;
		
		for (Driver d: gm.getDrivers()){
			int dPos = d.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition;
			int dDiff = d.getTarget(r) - dPos;
			
			if (driverOfDay == null || (dDiff > driverOfDay.getTarget(r) - driverOfDay.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition && dPos <= 10)){
				driverOfDay = d;
			}
		}
		
		return driverOfDay;
	}

	/**
	 * Delegates to the driver's current season, which holds the per-race targets.
	 */
	private int getRaceTarget(GameModel gm, Race r, Driver d) {
		return d.getCurrentDriverSeason().getTarget(r);
	}

	private int getQualy(GameModel gm, Race r, Driver d) {
		return d.getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).qualifyingPosition;
	}
	
	/**
	 * Picks one of the four names uniformly, using a new Random per call. It removes all
	 * whitespace and adds "@" in front, so a two-word name becomes a single handle.
	 */
	private String getRandomSource() {
		
		String[] sources = {"The Daily Race","The Burnout","MotoSports","Open Wheeled Magazine"};
		
		return "@" + sources[new Random().nextInt(sources.length)].replaceAll("\\s", "");
		
	}

	/**
	 * Orders by points, most first, then by total wins, most first. Drivers equal on both compare
	 * as 0, and Arrays.sort keeps such entries in their input order.
	 */
	class DriverPoints implements Comparable {

		Driver driver;
		int points;
		
		public DriverPoints(Driver d, int points){
			this.driver = d;
			this.points = points;
		}

		@Override
		public int compareTo(Object o) {
			DriverPoints d = (DriverPoints)o;
			int result = 0;
			{
				if (points > d.points) result = -1;
				else if (points < d.points) result = 1;
				else if (driver.getWins() > d.driver.getWins()) result = -1;
				else if (driver.getWins() < d.driver.getWins()) result = 1;
			}
			return result;
		}
		
	}
	
}
