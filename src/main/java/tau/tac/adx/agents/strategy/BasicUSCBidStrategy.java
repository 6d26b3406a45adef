package tau.tac.adx.agents.strategy;

import tau.tac.adx.agents.data.GameData;

public class BasicUSCBidStrategy  extends USCBidStrategy{

	public BasicUSCBidStrategy(GameData gameData) {
		
		super(gameData);
	}
	
	@Override
	public double getUSCBid(double uscTargetLevel) {

		//the usc bid is simply 20% of the target level calculated by the target strategy
		return uscTargetLevel * 0.2;
	}
}
