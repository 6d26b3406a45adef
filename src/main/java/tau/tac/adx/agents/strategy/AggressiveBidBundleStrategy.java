/*
 * Turns a campaign's average revenue per impression into a bid-bundle bid by stacking multipliers
 * for the game day, the budget and the days left. Weights come from a
 * CostEfficientBidBundleStrategy on the same GameData, and the impression limit depends on how
 * much of the budget is spent.
 */
package tau.tac.adx.agents.strategy;

import java.util.logging.Logger;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.agents.history.QualityDailyReport;

public class AggressiveBidBundleStrategy extends BidBundleStrategy {
	
	  private final Logger log = Logger.getLogger(AggressiveBidBundleStrategy.class.getName());

	  CostEfficientBidBundleStrategy infrastrureBidBundleStrategy;
	
	  public AggressiveBidBundleStrategy(GameData gameData) {
		  
		super(gameData);
		
		infrastrureBidBundleStrategy = new CostEfficientBidBundleStrategy(gameData);
	  }
	
	  @Override
	  public double getBid(CampaignData campaign) {
		  
		  double bid = infrastrureBidBundleStrategy.getBid(campaign);
		  // Budget spread over the reach, e.g. budget 5 over 10000 impressions is 0.0005, which
		  // the next step scales by 1000 to 0.5.
		  double avgCmpRevenuePerImp = campaign.budget / (campaign.reachImps);
		  
		  bid = avgCmpRevenuePerImp * 1000;
		  
		  int day = gameData.getDay();
		  double daysLeft = campaign.dayEnd - day;
	    
		  // Days 1 to 5 add 10%, or 32% in all when the last game's rating dropped; days 6 to 15
		  // add 30%.
		  if (day <= 5) {
			  bid *= 1.1;
			  if (isLastGameRatingDropAfterDayFive()) {
				  log.info("Last game rating drop so we raise the bid at days until 5!!!!");
				  bid *= 1.2;
			  }
		  }
		  else if (day <= 15)
			  bid *= 1.3;
		  
		
		  // The largest threshold the budget passes sets the multiplier.
		  if (campaign.budget > 20)
			  bid *= 5.8;
		  else if (campaign.budget > 10)
			  bid *= 5.4;
		  else if (campaign.budget > 7)
			  bid *= 4.2;
		  else if (campaign.budget > 4)
			  bid *= 4;
		  else if (campaign.budget > 2)
			  bid *= 1.3;
		  else if (campaign.budget > 1)
			  bid *= 1.14;


		  // Eight or more days left cuts the bid to a fifth; between 4 and 7 it drops 8% per
		  // remaining day, e.g. 5 days left keeps 60%.
		  if (daysLeft >= 8)
			  bid *= 0.2;
		  else if (daysLeft > 3)
			  bid -= 0.08 * daysLeft * bid;
		  else {   //last days
			  
			  if (day <= 2)
				  bid *= 3;
			  
			  // Each branch matches one daysLeft value, but the share checks inside it stack: 2
			  // days left with over half to go gives 2.5 * 3.2 * 3.4 = 27.2. Zero or negative
			  // daysLeft matches none.
			  if (daysLeft == 3) {
				  
				  bid *= 2;
				  if (campaign.impsTogo() > 0.5 * campaign.reachImps)
					  bid *= 3;
			  }
			  if (daysLeft == 2) {
				  
				  bid *= 2.5;
				  if (campaign.impsTogo() > 0.3 * campaign.reachImps)
					  bid *= 3.2;

				  if (campaign.impsTogo() > 0.5 * campaign.reachImps)
					  bid *= 3.4;
				
			  }
			  if (daysLeft == 1) {
				  
				  bid *= 3;	
				  if (campaign.impsTogo() > 0.3 * campaign.reachImps)
					  bid *= 3.5;

				  if (campaign.impsTogo() > 0.5 * campaign.reachImps)
					  bid *= 3.8;
				  
			  }
			  
			  // Only day 4 with more than half to go, on top of any daysLeft boost.
			  if (campaign.impsTogo() > 0.5 * campaign.reachImps && day == 4)
				  bid *= 3.8;
			  
		  }
		  return bid;
	  }
	  
	  @Override	  
	  public int getWeight(CampaignData campaign) {
		  return infrastrureBidBundleStrategy.getWeight(campaign);
	  }

	  @Override
	  public int getImpressionLimit(CampaignData campaign) {
		 
		  // Past half the budget the limit is just what remains; otherwise 30% headroom, e.g. 1000
		  // to go allows 1300.
		  if (campaign.stats.getCost() > 0.5 * campaign.budget)
			  return campaign.impsTogo();
		  
		  return (int) (campaign.impsTogo() * 1.3);
	  }
	  
    /**
     * Reads the report keyed 6 in the previous game's quality history and counts a rating below
     * 0.5 as a drop; game 0, no report or any exception gives false.
     */
    public boolean isLastGameRatingDropAfterDayFive(){
		  try{
			  if(gameData.getGameNumber() == 0)
				  return false;
			  QualityDailyReport ratingReport = (QualityDailyReport)gameData.getQualityRatingDataHistory().getReport(6, gameData.getGameNumber() - 1);
			  if(ratingReport == null)
				  return false;
			  return ratingReport.getQualityRating() < 0.5;	
		  }
		  catch(Exception e){
			  return false;
		  }
	  }
}
