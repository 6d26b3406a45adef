/*
 * Bids on a pending campaign as a fixed base plus reach times an estimated per-impression cost,
 * scaled by factors drawn from recent campaign history, losses, segment overlap and rarity, and
 * yesterday's publisher popularity. The result is floored by a minimum that grows as today's
 * quality rating falls. Each call stores its factors as text so getLastBidDetails can show the
 * latest bid.
 */
package tau.tac.adx.agents.strategy;

import java.util.ArrayList;
import java.util.logging.Logger;

import tau.tac.adx.agents.buisinessintelligence.BidBuisinessIntelligence;
import tau.tac.adx.agents.buisinessintelligence.SegmentBuisnessIntelligence;
import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.PublisherDailyReport;
import tau.tac.adx.agents.history.QualityDailyReport;

public class CostEfficientBidStrategy extends BidStrategy{

	
  private final Logger log = Logger.getLogger(CostEfficientBidStrategy.class.getName());
  private BidBuisinessIntelligence bidIntelligence;
  private SegmentBuisnessIntelligence segmentIntelligence;
  /**
   * Replaced on every getBid and null until the first one.
   */
  private String currBidParameters;
  
	//fixed constants
	double profitPercent = 0.15;
	double initialCost = 1.0;
	int activeCampaignThreshold = 3;
	/**
	 * The starting cost estimate is this plus 0.02, so 0.12 per impression.
	 */
	double minimunImpCost = 0.1;
	int loseStreakThreshold = 1;

  
	  
	public CostEfficientBidStrategy(GameData gameData) {
		super(gameData);

		 bidIntelligence = new BidBuisinessIntelligence(gameData);
		 segmentIntelligence = new SegmentBuisnessIntelligence();
	}
	
