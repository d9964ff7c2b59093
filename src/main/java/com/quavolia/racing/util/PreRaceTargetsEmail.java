/*
 * Builds the user team's pre-race email: each driver's target position, the points those targets
 * are worth, how the car's and the track's Speed and Cornering balance compare, and the likely
 * stop strategy. The constructor records the race index and fills the body at once, and
 * TeamUtils.refreshRaceTargetEmails calls refreshText again after the targets are recomputed.
 */
package com.quavolia.racing.util;

import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;

public class PreRaceTargetsEmail extends Email{

	/**
	 * Race index at creation, which lets TeamUtils refresh only the email for the current race.
	 */
	private int mIndex;
	
	public PreRaceTargetsEmail(String subject, String body, GameModel gameModel) {
		super(subject, body);
		mIndex = gameModel.getRaceIndex();
		// The body passed to the superclass is overwritten here by the generated text.
		refreshText(gameModel);
	}
	
	public void refreshText(GameModel gm){
		
		Race r = gm.getRaces()[gm.getRaceIndex()];
		Team t = gm.getUserTeam();
		int p1 = t.getDriver(0).getTarget(r);
		int p2 = t.getDriver(1).getTarget(r);
		
		String teamAdvType;
		// A gap of at most 2 counts as small: Cornering 14 against Speed 12 gives "small", while
		// 15 against 12 gives "large".
		if(Math.abs(t.getCornering() - t.getSpeed()) <= 2){
			teamAdvType = "small";
		}else{
			teamAdvType = "large";
		}
		
		String teamAdv;
		// A tie picks Speed, but a car with equal values takes the balanced sentence below, so
		// that choice is never shown.
		if(t.getCornering() > t.getSpeed()){
			teamAdv = "Cornering";
		}else{
			teamAdv = "Speed";
		}
		
		boolean raceCloseSpeedCornering = false;
		if(r.getCornering() - r.getSpeed() <= 4){
			raceCloseSpeedCornering = true;
		}
		
		String raceAdv;
		if(r.getCornering() > r.getSpeed()){
			raceAdv = "Cornering";
		}else{
			raceAdv = "Speed";
		}
			
		String advSentence;
		if(t.getCornering() != t.getSpeed()){
			advSentence = "Our car tends to have a " + teamAdvType + " advantage on " + teamAdv + " focused tracks.";
		}else{
			advSentence = "Our car is currently balanced between Speed and Cornering and does not favour any particular type of track.";
		}
		int points = RacingUtils.getPoints(gm.getSeasonSet(), p1, gm.getRace().getIndex()) + RacingUtils.getPoints(gm.getSeasonSet(), p2, gm.getRace().getIndex());
		
		advSentence += (r.getCornering() != r.getSpeed() ? " Teams with a " + raceAdv + " focus tend to do well in " + r.getName() + "." : " " + r.getName() + " is a well balanced track.");
		
		String strategySentence;
		// The strategy value splits at 2.3 and 2.7: 2.2 reads as a 2-stop race, 2.8 as a 3-stop
		// race and 2.5 as a mix.
		if(RacingUtils.getRaceStrategy(gm, r) < 2.3){
			strategySentence = "We're likely to see most teams going with a 2-stop strategy in " + r.getName() + ", since overtaking is difficult making it hard to take advantage of 3-stops here.";
		}else if(RacingUtils.getRaceStrategy(gm, r) > 2.7){
			strategySentence = "We're likely to see most teams going with a 3-stop strategy in " + r.getName() + ", since the level of blocking required for a 2-stop strategy is hard here.";
		}else{
			strategySentence = "We're likely to see a good mix of 2-stop and 3-stop strategies in " + r.getName() + " due to the medium difficulty of overtaking here.";
		}
		
		setBody(t.getDriver(0).getName() + " target: " + RacingUtils.getPosText(p1) + "\n"
				+ t.getDriver(1).getName() + " target: " + RacingUtils.getPosText(p2) + "\n\n"
				+ "Total target points: " + points + "\n\n"
				+ advSentence + "\n\n"
				+ strategySentence);
		
		// Each refresh marks the email unread again, even if the user had already read it.
		setRead(false);
		
	}
	
	public int getIndex(){
		return mIndex;
	}
	
}
