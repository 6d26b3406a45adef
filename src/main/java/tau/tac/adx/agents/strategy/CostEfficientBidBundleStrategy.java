package tau.tac.adx.agents.strategy;

import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Logger;

import tau.tac.adx.agents.buisinessintelligence.BidBuisinessIntelligence;
import tau.tac.adx.agents.buisinessintelligence.SegmentBuisnessIntelligence;
import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.PublisherDailyReport;
import tau.tac.adx.agents.history.QualityDailyReport;

public class CostEfficientBidBundleStrategy extends BidBundleStrategy{

	
  private final Logger log = Logger.getLogger(CostEfficientBidBundleStrategy.class.getName());
  private BidBuisinessIntelligence bidIntelligence;
  private SegmentBuisnessIntelligence segmentIntelligence;
  
	public CostEfficientBidBundleStrategy(GameData gameData) {
		
		super(gameData);
		
		 bidIntelligence = new BidBuisinessIntelligence(gameData);
		 segmentIntelligence = new SegmentBuisnessIntelligence();
	}
	
	@Override
	public double getBid(CampaignData campaign) {
		
		  int day = gameData.getDay();
		  
		  // A new unseeded generator on each call, so repeated bids for the same state differ.
		  Random rnd = new Random();
		  
		  //campaign revenue per impression
		  double avgCmpRevenuePerImp = campaign.budget / (campaign.reachImps);
		  
		  //what is the percentage of users in the game who are in this campaign segment
		  double segmentRarity = segmentIntelligence.getSegmentProb(new ArrayList<>(campaign.targetSegment));
		  
		  //first days we want to win all, so we increase the bid
		  double gameFirstDaysFactor = 1;
		  boolean isFirstFiveDays = (day <= 5);
		  if (isFirstFiveDays)
		  {
			  // Grows with the day, e.g. day 3 gives 2.6; combined with the 1.2 revenue boost,
			  // early bids are well above base.
			  gameFirstDaysFactor = 2 + 0.2 * day;
			  avgCmpRevenuePerImp *= 1.2;
		  }
		  
		  //our campaign completion percent in live campaigns in the past
		  double prevCampaignCompletionPercent = bidIntelligence.getAverageCampaignCompletionPercent(day - 15, day);
		  double prevCampaignCompletionFactor = 1;
		  double badCompletionThreshold = 1;
		  
		  if (prevCampaignCompletionPercent < badCompletionThreshold)
		  {
			  // Completion below 100% raises the bid, e.g. 70% gives 1.6.
			  prevCampaignCompletionFactor = 1  + 2 * (1 - prevCampaignCompletionPercent);
		  }
		  
		  //a random factor limit
		  double randomFactor = Math.max((0.8 - segmentRarity/4), rnd.nextDouble());

		  //the constant percent of minimum profit
		  double minimumProfitPercent = 0.1;
		  
		  //factor the effects on the breth we want to take.
		  double popularityFactor = 1;
		  
		  int totalPopularity = 0;
		  
		  // Day 0 asks for report -1, and the null check then leaves the factor at 1.
		  if (gameData.getPublisherDataHistory().getReport(day-1) != null){
			  
			  totalPopularity = ((PublisherDailyReport) gameData.getPublisherDataHistory().getReport(day-1)).totalPopularity;
			  if (totalPopularity < 50000)
				  popularityFactor = 2.6;
		  }
		  
		  double segmentRarityThreshold = 0.2;
		  // Above 1 for segments rarer than 20%, below 1 for commoner ones, e.g. 0.3 gives 0.9.
		  double segmentRarityFactor = 1 + (segmentRarityThreshold - segmentRarity);
		  
		  //other agents impression amount who are in this campaign segment
		  double impressionCompetitionCount = bidIntelligence.impressionCompetitionCount(campaign.targetSegment, day);
		  // Adds 1% per thousand competing impressions, e.g. 5000 gives 1.05.
		  double impressionCompetitionFactor = 1 + 0.01 * (impressionCompetitionCount/1000);

		  //difference between campaign length and the time pressure factor threshold, in days.
		  double dayLimitPresureThreshold = 2; 
		  
		  //the constant percent of profit we take everyday that we are over the threshold that ruled out that we have time.
		  double dayReliefPercent = 0.1;
		   
		  double daysLeft = campaign.dayEnd - day;
		  //factor of how much to increase the bid because we have the last days of the campaign and not serving the amount required will cause us penalties
		  double daysLeftFactor = (1 - ((daysLeft - dayLimitPresureThreshold) * dayReliefPercent));
		  //in case we have more days then 1 / dayRelief, we reached the maximum benefit we can take
		  if (daysLeft - dayLimitPresureThreshold > 9)
		  {
			  // From 12 days left on, the factor is held at 0.1.
			  daysLeftFactor = 0.1;
		  }
		  
		  //in case we are in the last 2 days of campaign
		  if (daysLeft == 2)
		  {
			  daysLeftFactor = 2.5;  
			  
			  //win them all
			  if (campaign.impsTogo() > 0.5 * campaign.reachImps)
				  randomFactor = Math.max(0.9, rnd.nextDouble());
			  
			  //rare segment will be handle with more time
			  if (segmentRarity < 0.13)
				  segmentRarityFactor *= 1.1;
		  }
		  
		  //in the final day we want close to windom to win for sure
		  if (daysLeft == 1)
		  {
			  daysLeftFactor = 3; 
			  
			  //win them all
			  if (campaign.impsTogo() > 0.5 * campaign.reachImps)
				  randomFactor = 1;
			  
			  //rare segment will be handle with more time
			  if (segmentRarity < 0.15)
				  segmentRarityFactor *= 1.5;
		  }
		  
		  //the final rbid
		  double rbid = 1000 * randomFactor * avgCmpRevenuePerImp * (1-minimumProfitPercent) * daysLeftFactor * segmentRarityFactor * impressionCompetitionFactor * popularityFactor * gameFirstDaysFactor * prevCampaignCompletionFactor;
		  
		  // Applied before the cap, so it only matters when the cap does not bind.
		  if (day >= 25)
			  rbid *= 1.1;
		  
		  // The cap uses the revenue already raised by 1.2 on the first five days.
		  double maxBidAllowed = getMaximumBid(campaign, day, avgCmpRevenuePerImp, daysLeft);

		  if (maxBidAllowed < rbid)
		      log.info("Day " + day + ": rbid " + rbid + " reached max bid so bid set to " + maxBidAllowed + "\n");
		  
		  // The later multipliers act after the cap, so the returned bid can exceed maxBidAllowed.
		  double finalBid = Math.min(rbid, maxBidAllowed);
		  
		  if  (campaign.dayStart == 1)
		  	finalBid *= 1.2;
		  
		  if (campaign.stats.getCost() >= campaign.budget * 0.8)
			  finalBid *= 0.7;
		  
		  //our val increase function regarding the budget
		  if (campaign.budget > 10)
			  finalBid *= 6;
		  else if (campaign.budget > 5.5)
			  finalBid *= 5;
		  else if (campaign.budget > 4)
			  finalBid *= 4;
		  else if (campaign.budget > 2)
			  finalBid *= 2;
		  
		  
		  log.info("Day " + day + ": bidbundle entry details:\n" 
				  + "Bidbundle entry for campaign: " + campaign.toString() + "\n"
				  + "* rbid = " + rbid + ", maxBid = " + maxBidAllowed + " used bid of " + finalBid + " *"  + "\n"
				  + "budget = " + campaign.budget + "\n"
				  + "cost = " + campaign.stats.getCost() + "\n"
				  + "impsTogo = " + campaign.impsTogo() + "\n"
				  + "reachImps = " + campaign.reachImps + "\n"
				  + "daysLeft = " + daysLeft + "\n"
				  + "daysLeftFactor = " + daysLeftFactor + "\n"
				  + "randomFactor = " + randomFactor + "\n"
				  + "segmentRarity = " + segmentRarity + "\n"
				  + "segmentRarityFactor = " + segmentRarityFactor + "\n"
				  + "impressionCompetitionCount = " + impressionCompetitionCount + "\n"
				  + "impressionCompetitionFactor = " + impressionCompetitionFactor + "\n"
				  + "gameFirstDaysFactor = " + gameFirstDaysFactor + "\n"
		  		  + "prevCampaignCompletionPercent = " + prevCampaignCompletionPercent + "\n"
				  + "prevCampaignCompletionFactor = " + prevCampaignCompletionFactor + "\n"
		  		  + "avgCmpRevenuePerImp = " + avgCmpRevenuePerImp);
		  
		  
		
		return finalBid;
	}
	

