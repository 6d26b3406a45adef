/*
 * Base for campaign auction strategies: subclasses return a whole-number bid for a pending
 * campaign and text describing their last bid.
 */
package tau.tac.adx.agents.strategy;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;

public abstract class BidStrategy {
	
	protected GameData gameData;
	
	public BidStrategy(GameData gameData){
		this.gameData = gameData;
	}
	
	public abstract long getBid(CampaignData pendingCampaign);
	public abstract String getLastBidDetails();
	
	public String getStrategyName(){
		return getClass().toString();
	}
}
