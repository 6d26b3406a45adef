/*
 * Bids the maximum for a campaign: its reach times the previous day's quality rating, minus one,
 * truncated to a whole number, with the inputs of the bid kept as text for later retrieval.
 */
package tau.tac.adx.agents.strategy;

import java.util.logging.Logger;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.QualityDailyReport;

public class MaximumBidStrategy extends BidStrategy {

	private final Logger log = Logger
			.getLogger(MaximumBidStrategy.class.getName());
	private String lastBidDetails;
	

	public MaximumBidStrategy(GameData gameData) {
		super(gameData);
	}

	@Override
	public long getBid(CampaignData pendingCampaign) {
		double currentQualityRating = 1;
		double qualityRatingOnMinBidFactor = 1;
		if(gameData.getQualityRatingDataHistory().getReport(gameData.getDay()-1) != null)
			currentQualityRating = ((QualityDailyReport)gameData.getQualityRatingDataHistory().getReport(gameData.getDay()-1)).getQualityRating();
		
		// The factor is only written into the log text.
		if(currentQualityRating>1)
			qualityRatingOnMinBidFactor = 1/currentQualityRating;
		
		// Example: reach 10000 and rating 0.8 give 7999; with no report for yesterday the rating
		// stays 1.
		double bid = pendingCampaign.reachImps*currentQualityRating - 1;
		lastBidDetails = 
				"reach = "+pendingCampaign.reachImps+", qualityRatingOnMinBidFactor = "+qualityRatingOnMinBidFactor+", currentQualityRating = "+currentQualityRating;
		log.info(lastBidDetails);
		return (long) bid;
	}

	@Override
	public String getLastBidDetails() {
		return lastBidDetails;
	}

}
