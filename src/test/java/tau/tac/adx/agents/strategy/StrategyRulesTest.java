/*
 * Checks strategy rules one at a time against a GameData built with 10 and set up directly. The
 * tests treat a campaign ending on day 11 as ending tomorrow. Campaigns start on day 2, target OLD
 * alone and have no stats set, so all of their reach is still to go.
 */
package tau.tac.adx.agents.strategy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.EnumSet;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import tau.tac.adx.agents.data.CampaignData;
import tau.tac.adx.agents.data.GameData;
import tau.tac.adx.report.adn.MarketSegment;
import tau.tac.adx.report.demand.CampaignOpportunityMessage;

class StrategyRulesTest {

	private final GameData gameData = new GameData(10);

	private static CampaignData campaign(int id, long dayEnd, long reach) {
		return new CampaignData(new CampaignOpportunityMessage(id, 0, 2, dayEnd, reach, EnumSet.of(MarketSegment.OLD),
				1, 1));
	}

	@Test
	void ucsTargetFollowsTomorrowsImpressionsToGoAndIsHighInTheFirstDays() {
		gameData.setMyCampaigns(new HashMap<>());
		USCTargetStrategy target = new CostEfficientUSCTargetStrategy(gameData);
		// With no campaigns of ours the target is 0.
		assertEquals(0, target.getUCSTarget());

		gameData.getMyCampaigns().put(1, campaign(1, 11, 4000));
		gameData.getMyCampaigns().put(2, campaign(2, 20, 4000));
		// Each campaign added raises tomorrow's impressions to go, and the target rises with them
		// from 0.65 to 0.75 to 0.85.
		assertEquals(0.65, target.getUCSTarget());
		gameData.getMyCampaigns().put(3, campaign(3, 20, 8000));
		assertEquals(0.75, target.getUCSTarget());
		gameData.getMyCampaigns().put(4, campaign(4, 20, 8000));
		assertEquals(0.85, target.getUCSTarget());

		gameData.setDay(4);
		// On day 4 the same campaigns give 0.95.
		assertEquals(0.95, target.getUCSTarget());
	}

	@Test
	void campaignBidIsNotBelowTheFloorThatALowRatingRaises() {
		// A rating of 0.5 filed for day 10 doubles the reach part of the floor: 1 + 2000 / 10 * 2
		// = 401. The cost-efficient bid lands on that floor too.
		gameData.getQualityRatingDataHistory().createReport(10, 0.5);

		assertEquals(1 + 2000 / 10 * 2, new CostEfficientBidStrategy(gameData).getBid(campaign(1, 14, 2000)));
		assertEquals(1 + 2000 / 10 * 2, new MinimumBidStrategy(gameData).getBid(campaign(1, 14, 2000)));
	}

	@Test
	void customUcsBidIsNothingWithoutATargetAndRisesForACampaignEndingTomorrowFarFromItsReach() {
		gameData.setMyCampaigns(new HashMap<>());
		USCBidStrategy bid = new CustomUSCBidStrategy(gameData);
		assertEquals(0, bid.getUSCBid(0));

		// The same 0.75 target gains 0.2 once a campaign ending on day 11 still has all 5000
		// impressions to go.
		gameData.setPrevUcsBid(0.2);
		double plain = bid.getUSCBid(0.75);
		gameData.getMyCampaigns().put(1, campaign(1, 11, 5000));
		assertEquals(plain + 0.2, bid.getUSCBid(0.75), 1e-9);
	}

	private static CampaignData fundedCampaign(long dayEnd, long reach, double budget) {
		CampaignData campaign = campaign(1, dayEnd, reach);
		campaign.budget = budget;
		return campaign;
	}

	@Test
	void bundleBidTakesTheLargestBudgetStepPassedAndBoostsWithThreeDaysLeft() {
		gameData.setMyCampaigns(new HashMap<>());
		gameData.setDay(20);
		BidBundleStrategy aggressive = new AggressiveBidBundleStrategy(gameData);
		// Base 1000 * budget / reach is 1: budget 5 takes x4, ten days left x0.2.
		assertEquals(0.8, aggressive.getBid(fundedCampaign(30, 5000, 5)), 1e-9);
		// Three days left with every impression to go: x2 then x3.
		assertEquals(6, aggressive.getBid(fundedCampaign(23, 1000, 1)), 1e-9);

		// On the last day the cost-efficient bid has no random part; budget 5 takes x4, budget 2 none.
		BidBundleStrategy costEfficient = new CostEfficientBidBundleStrategy(gameData);
		// Both bases are 1000 * 5 / 5000 = 1000 * 2 / 2000 = 1, so the ratio leaves only the
		// budget step.
		assertEquals(4, costEfficient.getBid(fundedCampaign(21, 5000, 5)) / costEfficient.getBid(fundedCampaign(21, 2000, 2)), 1e-9);
	}
}
