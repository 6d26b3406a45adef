/*
 * Abstract base holding game data for strategies that compute a UCS target level.
 */
package tau.tac.adx.agents.strategy;

import tau.tac.adx.agents.data.GameData;

public abstract class USCTargetStrategy {
	protected GameData gameData;

	public USCTargetStrategy(GameData gameData) {
		this.gameData = gameData;
	}
	
	public abstract double getUCSTarget();

}
