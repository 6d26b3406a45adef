/*
 * Abstract base for UCS bid strategies that holds the shared game data and derives a name from the
 * runtime class.
 */
package tau.tac.adx.agents.strategy;

import tau.tac.adx.agents.data.GameData;

public abstract class USCBidStrategy {
	protected GameData gameData;

	public USCBidStrategy(GameData gameData) {
		this.gameData = gameData;
	}
	
	public abstract double getUSCBid(double ucsTargetLevel);
	
	public String getStrategyName(){
		return this.getClass().toString();
	}

}
