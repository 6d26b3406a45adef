package tau.tac.adx.report.demand.campaign.auction;

/**
 * Stands in for the game's own type: the outcome of the last campaign auction, the second lowest
 * bid setting the winner's budget.
 */
public class CampaignAuctionReport {
	private final double secondBid;

	public CampaignAuctionReport(double secondBid) {
		this.secondBid = secondBid;
	}

	public double getSecondBid() {
		return secondBid;
	}
}
