package tau.tac.adx.agents.strategy;

import java.util.logging.Logger;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.QualityDailyReport;

public class MinimumBidStrategy extends BidStrategy {
	
	private final Logger log = Logger
			.getLogger(MinimumBidStrategy.class.getName());
	private String lastBidDetails;

	public MinimumBidStrategy(GameData gameData) {
		super(gameData);
	}

	@Override
	public long getBid(CampaignData pendingCampaign) {
		double currentQualityRating = 1;
		double qualityRatingOnMinBidFactor = 1;
		// Reads the current day's quality report; a missing report or a rating of 0 or less keeps
		// the factor at 1.
		if(gameData.getQualityRatingDataHistory().getReport(gameData.getDay()) != null)
			currentQualityRating = ((QualityDailyReport)gameData.getQualityRatingDataHistory().getReport(gameData.getDay())).getQualityRating();
		
		// We assume with QS < 1 we might pay more, and with QS > 1 we might pay less.
		// Specifically, with QS = 0.5 we might pay twice as much.
		// And with QS = 2 we might pay half of what we'd pay with QS = 1
		if(currentQualityRating<1 && currentQualityRating>0)
			qualityRatingOnMinBidFactor = 1/currentQualityRating;
		else if(currentQualityRating>1)
			qualityRatingOnMinBidFactor = 1/currentQualityRating;
		
		// Bid is 1 plus a tenth of reach, scaled by the factor; e.g. reach 2000 at rating 2 gives
		// 101.
		double bid = 1 + ((double)pendingCampaign.reachImps)/10*qualityRatingOnMinBidFactor;
		lastBidDetails = 
				"reach = "+pendingCampaign.reachImps+", qualityRatingOnMinBidFactor = "+qualityRatingOnMinBidFactor+", currentQualityRating = "+currentQualityRating;
		log.info(lastBidDetails);
		// The cast truncates toward zero, dropping any fraction.
		return (long) bid;
	}

	@Override
	public String getLastBidDetails() {
		return lastBidDetails;
	}

}