	private double getMaximumBid(CampaignData campaign, int day, double avgCmpRevenuePerImp, double daysLeft) {

		  // Base cap is the revenue for a thousand impressions; the adjustments below raise it.
		  double maxBidAllowed = 1000 * avgCmpRevenuePerImp;
		  
		  //if we not on time and not closing the campaign, we want to bid more
		  if (campaign.impsTogo() > 0.5 * campaign.reachImps && daysLeft <= 5)
			  maxBidAllowed *= 1.5;
		  
		  //in case we are in the last 2 days of campaign
		  if (daysLeft <= 2)
		  {
			  //if we got more than half from the game, the panlty is worse
			  if (campaign.impsTogo() <=  0.5 * campaign.reachImps)
				  maxBidAllowed *= 2;

			  //if more than half is still to go, the panlty is worse, we want to win them all
			  if (campaign.impsTogo() >  0.5 * campaign.reachImps)
				  maxBidAllowed *= 3;
		  }

		  //first days we want to win all, so we increase the bid
		  boolean isFirstTenDays = (day <= 10);
		  if (isFirstTenDays)
		  {
			  // Overwrites every earlier adjustment, so for days up to 10 the cap is always four
			  // times the base.
			  maxBidAllowed = 1000 * avgCmpRevenuePerImp * 4; 
		  }
		  
		  return maxBidAllowed;
	}
	
