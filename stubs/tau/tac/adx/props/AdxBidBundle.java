package tau.tac.adx.props;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game's own type: an agent's bids for the next day's impressions, per query a
 * bid (per thousand impressions), campaign and weight, and per campaign a daily impression limit.
 */
public class AdxBidBundle {
	public record Entry(AdxQuery query, double bid, int campaignId, int weight) {
	}

	private final List<Entry> entries = new ArrayList<>();
	private final Map<Integer, Integer> dailyLimits = new HashMap<>();

	public void addQuery(AdxQuery query, double bid, int campaignId, int weight) {
		entries.add(new Entry(query, bid, campaignId, weight));
	}

	public void setCampaignDailyLimit(int campaignId, int impressionLimit) {
		dailyLimits.put(campaignId, impressionLimit);
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public int getCampaignDailyLimit(int campaignId) {
		return dailyLimits.get(campaignId);
	}
}
