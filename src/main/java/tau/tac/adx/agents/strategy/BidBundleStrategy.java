/*
 * Base for bid-bundle strategies: subclasses give each campaign a bid, weight and impression limit
 * from the shared GameData.
 */
package tau.tac.adx.agents.strategy;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;

public abstract class BidBundleStrategy {
	
	protected GameData gameData;
	
	public BidBundleStrategy(GameData gameData){
		this.gameData = gameData;
	}
	
	public abstract double getBid(CampaignData campaign);
	public abstract int getWeight(CampaignData campaign);
	public abstract int getImpressionLimit(CampaignData campaign);
	
	public String getStrategyName(){
		// Class.toString gives "class " plus the full name.
		return getClass().toString();
	}
}
