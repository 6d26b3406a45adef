package tau.tac.adx.agents.data;

import java.util.Set;

import tau.tac.adx.demand.CampaignStats;
import tau.tac.adx.props.AdxQuery;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;
import tau.tac.adx.report.demand.InitialCampaignMessage;

//TODO: Need to decided if data should be private or not
public class CampaignData {
	
	//Properties of the campaign
	public Long reachImps;
	/**
	 * Day bounds are inclusive, as isEnded treats dayEnd as the last active day.
	 */
	public long dayStart;
	public long dayEnd;
	public Set<MarketSegment> targetSegment;
	public double videoCoef;
	public double mobileCoef;
	public int id;
	public AdxQuery[] campaignQueries;
	public CampaignStats stats;
	public double budget;
	public double paymant;
	
	public void setBudget(double budget) {
		this.budget = budget;
	}

	/**
	 * Initialize the campaign data from the Initial campaign message we get
	 * Also initialize the stats.
	 * @param icm
	 */
	public CampaignData (InitialCampaignMessage icm) {
		
		reachImps = icm.getReachImps();
		dayStart  = icm.getDayStart();
		dayEnd = icm.getDayEnd();
		targetSegment = icm.getTargetSegment();
		videoCoef = icm.getVideoCoef();
		mobileCoef = icm.getMobileCoef();
		this.id = icm.getId();
		this.paymant = 0;
		// Stats start at zero so percentage and remaining-impression methods work before any
		// report arrives.
		stats = new CampaignStats(0, 0, 0);
		budget = 0;
	}
	/**
	 * Initialize the campaign data from the campaign opportunity message we get.
	 * Also Initialize the stats
	 * @param com
	 */
	public CampaignData (CampaignOpportunityMessage com) {
		// Payment is left at its default of zero here, matching the other constructor.
		this.dayStart = com.getDayStart();
		this.dayEnd = com.getDayEnd();
		this.id = com.getId();
		this.reachImps = com.getReachImps();
		this.targetSegment = com.getTargetSegment();
		this.mobileCoef = com.getMobileCoef();		
		this.videoCoef = com.getVideoCoef();
		stats = new CampaignStats(0, 0, 0);
		
		budget = 0;
	}
	
	@Override
	public String toString() {
		return 
				"Campaign ID " + id + ": " + 
						"day " + dayStart + " to " + dayEnd + " " + 
						targetSegment + ", reach: " + reachImps  + " coefs: (v=" + videoCoef + ", m=" + mobileCoef + ")";
	}
	
	/**
	 * Check if the campaign if over by now.
	 * @param day
	 * @return
	 */
	public boolean isEnded(int day) {		
		// A campaign still runs on its dayEnd; it counts as ended only from the day after.
		if (this.dayEnd < day) {
			return true;
		}
		return false;
	}
	/**
	 * Method return the number of impressions as percentage of
	 * our campaign.
	 * @return
	 */
	public double getTargetedImpressionPercent() {
		// If reachImps is zero the result is infinity or NaN, not an exception; if it is null,
		// unboxing throws a NullPointerException.
		return stats.getTargetedImps() / this.reachImps;
	}
	
	public String getStatus() {
		return
			"Campaign ID " + id + ": " + 
					"day " + dayStart + " to " + dayEnd + " " + 
					targetSegment + ", reach: " + reachImps  + " coefs: (v=" + videoCoef + ", m=" + mobileCoef + ")" + "\n" +
					"Complitaion status:" + "\n" +
					"Targeted Imp: " + stats.getTargetedImps() + " out of " + reachImps + "\n" +
					"Targeted Imp percent: " + stats.getTargetedImps() / reachImps + "\n" +
					"Not Targeted Imp: " + stats.getOtherImps() + " out of " + reachImps + "\n" +
					"Not Targeted Imp percent: " + stats.getOtherImps() / reachImps + "\n" +
					"Cost vs budget: " + stats.getCost()*1000 + " out of " + this.budget + "\n" +
					"Payment: " + this.paymant; 
	}
	
	/**
	 * return the impressions we still need to convert for this campaign
	 * to end.
	 * @return
	 */
	public int impsTogo() { 		
		// Clamped at zero so over-delivery never reports a negative count; e.g. reach 1000 with
		// 1200 targeted gives 0.
		return (int) Math.max(0, this.reachImps - stats.getTargetedImps());
	}
	
	public void setStats(CampaignStats s) {
		// Copies values into the existing stats object rather than replacing it, so holders of the
		// old reference see the update.
		stats.setValues(s);	
	}
	public AdxQuery[] getCampaignQueries() {
		return campaignQueries;
	}
	public void setCampaignQueries(AdxQuery[] campaignQueries) {
		this.campaignQueries = campaignQueries;
	}
}