	@Override
	public long getBid(CampaignData pendingCampaign) {
		
		
	  int day = gameData.getDay();
	  log.info("entering cost estimator");
	  double completedCampaignCount = bidIntelligence.getCompletedCampaignCount(3);
	  
	  double avgImpCost = bidIntelligence.getOurAverageImpressionCost(3);
	  double avgImpBudget = 0;
	  
	  double estimatedImpCost = this.minimunImpCost + 0.02;
	  
	  double campaignLength = pendingCampaign.dayEnd - pendingCampaign.dayStart;
	  double reachPerDay = pendingCampaign.reachImps / campaignLength;
	  // E.g. 8000 impressions per day gives 1 + 8000 / 800 / 100 = 1.1.
	  double reachDensityFactor = 1 + (reachPerDay / 800/ 100);
	  
	  double campaignLengthFactor = 1;
	  // Under 4 days adds 5%, over 8 takes 5% off, 4 to 8 stays at 1.
	  if (campaignLength < 4)
		  campaignLengthFactor = 1.05;
	  if (campaignLength > 8)
		  campaignLengthFactor = 0.95;
	  
	  double activeCampaignCount = bidIntelligence.getActiveCampaignCount(day);
	  // Each active campaign above 3 adds 1% and each below takes 1%, e.g. 5 gives 1.02 and 0
	  // gives 0.97.
	  double activeCampaignFactor = 1 + ((activeCampaignCount - this.activeCampaignThreshold) * 0.01);
	 

	  log.info("entering the lose streak");
	  int loseStreak = bidIntelligence.getLoseStreak(day);
	  double loseStreakFactor = 1;
	  if (loseStreak > this.loseStreakThreshold)
	  {
		  // Each loss beyond 1 cuts 10%, never below 0.7: a streak of 3 gives 0.8, 5 or more gives
		  // 0.7.
		  loseStreakFactor = Math.max(1 - ((loseStreak - this.loseStreakThreshold) * 0.1), 0.7);
	  }
	  
	  log.info("entering the Segemnt Part");
	  int ourSameSegCamp = bidIntelligence.getSimilarSegmentCount(pendingCampaign, day, true);
	  int otherSameSegCamp = bidIntelligence.getSimilarSegmentCount(pendingCampaign, day, false);
	  // Each other agent's campaign on a similar segment adds 2% and each of ours takes 2%, e.g. 3
	  // others and 1 ours gives 1.04.
	  double segmentSimilarityFactor = 1 + ((otherSameSegCamp - ourSameSegCamp) * 0.02);
	  
	  double segmentProbabilty = segmentIntelligence.getSegmentProb(new ArrayList<>(pendingCampaign.targetSegment));
	  // Probability 0.05 gives 1 + 0.05 / 5 = 1.01; above 0.1 the factor drops, e.g. 0.3 gives
	  // 0.96.
	  double segmentRarityThreshold = 0.1;
	 
	  //rarer segments raise the bid
	  double segmentRarityFactor = 1 + ((segmentRarityThreshold - segmentProbabilty) / 5);
	  
	  

	  //factor the effects on the breth we want to take.
	  double popularityFactor = 1;
	  
	  int totalPopularity = 0;
	  
	  // With no report for yesterday the factor stays 1 and totalPopularity is logged as 0.
	  if (gameData.getPublisherDataHistory().getReport(day-1) != null){
		  totalPopularity = ((PublisherDailyReport) gameData.getPublisherDataHistory().getReport(day-1)).totalPopularity;
		  if (totalPopularity < 50000)
			  popularityFactor = 1.1; //a winning factor of 10%
	  }
	  
	  // Past history blends in at 30% only after more than five completed campaigns, e.g. average
	  // 0.2 gives 0.7 * 0.12 + 0.3 * 0.2 = 0.144.
	  if (completedCampaignCount > 5)
		  estimatedImpCost = (0.7 * estimatedImpCost) + (0.3 * avgImpCost);
		  
	  // E.g. reach 10000 with every factor at 1 gives 1 + 10000 * 0.12 * 1.15 = 1381.
	  double bid = this.initialCost + (pendingCampaign.reachImps * estimatedImpCost * (1+ profitPercent) * reachDensityFactor * activeCampaignFactor * loseStreakFactor * segmentSimilarityFactor * segmentRarityFactor * campaignLengthFactor * popularityFactor);

	  double currentQualityRating = 1;
	  double qualityRatingOnMinBidFactor = 1;
	  // Without a report for today the rating stays 1.
	  if(gameData.getQualityRatingDataHistory().getReport(gameData.getDay()) != null){
		  currentQualityRating = ((QualityDailyReport) gameData.getQualityRatingDataHistory().getReport(gameData.getDay())).getQualityRating();
	  }
	  
	  // A rating of zero or below leaves the factor at 1 instead of dividing by it.
	  if (currentQualityRating > 0)
		  qualityRatingOnMinBidFactor = 1 / currentQualityRating;
	  
	  // E.g. reach 10000 with rating 0.8 gives a floor of 1 + 1000 * 1.25 = 1251.
	  double minBidValue = 1 + (pendingCampaign.reachImps/10.0 * qualityRatingOnMinBidFactor);
	  double finalBid = Math.max(bid, minBidValue);
	  
      currBidParameters = (new StringBuilder()).append("Bid Parameters:").append("\n").append("* ")
              .append("bid = ").append(bid).append(", ")
              .append("minBid = ").append(minBidValue).append(", ")
              .append("used ").append(finalBid).append(" *")
              .append("\nProfitPercent=").append(profitPercent)
              .append("\nReachImp=").append(pendingCampaign.reachImps)
              .append("\ncampaignLength=").append(campaignLength)
              .append("\nreachPerDay=").append(reachPerDay)
              .append("\nreachDensityFactor=").append(reachDensityFactor)
              .append("\nactiveCampaignFactor=").append(activeCampaignFactor)
              .append("\nestimatedImpCost=").append(estimatedImpCost)
              .append("\nloseStreak=").append(loseStreak)
              .append("\nloseStreakFactor=").append(loseStreakFactor)
              .append("\nourSameSegCamp=").append(ourSameSegCamp)
              .append("\nOtherSameSegCamp=").append(otherSameSegCamp)
              .append("\nSegmentSimilarityFactor=").append(segmentSimilarityFactor)
              .append("\navgImpCost=").append(avgImpCost)
              .append("\ncompletedCampaignCount=").append(completedCampaignCount)
              .append("\nsegmentRarityFactor=").append(segmentRarityFactor)
              .append("\nsegmentProbabilty=").append(segmentProbabilty)
              .append("\npopularityFactor=").append(popularityFactor)
              .append("\ntotalPopularity=").append(totalPopularity)
              .append("\ncampaignLengthFactor=").append(campaignLengthFactor).toString();
      
      log.info(currBidParameters);
      
	  // The cast drops the fraction, e.g. 1381.9 becomes 1381.
	  return (long) finalBid;
	}
	

	public String getBidParametersString(){
		return this.currBidParameters;
	}
	
	@Override
	public String getLastBidDetails(){
		return getBidParametersString();
	}
}
