/*
 * Only holds the values passed to the constructor and returns them unchanged; reach is stored
 * boxed, so it is never null here.
 */
package tau.tac.adx.report.demand;

import java.util.Set;

import tau.tac.adx.report.adn.MarketSegment;

/**
 * Stands in for the game's own type: a campaign put up for auction on the given day.
 */
public class CampaignOpportunityMessage {
	private final int id;
	private final int day;
	private final long dayStart;
	private final long dayEnd;
	private final Long reachImps;
	private final Set<MarketSegment> targetSegment;
	private final double videoCoef;
	private final double mobileCoef;

	public CampaignOpportunityMessage(int id, int day, long dayStart, long dayEnd, long reachImps,
			Set<MarketSegment> targetSegment, double videoCoef, double mobileCoef) {
		this.id = id;
		this.day = day;
		this.dayStart = dayStart;
		this.dayEnd = dayEnd;
		this.reachImps = reachImps;
		this.targetSegment = targetSegment;
		this.videoCoef = videoCoef;
		this.mobileCoef = mobileCoef;
	}

	public int getId() {
		return id;
	}

	public int getDay() {
		return day;
	}

	public long getDayStart() {
		return dayStart;
	}

	public long getDayEnd() {
		return dayEnd;
	}

	public Long getReachImps() {
		return reachImps;
	}

	public Set<MarketSegment> getTargetSegment() {
		return targetSegment;
	}

	public double getVideoCoef() {
		return videoCoef;
	}

	public double getMobileCoef() {
		return mobileCoef;
	}
}
