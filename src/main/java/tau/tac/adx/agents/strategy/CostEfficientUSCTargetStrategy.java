/*
 * Sets the user classification target for the next day from the live impressions still to go: 0
 * with none, 0.65 under 5000, 0.75 under 15000, else 0.85.
 */
package tau.tac.adx.agents.strategy;

import java.util.logging.Logger;

import tau.tac.adx.agents.buisinessintelligence.BidBuisinessIntelligence;
import tau.tac.adx.agents.data.GameData;

public class CostEfficientUSCTargetStrategy extends USCTargetStrategy {

  private final Logger log = Logger.getLogger(CostEfficientUSCTargetStrategy.class.getName());
  private BidBuisinessIntelligence bidIntelligence;
  
  public CostEfficientUSCTargetStrategy(GameData gameData) {
	super(gameData);
	
	bidIntelligence = new BidBuisinessIntelligence(gameData);
  }

  @Override
  public double getUCSTarget() {
	  
	int day = gameData.getDay();
	
	int liveImpToGo = bidIntelligence.getTotalActiveImpressionToGoCount(day + 1);
	
	//no live impressions to go, 0 target
	double ucsTargetLevel = 0;
	
	if (liveImpToGo == 0)
		ucsTargetLevel = 0;
	else if (liveImpToGo < 5000)
		ucsTargetLevel = 0.65;
	else if (liveImpToGo < 15000)
		ucsTargetLevel = 0.75;
	else
		ucsTargetLevel = 0.85;
	
	
	// Through day 5 this overrides every level to 0.95, even when nothing is left to go.
	if ((day + 1) <= 5)
		ucsTargetLevel = 0.95;
	
	log.info("Day " + day + ": liveImpToGo is " + liveImpToGo + ", ucsTargetLevel was set " + ucsTargetLevel);
	
	
	return ucsTargetLevel;
  }

}
