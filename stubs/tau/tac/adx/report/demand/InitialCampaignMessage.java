package tau.tac.adx.report.demand;

import java.util.Set;

import tau.tac.adx.report.adn.MarketSegment;

/**
 * Stands in for the game's own type: the campaign an agent is given at the game's start, with its
 * budget.
 */
public class InitialCampaignMessage extends CampaignOpportunityMessage {
	private final long budgetMillis;

	public InitialCampaignMessage(int id, long dayStart, long dayEnd, long reachImps, Set<MarketSegment> targetSegment,
			double videoCoef, double mobileCoef, long budgetMillis) {
		super(id, 0, dayStart, dayEnd, reachImps, targetSegment, videoCoef, mobileCoef);
		this.budgetMillis = budgetMillis;
	}

	public long getBudgetMillis() {
		return budgetMillis;
	}
}
