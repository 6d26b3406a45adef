/*
 * Gathers one agent's game state: the current day and game count, the last UCS bid and level, the
 * campaign map, and six per-day history stores. The histories are created with the object and
 * returned live by their getters, so callers add reports to them directly. archiveGame closes a
 * game by starting new report maps in the quality, bid bundle, UCS, campaign and bank histories
 * and then bumping gameNumber.
 */
package tau.tac.adx.agents.data;

import java.util.Map;

import tau.tac.adx.agents.history.BankDataHistory;
import tau.tac.adx.agents.history.BidBundleDataHistory;
import tau.tac.adx.agents.history.CampaignDataHistory;
import tau.tac.adx.agents.history.PublisherDataHistory;
import tau.tac.adx.agents.history.QualityRatingDataHistory;
import tau.tac.adx.agents.history.UCSLevelDataHistory;

/**
 * This class holds all the data that is needed for the game such as
 * histories and campaigns data.
 */
public class GameData {
	
	private int day;
	private int gameNumber;
	
	//History reports that we keep for the game
	private QualityRatingDataHistory qualityHistory = new QualityRatingDataHistory();
	private BidBundleDataHistory bidBundleHistory = new BidBundleDataHistory();
	private UCSLevelDataHistory ucsHistory = new UCSLevelDataHistory();
	private CampaignDataHistory opHistory = new CampaignDataHistory();
	private BankDataHistory bankHistory = new BankDataHistory();
	private PublisherDataHistory publisherHistory = new PublisherDataHistory();
	/**
	 * Stays null until setMyCampaigns is called, since the constructor never creates it; the map
	 * passed in is stored as given.
	 */
	private Map<Integer, CampaignData> myCampaigns;
	
	/**
	 * Both stay 0.0 until their setters are called.
	 */
	private double prevUcsBid;
	private double ucsLevel;
	
	public GameData(int d) {
		this.day = d;
		gameNumber = 0;
	}
	
	public int getGameNumber () {
		return gameNumber;
	}
	
	public int getDay() {
		return this.day;
	}
	
	public void setDay(int d) {
		this.day = d;
	}

	public double getPrevUcsBid() {
		return this.prevUcsBid;
	}
	
	public void setPrevUcsBid(double bid) {
		prevUcsBid = bid;
	}

	public double getUcsLevel() {
		return this.ucsLevel;
	}

	public void setUcsLevel(double ucsLevel) {
		this.ucsLevel = ucsLevel;
	}
	
	public QualityRatingDataHistory getQualityRatingDataHistory () {
		return this.qualityHistory;
	}
	
	public PublisherDataHistory getPublisherDataHistory () {
		return this.publisherHistory;
	}
	
	public BidBundleDataHistory getBidBundleDataHistory () {
		return this.bidBundleHistory;
	}
	
	public UCSLevelDataHistory getUCSLevelDataHistory () {
		return this.ucsHistory;
	}
	
	public CampaignDataHistory getCampaignDataHistory () {
		return this.opHistory;
	}
	
	public BankDataHistory getBankDataHistory () {
		return this.bankHistory;
	}
	
	/**
	 * Each of these archiveReport calls advances that history's own game counter by one, so those
	 * counters move in step with gameNumber as long as the histories are archived only here.
	 */
	public void archiveGame() {
		qualityHistory.archiveReport();
		bidBundleHistory.archiveReport();
		ucsHistory.archiveReport();
		opHistory.archiveReport();
		bankHistory.archiveReport();		
		
		gameNumber++;
	}

	public Map<Integer, CampaignData> getMyCampaigns() {
		return myCampaigns;
	}

	public void setMyCampaigns(Map<Integer, CampaignData> myCampaigns) {
		this.myCampaigns = myCampaigns;
	}
}
