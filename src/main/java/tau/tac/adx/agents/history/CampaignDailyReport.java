/*
 * Records one day's campaign auction: the campaign offered, our bid, the second bid, the price,
 * whether it was won, the auction report and a bid-parameter string. The constructor sets only the
 * campaign, and everything else is filled in step by step through setters.
 */
package tau.tac.adx.agents.history;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.report.demand.campaign.auction.CampaignAuctionReport;

public class CampaignDailyReport implements IDailyReport {
	private CampaignData opCampaign;
	/**
	 * Until set, the report reads as lost with a zero bid, and secondBid and price also start at
	 * 0.0.
	 */
	private boolean isWon = false;
	private double ourBid = 0;
	private double secondBid;
	private double price;
	private CampaignAuctionReport auctionReport;
	private String bidParameters;
	
	/**
	 * Keeps the given CampaignData reference, so later changes to that object show here too.
	 */
	public CampaignDailyReport(CampaignData c) {
		opCampaign = c;
	}

	public CampaignData getCampign() {
		return this.opCampaign;
	}
	
	public void setWin(boolean isWon) {
		this.isWon = isWon;
	}

	public void setSecondBid(double winBid) {
		secondBid = winBid;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
	
	public String getBidParametersString() {
		return bidParameters;
	}

	public void setBidParametersString(String bidParameters) {
		this.bidParameters = bidParameters;
	}

	public void setOurBid(double bid) {
		ourBid = bid;
	}

	public boolean getWin() {
		return isWon;
	}

	public double getSecndBid() {
		return secondBid;
	}

	public double getOurbid() {
		return ourBid;
	}
	
	public void setAuctionReport(CampaignAuctionReport auctionReport) {
		this.auctionReport = auctionReport;
	}
	
	public CampaignAuctionReport getAuctionReport() {
		return this.auctionReport;
	}
}
