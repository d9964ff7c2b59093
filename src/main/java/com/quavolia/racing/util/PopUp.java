/*
 * Holds the title and body text of each informational pop-up, one constant per message, which
 * callers read through the public title and body fields. The fields are not final, so assigning to
 * one changes the text for every later use of that constant.
 */
package com.quavolia.racing.util;

public enum PopUp {
	/**
	 * NEEDS_UPGRADE and NEEDS_DOWNGRADE are a mirrored pair whose wording differs only in Upgrade
	 * versus Downgrade.
	 */
	NEEDS_UPGRADE("You Must Upgrade", "You must Upgrade your car before continuing, hit the Upgrade button and choose a car component to Upgrade."),
	NEEDS_DOWNGRADE("You Must Downgrade", "You must Downgrade your car before continuing, hit the Downgrade button and choose a car component to Downgrade."),
	/**
	 * The titles from SPEED through OVERTAKING are upper case, unlike the others. SPEED,
	 * CORNERING, ABILITY and OVERTAKING all describe values out of 20.
	 */
	SPEED("SPEED", "This statistic ranks your car out of 20 and a car with higher Speed will perform better on tracks with many straights."),
	CORNERING("CORNERING", "This statistic ranks your car out of 20 and a car with higher Cornering will perform better on tracks with many Corners."),
	ABILITY("ABILITY", "This statistic ranks your driver out of 20, the higher a drivers ability, the more likely the driver to perform to a higher standard."),
	/**
	 * STRAIGHTS and CORNERS describe the same ratio from opposite sides and tie it to the Speed
	 * and Cornering statistics above.
	 */
	STRAIGHTS("STRAIGHTS", "This shows the ratio of Straights to Corners on a given Race, a Race with many straights will favour cars with high Speed statistics."),
	CORNERS("CORNERS", "This shows the ratio of Corners to Straights on a given Race, a Race with many corners will favour cars with high Cornering statistics."),
	/**
	 * Two newline characters make a blank line between paragraphs inside a body; DRIVER_ORDERS,
	 * WEATHER and the pitstop bodies use this to give each option its own paragraph.
	 */
	OVERTAKING("OVERTAKING", "Out of 20, this shows how easy it is for your drivers to pass during a Race.\n\nThe larger this number, the less amount of time a car will generally spend blocked up behind slower ones."),
	/**
	 * The four BLOCK_ constants share two titles: the QUALY pair covers qualifying and the RACE
	 * pair covers a safety car, each with one driver-orders variant and one pit-stop variant.
	 */
	BLOCK_DRIVER_ORDERS_QUALY("Not allowed in Qualifying", "You can't adjust your driver orders in Qualifying"),
	BLOCK_PITSTOPS_QUALY("Not allowed in Qualifying", "You can't adjust your pit stop strategy during Qualifying"),
	BLOCK_DRIVER_ORDERS_RACE("Not allowed during a Safety Car", "You can't adjust your driver orders during a Safety Car"),
	BLOCK_PITSTOPS_RACE("Not allowed during a Safety Car", "You can't adjust your pit stop strategy during a Safety Car"),
	DRIVER_ORDERS("Driver Orders", "Aggression, ease off - slow your car to save tyre wear and reduce chance of spinning\n\nAggression, push - gain extra tenths at the expense of extra tyre wear and risk of spinning and retirement\n\nBlocking, normal - Your car will block other cars without sacrificing your own speed\n\nBlocking, extreme - Your car will block other cars at all costs, slowing both cars"),
	/**
	 * WEATHER lists six conditions in rising severity, from Clear to Cyclone.
	 */
	WEATHER("Weather", "There are currently no wet weather tyres, so no additional pitstops need to be made in the event of rain.\n\nClear - No effect\n\nCloudy - No effect, but is rain coming?\n\nDrizzle - Cars are slighty slowed have a slight increased rate of spinning\n\nRain - Cars are slowed and have an increased rate of spinning, some drivers may slightly benefit from the conditions\n\nStorm - Cars are significantly slowed and have a high rate of spinning, some drivers may benefit from the conditions\n\nCyclone - Cars are drastically slowed and have a very high rate of spinning, some drivers may drastically benefit from the conditions"),
	AGE("Age", "A driver will typically peak in their early 20's and retire in their early 30's.  Drivers planning on retirement at the end of the current season have their age displayed in red."),
	/**
	 * HAPPY, CONTENT and SAD are three morale levels, and each body ends with the same note that
	 * morale has no effect on performance; SAD's title reads Unhappy, not its constant name.
	 */
	HAPPY("Happy", "The Driver is happy with the car and has no intentions of leaving.\n\nNote Morale has no effect on performance."),
	CONTENT("Content", "The Driver is not happy with the car and patience is running out, some drivers have more loyalty than others before but eventually all drivers will look for a new team if things keep getting worse.  Improve the car to change their mind.\n\nNote Morale has no effect on performance."),
	SAD("Unhappy", "The Driver is very unhappy with the car, feels his ability warrants better and is looking for a new team, improve the car to change their mind.\n\nNote Morale has no effect on performance."),
	EMAIL_ACTION("Read all emails before continuing", "You have a decision to make before this action is allowed.  Check your emails."),
	UNSPENT_COINS("Spend Your Coins", "Spend all of this Seasons Coins on next years car.  They cannot be carried over to next Season."),
	/**
	 * The 20% pay cut stated here matches RELATIONSHIP_SALARY_FRACTION of 0.8 in
	 * TeamUtils.getFloatSalary, so changing one without the other makes this text wrong.
	 */
	RELATIONSHIPS("Driver Relationships", "A driver will form a relationship with a Team when winning his first Race and winning his first Championship.\n\nWhen a relationship is formed between a Driver and a Team there are benefits.  A 20% pay cut to sign if Driver signs for the particular Team and they will also be less likely to be unhappy and attempt to leave that Team."),
	LOYALTY("Driver Loyalty", "The lower this value, the easier the driver will become unhappy with an underforming car and start looking for a new Team."),
	PITSTOPS_PRO("Pitstops", "Each number represents a lap where a pitstop will occur to change tyres, watch your tyre wear and choose the right times to change them.\n\nHard Tyres - Low Wear\nSoft Tyres - Higher Speed High Wear\n\nTap the pitstop box to change the Tyre compound."),
	/**
	 * PITSTOPS_LITE shares its title and first paragraph with PITSTOPS_PRO, but it drops the
	 * instruction to tap the pitstop box and adds a note on where soft tyres are available.
	 */
	PITSTOPS_LITE("Pitstops", "Each number represents a lap where a pitstop will occur to change tyres, watch your tyre wear and choose the right times to change them.\n\nHard Tyres - Low Wear\nSoft Tyres - Higher Speed High Wear (only available to user and AI in FLRM 2015 Pro)");
	
	public String title;
	public String body;
	
	private PopUp(String title, String body){
		this.title = title;
		this.body = body;
	}
	
}
