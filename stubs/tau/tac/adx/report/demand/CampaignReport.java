package tau.tac.adx.report.demand;

import java.util.HashMap;
import java.util.Map;

import tau.tac.adx.demand.CampaignStats;

/**
 * Stands in for the game's own type: the stats of an agent's campaigns, by campaign id.
 */
public class CampaignReport {
	private final Map<Integer, CampaignStats> stats = new HashMap<>();

	public void addStats(int campaignId, CampaignStats campaignStats) {
		stats.put(campaignId, campaignStats);
	}

	public Map<Integer, CampaignStats> getStats() {
		return stats;
	}
}
