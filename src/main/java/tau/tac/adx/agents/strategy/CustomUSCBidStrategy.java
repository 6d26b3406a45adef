/*
 * Computes the daily UCS bid from a target level, using the previous bid and current level read
 * from the game data, then adds fixed early-day boosts and a late boost when a campaign ending
 * tomorrow still lacks impressions.
 */
package tau.tac.adx.agents.strategy;

import java.util.logging.Logger;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;

public class CustomUSCBidStrategy extends USCBidStrategy {
	private final Logger log = Logger
			.getLogger(CustomUSCBidStrategy.class.getName());

	private double prevUcsBid;
	private double ucsLevel;

	public CustomUSCBidStrategy(GameData gameData) {
		super(gameData);

	}

	public void setLastUCSBid(double prevUcsBid) {
		this.prevUcsBid = prevUcsBid;
	}

	public void setUCSLevel(double ucsLevel) {
		this.ucsLevel = ucsLevel;
	}

	@Override
	public double getUSCBid(double ucsTargetLevel) {

		setLastUCSBid(gameData.getPrevUcsBid());
		setUCSLevel(gameData.getUcsLevel());

		int day = gameData.getDay();

		double ucsBid;

		if (ucsTargetLevel == 0)
			return 0;

		// if our UCS level reflects 0 from the previous day,
		// start with a nominal bid of 0.1 for 1st winning bid
		if ((prevUcsBid == 0) && (ucsTargetLevel != 0))
			prevUcsBid = 0.1;

		// consider our current level given the result of the previous bid (if
		// any)
		ucsBid = Math.min(0.12 + 0.19 * ucsTargetLevel + (0.1-0.016*day), 0.12-0.01*day + prevUcsBid
				* (1 + (ucsTargetLevel - ucsLevel)));

		// Example at day 6, target 1, level 0.5, previous bid 0.2: the two terms are 0.314 and
		// 0.36, so the bid is 0.314 before boosts.
		ucsBid = Math.max(ucsBid, 0.0);
		// Days up to 2 gain 0.12 in total, day 3 gains 0.17, and days 4 and 5 gain 0.27.
		if(day<=2)
			ucsBid = ucsBid+0.05;
		if(day<=5)
			ucsBid = ucsBid+0.07;
		if(day==3)
			ucsBid = ucsBid+0.1;
		if(day==4 || day==5)
			ucsBid = ucsBid + 0.2;
		// Any exception while checking campaigns leaves the bid unchanged.
		try {
			boolean isThere = isThereCampaignWhoNeedMoreUSC(day);
			if(isThere && day > 5)
				ucsBid = ucsBid + 0.2;
		} catch (Exception e) {
		}

		return ucsBid;
	}

	public boolean isThereCampaignWhoNeedMoreUSC(int day) {
		boolean isThere = false;
		for (CampaignData currCampaign : gameData.getMyCampaigns().values()) {
			if (currCampaign.dayEnd - 1 == day) {
				double left = currCampaign.reachImps - currCampaign.stats.getTargetedImps();
				if (left > 3000)
					isThere = true;
			}
		}
		return isThere;
	}

}
