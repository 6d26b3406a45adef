package tau.tac.adx.report.demand;

/**
 * Stands in for the game's own type: an agent's bid for a campaign (in millis) and for its UCS
 * level.
 */
public class AdNetBidMessage {
	private final int campaignId;
	private final long campaignBid;
	private final double ucsBid;

	public AdNetBidMessage(int campaignId, long campaignBid, double ucsBid) {
		this.campaignId = campaignId;
		this.campaignBid = campaignBid;
		this.ucsBid = ucsBid;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public long getCampaignBid() {
		return campaignBid;
	}

	public double getUcsBid() {
		return ucsBid;
	}
}
