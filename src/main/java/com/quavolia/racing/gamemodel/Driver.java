/*
 * Holds a racing driver: names, number, contract terms, traits, career totals, and one
 * DriverSeason per season played, with the current season always the last in the list. Ability
 * comes from the attached DriverAgeModel, which is linked back to the driver when it is set and is
 * aged by reset. Equality and hashing use the identity hash captured at construction, so clones
 * stored in relation lists count as the same driver. Drivers are ranked by current-season points,
 * then by wins.
 */
package com.quavolia.racing.gamemodel;

import android.util.Log;

import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.util.Nation;
import com.quavolia.racing.util.RacingUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Driver implements Serializable, Comparable<Driver>, Cloneable {

	/**
	 * Upper bound for a stat; loyalty and greed drawn at random fall in 0..MAX_STAT.
	 */
	public static final int MAX_STAT = 20;
	private boolean mGenerated;
	
	public int intA, intB, intC;
	private int mNumber;
	private int mSalary;
	private String mShortName;
	private String mOriginalShortName;
	private String mName;
	private String mOriginalName;
	private Team mTeam;
	private int mContractLength;
	private int mLoyalty;
	private int mGreed;
	private int mStartRaces;
	private int mStartWins;
	private int mStartSeason;
	private int mPosition;
	private ArrayList<DriverSeason> mDriverSeasons;
	private ArrayList<DriverTrait> mTraits;
	private Nation mNation;
	private DriverAgeModel ageModel;
	private int mPodiums;
	private int mTotalChampionships;
	
	private ArrayList<Team> mTeamRels;
	private ArrayList<Driver> mDriverRels;
	
	private GameModel mGM;
    
    /**
     * Captured once from Object.hashCode and copied by clone. hashCode, equals and the per-team
     * peak estimate rely on it.
     */
    private int mHashCode;
    private Random mRandom;
    
    public Driver(GameModel gm, DriverAgeModel ageModel) {
    	this(true, gm, Nation.BRITAIN,  "", "", -1, ageModel, 1, -1, -1, 0,0,0, new ArrayList<DriverTrait>(), new ArrayList<Team>(), new ArrayList<Driver>());
    	}
    
    public Driver(boolean generated, GameModel gm, Nation nation, String sname, String name, int number, DriverAgeModel ageModel, int contractLength, int greed, int loyalty, int races, int wins, int championships, int traits) {
    	this(generated, gm, nation, sname, name, number, ageModel, contractLength, greed, loyalty, races, wins, championships, new ArrayList<DriverTrait>(), new ArrayList<Team>(), new ArrayList<Driver>());
    	// Draws random traits until the requested count is reached, rejecting duplicates and never
    	// pairing CONSISTENT with INCONSISTENT. The inner loop only ends on an acceptable draw, so
    	// traits must not exceed the number of traits that can coexist.
    	while(mTraits.size() < traits) {
    		DriverTrait dt = null;
    		while(true) {
    			dt = DriverTrait.getRandomTrait();
    			if(!mTraits.contains(dt) && (dt != DriverTrait.CONSISTENT || !mTraits.contains(DriverTrait.INCONSISTENT)) && (dt != DriverTrait.INCONSISTENT || !mTraits.contains(DriverTrait.CONSISTENT))) {
    				break;
    				}
    			}
    		mTraits.add(dt);
    		}
    	orderTraits();
    	}
    		
	public Driver(boolean generated, GameModel gm, Nation nation, String sname, String name, int number, DriverAgeModel ageModel, int contractLength, int greed, int loyalty, int races, int wins, int championships) {
    	this(generated, gm, nation, sname, name, number, ageModel, contractLength, greed, loyalty, races, wins, championships, new ArrayList<DriverTrait>(), new ArrayList<Team>(), new ArrayList<Driver>());
        }
    
    public Driver(boolean generated, GameModel gm, Nation nation, String sname, String name, int number, DriverAgeModel ageModel, int contractLength, int greed, int loyalty, int races, int wins, int championships, ArrayList<DriverTrait> dt) {
    	this(generated, gm, nation, sname, name, number, ageModel, contractLength, greed, loyalty, races, wins, championships, dt, new ArrayList<Team>(), new ArrayList<Driver>());
    	}
    
    public Driver(boolean generated, GameModel gm, Nation nation, String sname, String name, int number, DriverAgeModel ageModel, int contractLength, int greed, int loyalty, int races, int wins, int championships, ArrayList<Team> tr, ArrayList<Driver> dr) {
    	this(generated, gm, nation, sname, name, number, ageModel, contractLength, greed, loyalty, races, wins, championships, new ArrayList<DriverTrait>(), tr, dr);
    	}
    	
    
    public Driver(boolean generated, GameModel gm, Nation nation, String sname, String name, int number, DriverAgeModel ageModel, int contractLength, int greed, int loyalty, int races, int wins, int championships, ArrayList<DriverTrait> ts, ArrayList<Team> tr, ArrayList<Driver> dr) {
    	super();
        mHashCode = super.hashCode();
        // seeded with the identity hash so a driver's random stats are reproducible
        mRandom = new Random(mHashCode);
    	mTeamRels = tr;
    	mDriverRels = dr;
    	this.mGenerated = generated;
    	this.mGM = gm;
    	// A null game model is accepted here and gives start season 0.
    	mStartSeason = gm==null?0:gm.getSeason();
    	mTraits = ts;
    	mNation = nation;
    	mPodiums = 0;
    	mTotalChampionships = championships;
    	mNumber = number;
        mShortName = sname;
        mOriginalShortName = sname;
        mName = name;
        mOriginalName = name;
        mTeam = null;
        mContractLength = contractLength;
    	// A value of -1 means pick at random in 0..20 from the identity-seeded generator.
    	this.mLoyalty = loyalty==-1?mRandom.nextInt(21):loyalty;
    	this.mGreed = greed==-1?mRandom.nextInt(21):greed;
    	this.mStartWins = wins;
        this.mStartRaces = races;
        // mTeam is still null at this point, so the ability refresh this triggers sends no emails.
        setDriverAgeModel(ageModel);
        mDriverSeasons = new ArrayList<DriverSeason>();
        orderTraits();
    	}
    
    public int getStartWins() {
    	return mStartWins;
    	}
    
    public ArrayList<DriverSeason> getDriverSeasons() {
    	return mDriverSeasons;
		}
    
    public void orderTraits() {
    	Collections.sort(mTraits);
    	}
    
    public ArrayList<DriverTrait> getTraits() {
    	return mTraits;
		}
    
    public int getLoyalty() {
		return mLoyalty;
		}
    
    public Nation getNation() {
		return mNation;
		}
    
    public void addTarget(Race r, int pos) {
    	getCurrentDriverSeason().addTarget(r, pos);
		}
    
    public DriverSeason getCurrentDriverSeason() {
    	// Throws if no season has been added. getTotalPositions, getPoints and getWins guard
    	// against that case, but the other callers need reset or addDriverSeason to have run
    	// first.
    	return mDriverSeasons.get(mDriverSeasons.size() - 1);
		}
    
    public int getTarget(Race r) {
    	return getCurrentDriverSeason().getTarget(r);
		}
    
    public void setTeam(Team team) {
		this.mTeam = team;
		}
    
    public int getAbility() {
		return ageModel.getCurrentAbility();
		}
    
    public  String getName() {
		return mName;
		}
    
    public int getNumber() {
		return mNumber;
		}
    
    public Team getTeam() {
		return mTeam;
		}
    
    public String getShortName() {
		return mShortName;
		}
    
    public int getTotalPositions() {
    	return mDriverSeasons.size()==0?0:getCurrentDriverSeason().getTotalPositions();
		}
    
    public int getPoints(Race r) {
    	// Looks up the finishing position stored under the race's index in the current season,
    	// then converts it to points with the game's season set, so mGM must be set.
    	int pos = getCurrentDriverSeason().getDriverSeasonRaces().get(r.getIndex()).racePosition;
    	return RacingUtils.getPoints(mGM.getSeasonSet(), pos, r.getIndex());
    	}
    
    public GameModel getGameModel() {
    	return mGM;
    	}
	
	@Override
	public int compareTo(Driver other) {
    	int result = 0;
    	// A driver with no seasons compares equal to everyone. Otherwise more points sorts first
    	// (25 against 18 gives -1), equal points fall back to more wins first, and a full tie
    	// gives 0.
    	if(mDriverSeasons.size() == 0) result = 0;
    	else if(getPoints() > other.getPoints()) {
    		result = -1;
    		}
    	else if(getPoints() < other.getPoints()) {
    		result = 1;
    		}
    	else {
    		if(getWins() > other.getWins()) {
        		result = -1;
        		}
        	else if(getWins() < other.getWins()) {
        		result = 1;
        		}
    		}
    	return result;
    	}
	
	public void addChampionship() {
    	mTotalChampionships++;
		}
	
	public void addPodium() {
    	mPodiums++;
		}
	
	public float getTeamAndDriverRaceSpeedFactor(int speed, int cornering) {
		float teamFactor = mTeam.getTeamRaceSpeedFactor(false, speed, cornering);
		float ability = ageModel.getCurrentAbility();
		// A plain average: a team factor of 14 and an ability of 16 give 15. mTeam must be set.
		return (teamFactor+ability)/2;
		}
	
	public float getTeamAndDriverRaceSpeedFactor(Race r) {
		return getTeamAndDriverRaceSpeedFactor(r.getSpeed(), r.getCornering());
		}
	
	public float getTeamAndDriverRaceSpeedFactor() {
		return getTeamAndDriverRaceSpeedFactor(10, 10);
		}
	
	public void setPosition(int position) {
		mPosition = position;
		}
	
	public int getPosition( ) {
		return mPosition;
		}
	
	public void addDriverSeasonRace(Race race, DriverSeasonRace dsr) {
		getCurrentDriverSeason().getDriverSeasonRaces().put(race.getIndex(), dsr);
		}
	
	public void setDriverAgeModel(DriverAgeModel ageModel) {
		this.ageModel = ageModel;
		// The back-link must be set before refreshAbility, because that method reads the driver's
		// team.
		this.ageModel.setDriver(this);
		this.ageModel.refreshAbility(1, 0, 0);
		}
	
	public DriverAgeModel getDriverAgeModel() {
		return ageModel;
		}
	
	public void reset(GameModel gm) {
		// The added season becomes the current one that getPoints, getWins and the target methods
		// read.
		addDriverSeason(gm);
		mPodiums = 0;
		mPosition = 0;
		ageModel.increaseAge();
		}
	
	public int getAge() {
		return ageModel.getAge();
		}
	
	public int getTotalRaces() {
		int total = 0;
		for(DriverSeason s : mDriverSeasons) {
			total += s.getTotalRaces();
			}
		// Career totals are the counts passed in at construction plus those of every season played
		// since.
		return mStartRaces + total;
		}

	public int getTotalWins() {
		int total = 0;
		for(DriverSeason s : mDriverSeasons) {
			total += s.getWins();
			}
		return mStartWins + total;
		}

	public int getTotalChampionships() {
		return mTotalChampionships;
		}

	public int getPoints() {
		return mDriverSeasons.size()==0?0:getCurrentDriverSeason().getPoints();
	}
	
	public int getWins() {
		return mDriverSeasons.size()==0?0:getCurrentDriverSeason().getWins();
	}
	
	public void addDriverSeason(GameModel gm) {
		mDriverSeasons.add(new DriverSeason(this, gm));
		}
	
	public int getStartSeason() {
		return mStartSeason;
		}
	
	@Override
	protected Object clone( ) throws CloneNotSupportedException {
		return super.clone();
		}
	
	/**
	 * Compares the hashes captured at construction, which clones inherit, so a clone equals the
	 * driver it came from.
	 */
	public boolean equals(Object o) {
		Driver other = (Driver)o;
		return other != null && hashCode() == other.hashCode();
		}
	
	/**
	 * Drops the references to team, seasons and traits; the relation lists use it on copies so the
	 * stored entries do not hold those objects.
	 */
	public void clear( ) {
		mTeam = null;
		mDriverSeasons = null;
		mTraits = null;
		}

	public int getGreed() {
		return mGreed;
		}

	public void setGreed(int greed) {
		mGreed = greed;
		}

	public int getContractLength() {
		return mContractLength;
		}

	public void setContractLength(int contractLength) {
		mContractLength = contractLength;
		}

	public int getSalary() {
		return mSalary;
		}

	public void setSalary(int salary) {
		mSalary = salary;
		}

	public void setName(String name) {
		this.mName = name;
		}

	public void setNumber(int number) {
		mNumber = number;
		}

	public boolean isGenerated() {
		return mGenerated;
		}

	public ArrayList<Team> getTeamRels() {
		return mTeamRels;
		}

	public ArrayList<Driver> getDriverRels() {
		return mDriverRels;
		}

	public boolean addTeamRels(Team team) {
		boolean added = false;
		// Only adds teams not already present, and stores a cleared clone rather than the team
		// passed in.
		if(!mTeamRels.contains(team)) {
			try {
				team = (Team)team.clone();
				} catch (CloneNotSupportedException e) {
				Log.e(e.getStackTrace().toString(),"");
				}
			team.clear();
			mTeamRels.add(team);
			added = true;
			}
		return added;
		}
	
	public boolean addDriverRels(Driver driver) {
		boolean added = false;
		// Because equals matches on the construction-time hash, a clone already in the list stops
		// the same driver being added again. The stored entry is a shallow clone whose team,
		// seasons and traits are then nulled, leaving this driver's own fields as they were.
		if(!mDriverRels.contains(driver)) {
			try {
				driver = (Driver)driver.clone();
				} catch (CloneNotSupportedException e) {
				Log.e(e.getStackTrace().toString(),"");
				}
			driver.clear();
			mDriverRels.add(driver);
			added = true;
			}
		return added;
		}

	public int hashCode() {
		return mHashCode;
		}

	public void setNation(Nation nation) {
		this.mNation = nation;
		}

	public void setTraits(ArrayList<DriverTrait> traits) {
		this.mTraits = traits;
		}

	public void setShortName(String shortName) {
		this.mShortName = shortName;
		}

	public void setGameModel(GameModel gm) {
		mGM = gm;
		}

	public float getTeamPeakAbility(Team team) {
		float ability;
		// Up to the end of the peak age, this picks a point between current and peak ability,
		// seeded by the driver and team hashes so the same pair always gets the same estimate. For
		// example, current 14, peak 18 and a draw of 0.5 give 16. Past the peak window it returns
		// the current ability.
		if(ageModel.getAge() <= ageModel.getPeakAgeEnd()) {
	    	Random random = new Random(hashCode() + team.hashCode());
	    	int diff = ageModel.getPeakAbility() - getAbility();
			ability = getAbility() + (random.nextFloat()) * diff;
			}
		else {
			ability = getAbility();
			}
		return ability;
		}

	public String getOriginalShortName() {
		return mOriginalShortName;
		}

	public String getOriginalName( ) {
		return mOriginalName;
		}
	}