	@Override
	public int getWeight(CampaignData campaign) {
		
		int weight = 1;
		
		//In case we have 1 or 2 days left, we win all the users to avoid the game penalty
		long daysLeft = campaign.dayEnd - gameData.getDay();
		// Only the last two days get extra weight; otherwise the weight stays 1.
		if (daysLeft == 2)
			weight = 2;
		if (daysLeft == 1)
			weight = 3;
		
		return weight;
	}
	
	  @Override
	  public int getImpressionLimit(CampaignData campaign) {
		  
		double impressionLimit = campaign.impsTogo();

		int day = gameData.getDay();
		double currentQualityRating = 1;
		//use today's quality rating when a report exists
		if(gameData.getQualityRatingDataHistory().getReport(gameData.getDay()) != null){
			currentQualityRating = ((QualityDailyReport) gameData.getQualityRatingDataHistory().getReport(gameData.getDay())).getQualityRating();
		}
		
		  
		if (day <= 5)
			impressionLimit = 1.5 * impressionLimit;
		else if (day <= 25)
			impressionLimit = 10 * impressionLimit;
		else if (currentQualityRating < 1.3)
			impressionLimit = 15 * impressionLimit;
			

		// Near the budget limit, or from day 50, the limit drops back to the impressions still
		// owed.
		if (campaign.stats.getCost() >= campaign.budget * 0.9)
			impressionLimit = campaign.impsTogo();
		
		if  (day >= 50)
			impressionLimit = campaign.impsTogo();
		
		return (int) impressionLimit;
	  }
}
