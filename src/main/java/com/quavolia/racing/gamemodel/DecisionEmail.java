/*
 * An email tied to a team that asks for a decision; it starts unactioned, setActioned records the
 * outcome, and onPositive and onNegative are empty hooks for subclasses to fill.
 */
package com.quavolia.racing.gamemodel;

public class DecisionEmail extends Email {

	private Team team;
	private boolean mActioned;
	
	public DecisionEmail(Team team, String subject, String body) {
		super(subject, body);
		this.team = team;
		mActioned = false;
		}
	
	public void onPositive( ) {  
		}
	
	public void onNegative( ) {  
		}

	public Team getTeam() {
		return team;
		}

	@Override
	public boolean isActioned() {
		return mActioned;
		}

	public void setActioned(boolean actioned) {
		this.mActioned = actioned;
		}

	}
